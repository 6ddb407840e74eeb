/*
 * ids is a list of strings, so numeric ids keep their exact text, including leading zeros.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

/**
 * 酒店频道的标签，ids为该标签下的id列表。
 */
public class HotelSearchTab {
    private List<String> ids;
    private String title;

    public List<String> getIds() {
        return ids;
    }

    public String getTitle() {
        return title;
    }
}
