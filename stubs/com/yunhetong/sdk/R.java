/*
 * Stand-in for the yunhetong e-contract SDK's R (e-contract service, not served). The project's
 * files reach some of the app's own ids and colours through it; in a merged Android build a
 * library's R holds the same values as the app's, so these are the app's R values.
 */
package com.yunhetong.sdk;

public final class R {

    public static final class id {
        public static final int image = com.cn.caldedor.R.id.image;
        public static final int title = com.cn.caldedor.R.id.title;
        public static final int time = com.cn.caldedor.R.id.time;
        public static final int text = com.cn.caldedor.R.id.text;
        public static final int scrollView = com.cn.caldedor.R.id.scrollView;
    }

    public static final class color {
        public static final int white = com.cn.caldedor.R.color.white;
        public static final int gray = com.cn.caldedor.R.color.gray;
    }
}
