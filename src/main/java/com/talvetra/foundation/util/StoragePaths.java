package com.talvetra.foundation.util;

import java.io.File;

/**
 * Folders the foundation layer writes to.
 */
public class StoragePaths {

    /**
     * The "camera" folder in the app's cache directory, created when missing.
     */
    public static File getCacheInCameraDir() {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
