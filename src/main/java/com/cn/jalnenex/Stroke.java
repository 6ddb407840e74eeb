/*
 * Serializable wrapper for a list of string lists; both the outer list and its inner lists are
 * kept by reference.
 */
package com.cn.jalnenex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 路线
 */

public class Stroke implements Serializable {

    private ArrayList<ArrayList<String>> stroke;

    public ArrayList<ArrayList<String>> getStroke() {
        return stroke;
    }

    public void setStroke(ArrayList<ArrayList<String>> stroke) {
        this.stroke = stroke;
    }

}
