/*
 * Wraps the info list of JsonCategorySienceListItem entries. It is null until set, and getInfo
 * returns the stored list itself.
 */
package com.cn.jalnenex;

import java.util.ArrayList;

public class JsonCategorySienceList {
    private ArrayList<JsonCategorySienceListItem> info;

    public ArrayList<JsonCategorySienceListItem> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<JsonCategorySienceListItem> info) {
        this.info = info;
    }
}
