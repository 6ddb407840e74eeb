/*
 * Serializable holder for one list of SpotsInfo entries; the setter stores and the getter returns
 * that same list reference.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 景点票务类
 */

public class SpotsBean implements Serializable {

    private ArrayList<SpotsInfo> info;

    public ArrayList<SpotsInfo> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<SpotsInfo> info) {
        this.info = info;
    }
}
