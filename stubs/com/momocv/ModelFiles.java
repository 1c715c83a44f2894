// Stand-in helper for the native vision SDK's model loading: a model "loads" when its file or bytes exist.
package com.momocv;

import java.io.File;

public final class ModelFiles {
    private ModelFiles() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean exists(byte[] model) {
        return model != null && model.length > 0;
    }
}
