/*
 * Wraps a single GroupPay in show, which stays null until setShow is called.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class GroupPayEntity  implements Serializable {

    private GroupPay show;

    public GroupPay getShow() {
        return show;
    }

    public void setShow(GroupPay show) {
        this.show = show;
    }
}
