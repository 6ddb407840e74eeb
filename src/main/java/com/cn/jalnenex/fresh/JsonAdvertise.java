/*
 * time is a String and must be parsed before use as a duration; the other fields give the image,
 * link and title.
 */
package com.cn.jalnenex.fresh;

/**
 * 启动页广告，time为显示秒数。
 */
public class JsonAdvertise {
    private String image_url;
    private String link_url;
    private String time;
    private String title;

    public String getImage_url() {
        return image_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
