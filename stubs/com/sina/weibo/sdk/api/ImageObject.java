/*
 * Stand-in for the old Weibo SDK's image part of a share message (sign-in/share service, not
 * served): holds the bitmap.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
