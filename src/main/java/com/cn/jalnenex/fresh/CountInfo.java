/*
 * Page-visit statistics record stored through LitePal, since it extends DataSupport. Its public
 * clone lets one filled record be copied for the next. Every field but id has a setter and no
 * getter, so values leave the object only by reflection, such as LitePal's storage or Gson
 * serialization.
 */
package com.cn.jalnenex.fresh;

import org.litepal.crud.DataSupport;

/**
 * 一次页面访问的统计记录，用LitePal保存在本地，再以Gson上传。
 */
public class CountInfo extends DataSupport implements Cloneable {
    /**
     * LitePal treats a field named id as the row key and assigns it when the record is saved; this
     * field has no setter.
     */
    private int id;
    /**
     * The upper-case name is kept as is, so reflection-based mapping uses PHPSESSID as the key.
     */
    private String PHPSESSID;
    private String ip;
    private String traffic_source;
    private String user_agent;
    private String platform;
    private String client_version;
    private String unique_id;
    private String time;
    private String page_info;
    private String product_id;
    private String product_name;
    private String price_id;
    private String mobi_theme_id;
    private String keyword;
    private String url;
    private String stay_time;

    public int getId() {
        return id;
    }

    public void setPHPSESSID(String PHPSESSID) {
        this.PHPSESSID = PHPSESSID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTraffic_source(String traffic_source) {
        this.traffic_source = traffic_source;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPage_info(String page_info) {
        this.page_info = page_info;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public void setMobi_theme_id(String mobi_theme_id) {
        this.mobi_theme_id = mobi_theme_id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStay_time(String stay_time) {
        this.stay_time = stay_time;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, which is enough here because every field is a String
        // or an int. The copy also carries the id.
        return super.clone();
    }
}
