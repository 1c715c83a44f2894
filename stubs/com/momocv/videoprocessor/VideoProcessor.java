// Stand-in for the native face detector/tracker: no native model runs here. It finds no face
// unless a test hands it face data with setFaces(...) for the frames that follow.
package com.momocv.videoprocessor;

import com.momocv.MMFrame;
import com.momocv.ModelFiles;
import com.momocv.SingleFaceInfo;

public class VideoProcessor {
    private static volatile SingleFaceInfo[] nextFaces = new SingleFaceInfo[0];
    private boolean loaded;

    /** Test hook: the faces every following ProcessFrame reports (null or empty: no face). */
    public static void setFaces(SingleFaceInfo... faces) {
        nextFaces = faces == null ? new SingleFaceInfo[0] : faces.clone();
    }

    public boolean LoadModel(String detectModelPath, String attributesModelPath) {
        loaded = ModelFiles.exists(detectModelPath)
                && ModelFiles.exists(attributesModelPath);
        return loaded;
    }

    public boolean LoadModel(byte[] detectModel, byte[] attributesModel) {
        loaded = ModelFiles.exists(detectModel)
                && ModelFiles.exists(attributesModel);
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, VideoParams params, VideoInfo info) {
        if (!loaded || frame == null || frame.data_ptr_ == null || info == null) {
            if (info != null) info.facesinfo_ = new SingleFaceInfo[0];
            return false;
        }
        SingleFaceInfo[] faces = nextFaces;
        if (params != null && !params.multifaces_switch_ && faces.length > 1) {
            faces = new SingleFaceInfo[]{faces[0]};
        }
        info.facesinfo_ = faces.clone();
        return true;
    }

    public void Release() {
        loaded = false;
    }
}
