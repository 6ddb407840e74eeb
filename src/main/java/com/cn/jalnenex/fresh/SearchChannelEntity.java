/*
 * Each channel pairs a type and word with a FilterBean and its own ArrayList of
 * SearchProdutEntity, so results are grouped per channel.
 */
package com.cn.jalnenex.fresh;

import java.util.ArrayList;

/**
 * 搜索结果的一个频道：类型、关键词、筛选条件及其产品。
 */
public class SearchChannelEntity {
    private FilterBean filter;
    private ArrayList<SearchProdutEntity> product;
    private String type;
    private String word;

    public FilterBean getFilter() {
        return filter;
    }

    public ArrayList<SearchProdutEntity> getProduct() {
        return product;
    }

    public String getType() {
        return type;
    }

    public String getWord() {
        return word;
    }
}
