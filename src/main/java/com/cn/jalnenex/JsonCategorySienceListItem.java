/*
 * Read-only id and name pair with no setters; both fields are strings.
 */
package com.cn.jalnenex;

/** 景区类型：id（"0" 为不限）和名称 */
public class JsonCategorySienceListItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
