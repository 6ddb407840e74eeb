/*
 * Holds one RoomInfo. When none is set, getInfo returns a new RoomInfo that is never stored, so
 * edits made to it are lost.
 */
package com.cn.jalnenex;

import java.io.Serializable;

public class HotelBean implements Serializable {
    private RoomInfo info;

    public RoomInfo getInfo(){
        return info == null?new RoomInfo():info;
    }

    public void setInfo(RoomInfo info){
        this.info = info;
    }
}
