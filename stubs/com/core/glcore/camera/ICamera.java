// Stand-in for the camera SDK's camera abstraction: the opened camera's orientation and facing, and its camera-set listener.
package com.core.glcore.camera;

import android.hardware.Camera;

public interface ICamera {

    /** Rotation of the camera image against the display, in degrees. */
    int getCameraRotation();

    boolean isFront();

    /** Extra rotation of the device, in degrees (0 when upright). */
    int getDegree();

    interface onCameraSetListener {
        void onCameraSet(Camera camera);
    }
}
