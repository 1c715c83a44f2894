package com.talvetra.foundation.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and asset helpers. Failures are reported through the return value, not by throwing.
 */
public class FileUtils {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        return path != null && exists(new File(path));
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /** The app's private files directory. */
    public static File getFileDirectory(android.content.Context context) {
        return context.getFilesDir();
    }

    /** The whole file, or an empty array when it cannot be read. */
    public static byte[] getBytesFromFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /**
     * Deletes a file, or a folder with everything in it. False when something is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deletePath(String path) {
        return path == null || delete(new File(path));
    }

    /**
     * Null when the asset is missing.
     */
    public static InputStream openAsset(String assetName) {
        try {
            return AppContextHolder.getContext().getAssets().open(assetName);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies the asset to destPath; null when the asset is missing or the copy fails.
     */
    public static File copyAsset(String assetName, String destPath) {
        InputStream is = openAsset(assetName);
        if (is == null) {
            return null;
        }
        File dest = new File(destPath);
        return Copier.copyStream(is, dest) ? dest : null;
    }

    public static class Copier {

        public static boolean copyFile(File src, File dest) throws FileNotFoundException {
            return copyStream(new FileInputStream(src), dest);
        }

        /**
         * Writes the stream to dest, creating its folder, and closes the stream. False on an I/O
         * error, with the partial file removed.
         */
        public static boolean copyStream(InputStream is, File dest) {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = is; OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return true;
            } catch (IOException e) {
                dest.delete();
                return false;
            }
        }
    }
}
