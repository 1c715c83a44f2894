package com.talvetra.foundation.util;

import android.content.ContentValues;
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
        return contentUri(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
    }

    public static Uri getVideoContentUri(Context context, File file) {
        return contentUri(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4");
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
     * The media store row of the file, added when it has none yet; the FileProvider uri when the
     * media store has no row and takes none.
     */
    private static Uri contentUri(Context context, File file, Uri table, String mimeType) {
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
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            try {
                Uri inserted = context.getContentResolver().insert(table, values);
                if (inserted != null) {
                    return inserted;
                }
            } catch (IllegalArgumentException refused) {
                // a media store that takes no file paths (_data) has no row for it either
            }
        }
        return getUriForFile(context, file);
    }
}
