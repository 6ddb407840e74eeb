/*
 * Holds a status string and a nested DataEntity with a popup's type, title, background image and
 * url; neither level has setters.
 */
package com.cn.jalnenex.fresh;

/**
 * 优惠券弹窗状态。
 */
public class CouponStatus {
    private String status;
    /**
     * May be null, so check it before reading its fields.
     */
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String type;
        private String title;
        private String bg_img;
        private String url;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getBg_img() {
            return bg_img;
        }

        public String getUrl() {
            return url;
        }
    }
}
