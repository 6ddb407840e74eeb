/*
 * Mirrors CouponStatus in shape, but its DataBean carries only a title and background image, with
 * no type or url. All fields are read-only.
 */
package com.cn.jalnenex.fresh;

/**
 * 注册送券弹窗状态。
 */
public class RigistCouponEntity {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String bg_img;

        public String getTitle() {
            return title;
        }

        public String getBg_img() {
            return bg_img;
        }
    }
}
