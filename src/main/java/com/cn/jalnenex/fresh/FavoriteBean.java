/*
 * Pairs a favorite record's own id with the id of the product it refers to.
 */
package com.cn.jalnenex.fresh;

/**
 * 收藏记录。
 */
public class FavoriteBean {
    private String id;
    private String product_id;

    public String getId() {
        return id;
    }

    public String getProduct_id() {
        return product_id;
    }
}
