/*
 * Holds one ButtonBean list; FilterHotel's field of the same name holds HotelLocateBean instead.
 */
package com.cn.jalnenex.fresh;

import java.util.List;

public class HotelLocate {
    private List<ButtonBean> hotel_locate;

    public List<ButtonBean> getHotel_locate() {
        return hotel_locate;
    }

    public void setHotel_locate(List<ButtonBean> hotel_locate) {
        this.hotel_locate = hotel_locate;
    }

}
