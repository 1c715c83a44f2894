// Stand-in for the camera SDK's camera abstraction: only the type and its camera-set listener.
package com.core.glcore.camera;

import android.hardware.Camera;

public interface ICamera {

    interface onCameraSetListener {
        void onCameraSet(Camera camera);
    }
}
