/*
 * A search hit: id, type, url, title, sub_title and price, all strings with getters only; price
 * must be parsed before any comparison.
 */
package com.cn.jalnenex.fresh;

/**
 * 搜索结果中的产品。
 */
public class SearchProdutEntity {
    private String id;
    private String price;
    private String sub_title;
    private String title;
    private String type;
    private String url;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
