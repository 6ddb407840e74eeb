package com.cn.galsafen.base;

import android.content.Intent;

import com.cn.jalnenex.fresh.TicketPubOrderInfoEntity;

import java.util.ArrayList;

/**
 * @Description 订单公共信息页VIEW接口
 */
public interface PubOrderView extends ContactView{

    /**
     * 获取 intent 信息
     */
    public void onIntent(Intent intent);

    /**
     * 显示优惠券信息
     */
    public void showCouponText(String text);

    /**
     * 显示入住  离店时间
     */
    public void showStayDates(String checkIn,String checkOut);

    /**
     * 显示房间数和门票数
     */
    public void showRoomsAndTickets(String rooms,ArrayList<String> tickets);

    /**
     * 显示价格列表
     */
    public void showPrices(ArrayList<String> pubTrafficArr,ArrayList<TicketPubOrderInfoEntity.PriceEntity> data);

    /**
     * 显示价格数量
     */
    public void showPricesCount(ArrayList<String> pubTrafficArr,ArrayList<TicketPubOrderInfoEntity.PriceEntity> data,int pubTrafficPicker);

    /**
     * 显示订单信息
     */
    public void showPubOrder(TicketPubOrderInfoEntity ticketPubOrderInfoEntity, String message,Double sale_price_str,String passengersName,int pubTrafficPicker,String contact_For_Tip);

    /**
     * 获取第二个intent 信息
     */
    public void onNextIntent(Intent intent);
}
