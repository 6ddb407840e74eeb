/*
 * Groups ButtonBean entries under one name; data stays null, not empty, when never filled.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * 酒店筛选中的一个城市及其区域列表。
 */
public class HotelLocateBean {
    private String name;
    private List<ButtonBean> data;

    public String getName() {
        return name;
    }

    public List<ButtonBean> getData() {
        return data;
    }
}
