/*
 * The int num defaults to 0 when unset, while product stays null rather than empty.
 */
package com.cn.jalnenex.fresh;

import java.util.ArrayList;

/**
 * 筛选结果：总数num及当前页的产品。
 */
public class FilterListBean {
    private int num;
    private ArrayList<ProductList> product;

    public int getNum() {
        return num;
    }

    public ArrayList<ProductList> getProduct() {
        return product;
    }
}
