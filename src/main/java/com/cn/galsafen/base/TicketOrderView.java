package com.cn.galsafen.base;

import com.cn.jalnenex.fresh.TicketPubOrderInfoEntity;

import java.util.ArrayList;

/**
 * @Description 门票订单信息页VIEW接口
 */
public interface TicketOrderView extends ContactView {

    /**
     * 显示票据公共价格
     */
    public void showPubPrice(TicketPubOrderInfoEntity ticketPubOrderInfoEntity, double totalPrice);

    /**
     * 显示公共出行时间
     */
    public void showPubOrder(TicketPubOrderInfoEntity ticketPubOrderInfoEntity,String date,int pubTrafficPicker);

    /**
     * 显示visibility选项
     */
    public void showPubOptions(String specialUrl,ArrayList<String> pubTrafficArr,int pubTrafficPicker);

    /**
     * 显示seat_group  选中的seat ids
     */
    public void showSeats(int position,ArrayList<Integer> data);
}
