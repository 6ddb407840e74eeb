/*
 * Resolves an image Uri to a filesystem path.
 */
package com.cn.beldelix;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {

    /** 相册返回的 Uri 对应的文件路径，找不到时为 null */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // file Uris carry the path directly.
            return uri.getPath();
        }
        String path = null;
        // Other Uris are queried for the MediaStore DATA column. A missing column or an empty
        // result leaves path null.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            // Closed whether or not a row was read.
            cursor.close();
        }
        return path;
    }
}
