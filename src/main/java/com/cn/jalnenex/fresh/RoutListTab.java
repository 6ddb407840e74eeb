/*
 * A tab is just an id and a display name, both strings.
 */
package com.cn.jalnenex.fresh;

/**
 * 线路列表的标签。
 */
public class RoutListTab {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
