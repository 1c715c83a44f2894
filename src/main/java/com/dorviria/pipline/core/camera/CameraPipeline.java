/*
 * Declares a pipeline node backed by an android.hardware.Camera that also acts as a
 * CameraController. Callers open the camera by id, with an Activity or with an MRConfig, start and
 * stop preview, and adjust zoom, exposure, flash, focus, mirroring, fps and rotation while it
 * runs.
 */
package com.dorviria.pipline.core.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.MotionEvent;

import com.core.glcore.camera.ICamera;
import com.core.glcore.config.MRConfig;
import com.core.glcore.cv.MMCVInfo;
import com.dorviria.pipline.Pipeline;
import com.dorviria.pipline.core.control.CameraController;

import java.util.List;

public interface CameraPipeline extends PipelineNode, CameraController {
    void switchCameraFacing();

    void releaseCamera();

    int getPreviewWidth();

    int getPreviewHeight();

    void setZoom(float zoom);

    void focusAt(MotionEvent event, int width, int height, Camera.AutoFocusCallback callback);

    void setCameraSetListener(ICamera.onCameraSetListener listener);

    void setConfig(MRConfig config);

    void setCameraListener(CameraListener listener);

    void setMirror(boolean mirror);

    boolean openCamera(int cameraId, MRConfig config);

    void setExposure(float exposure);

    void openCameraById(int cameraId, MRConfig config);

    /**
     * Overrides PipelineNode's declaration, so an implementer supplies a single method for both.
     */
    @Override
    void setPipeline(Pipeline pipeline);

    void setSupportedSizes(List<String> sizes);

    void setFlashOn(boolean flashOn);

    boolean openCameraWithActivity(Activity activity, MRConfig config);

    void setPreviewSize(int size);

    void setAutoFocus(boolean autoFocus);

    void setZoomLevel(int zoomLevel);

    void setFaceDetection(boolean enabled);

    void setFps(int fps);

    void setRotation(int rotation);

    boolean isPreviewing();

    boolean isFrontCamera();

    void closeCamera();

    void resumeCamera();

    Camera getCamera();

    boolean isFlashOn();

    int getZoomLevel();

    int getExposure();

    void startPreview();

    void stopPreview();

    /**
     * Told when the camera opens and given MMCVInfo results.
     */
    public interface CameraListener {
        void onCameraOpened();

        void onCameraInfo(MMCVInfo info);
    }
}
