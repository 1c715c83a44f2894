/*
 * Small stream helpers. closeQuietly closes a resource and ignores IOException, and moveFile and
 * downloadBytes call it in finally blocks so both streams are released even when copying fails.
 */
package com.talvetra.camerax.foundation.device;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class IoUtils {


    /**
     * @param closeable 关闭对象
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and only IOException is swallowed; other exceptions from
        // close still propagate.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    /**
     * @param src    原文件
     * @param dest   目标文件
     * @throws IOException IO异常
     */
    public static void moveFile(File src,
                               File dest) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[2048];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The source is deleted only after every byte has been copied. On a read or write
            // error it stays, and dest may hold a partial copy; the delete result is not checked.
            src.delete();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }


    public static byte[] downloadBytes(URL url) throws IOException {
        // Opened outside the try, so a failure here leaves nothing to close or disconnect.
        URLConnection urlConnection = url.openConnection();
        InputStream in = null;
        try {
            in = urlConnection.getInputStream();
            // The whole response body is buffered in memory and returned as one array.
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] buf = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
            byte[] data = out.toByteArray();
            return data;
        } finally {
            closeQuietly(in);
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
        }
    }
}
