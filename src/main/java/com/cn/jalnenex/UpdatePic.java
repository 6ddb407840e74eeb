/*
 * Serializable pair of strings; both fields are package-private, so classes in this package can
 * read or write them without the accessors.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class UpdatePic implements Serializable {
    String LunB;
    String TuiJ;

    public String getLunB() {
        return LunB;
    }

    public void setLunB(String lunB) {
        LunB = lunB;
    }

    public String getTuiJ() {
        return TuiJ;
    }

    public void setTuiJ(String tuiJ) {
        TuiJ = tuiJ;
    }
}
