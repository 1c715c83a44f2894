package com.talvetra.foundation.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

    /**
     * Root of the unpacked resources, files/<type>/<id>/<version>.
     */
    public static File getResourceRootDir(Context context) {
        return getFileDirectory(context);
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /**
     * Empties the folder at path and keeps the folder itself.
     */
    public static void clearDir(String path) {
        if (path == null) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    public static byte[] readBytes(File file) {
        return getBytesFromFile(file);
    }

    /** The whole file as UTF-8 text, or "" when it cannot be read. */
    public static String readString(File file) {
        return new String(getBytesFromFile(file), java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String readFile(File file) {
        return readString(file);
    }

    /** A content:// URI of the file that other apps may read (see UriUtils). */
    public static android.net.Uri getFileUri(Context context, File file) {
        return UriUtils.getUriForFile(context, file);
    }

    public static class ZipHelper {

        public static void unzip(File zip, File outDir) throws FileNotFoundException {
            unzip(new FileInputStream(zip), outDir);
        }

        /**
         * Unpacks every entry of the zip stream under outDir and closes the stream. A read error
         * throws.
         */
        public static void unzip(InputStream inputStream, File outDir) {
            try (ZipInputStream zis = new ZipInputStream(inputStream)) {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    File out = new File(outDir, entry.getName());
                    String root = outDir.getCanonicalPath();
                    String outPath = out.getCanonicalPath();
                    if (!outPath.equals(root) && !outPath.startsWith(root + File.separator)) {
                        throw new IOException("entry outside target folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = zis.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("unzip failed: " + e.getMessage(), e);
            }
        }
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
