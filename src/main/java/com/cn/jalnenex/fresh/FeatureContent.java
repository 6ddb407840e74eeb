/*
 * Holds a single product description string with a plain getter and setter, unchecked.
 */
package com.cn.jalnenex.fresh;

public class FeatureContent {

    private String product_describe;

    public String getProduct_describe() {
        return product_describe;
    }

    public void setProduct_describe(String product_describe) {
        this.product_describe = product_describe;
    }
}
