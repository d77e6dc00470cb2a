/*
 * Turns a uri from a file or media picker into a local file path. getPath picks a route by the
 * kind of uri: document uris are decoded from their document id according to the provider
 * authority, media and plain content uris are looked up through getDataColumn, which reads the
 * _data column of the first row, and file uris give their path directly. Every route that finds
 * nothing ends as an empty string, never null.
 */
package com.zenvalor.live.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class RealFilePathUtil {

    /**
     * The file-system path behind a uri from a picker: file uris, media-store uris and the
     * document uris of the external-storage, downloads and media providers. "" when the uri
     * has no local file.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // External-storage document ids are "volume:relative path", for example
                // "primary:DCIM/a.jpg" gives the external storage directory plus "/DCIM/a.jpg";
                // ids of other volumes resolve to "".
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the path: "raw:/storage/emulated/0/Download/a.apk"
                // gives "/storage/emulated/0/Download/a.apk".
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media document ids are "type:row id", for example "image:1234" is looked up in
                // the images table with _id = 1234; any other type leaves contentUri null and the
                // path "".
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path == null ? "" : path;
    }

    /**
     * Null when there is no cursor, no row, no _data column, or when the query throws a
     * RuntimeException, which is logged.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } catch (RuntimeException e) {
            LogUtil.e("RealFilePathUtil", e.getMessage());
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
