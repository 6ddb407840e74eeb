/*
 * Each item is a text ad with a title, sub_title and tag, plus id, type and link_url for its
 * target. MainPage holds a list of these.
 */
package com.cn.jalnenex.fresh;

/**
 * 首页滚动广告。
 */
public class RollingAds {
    private String id;
    private String link_url;
    private String sub_title;
    private String tag;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
