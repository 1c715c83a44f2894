package com.talvetra.foundation.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Uris of files the app wrote: content uris from the media store for sharing, and the app's
 * FileProvider uri for its private files.
 */
public class UriUtils {

    /**
     * Authority of the FileProvider declared in the manifest.
     */
    private static String authority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, authority(context), file);
    }

    public static Uri getImageContentUri(Context context, File file) {
        return contentUri(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static Uri getVideoContentUri(Context context, File file) {
        return contentUri(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public static Uri getImageUri(Context context, File file) {
        return getImageContentUri(context, file);
    }

    public static Uri getVideoUri(Context context, File file) {
        return getVideoContentUri(context, file);
    }

    /**
     * Tells the media scanner about a new or changed item.
     */
    public static void notifyMediaUri(Context context, Uri uri) {
        if (context != null && uri != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    /**
     * The media store row of the file; a file with no row (such as a temporary one) is shared by
     * its FileProvider uri, without adding it to the gallery.
     */
    private static Uri contentUri(Context context, File file, Uri table) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    return Uri.withAppendedPath(table, String.valueOf(id));
                }
            } finally {
                cursor.close();
            }
        }
        return getUriForFile(context, file);
    }
}
