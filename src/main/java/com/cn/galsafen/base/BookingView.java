package com.cn.galsafen.base;

import android.content.Intent;

import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.DatePriceBean;

import java.util.ArrayList;

/**
 * @Description BOOKING INFO VIEW接口
 */
public interface BookingView extends ContactView {

    /**
     * 获取 intent 信息
     */
    public void onIntent(Intent intent);

    /**
     * 显示预订价格信息
     */
    void showBookingPrice(Double sale_price, Double sale_price2,CouponEntity couponEntity, ArrayList<DatePriceBean> datePriceBeanList,String buy_date,int isGroupCoupon);

    /**
     * 显示优惠券信息
     */
    public void showCouponText(String text);

    /**
     * 显示入住  离店时间
     */
    void showStayDates(String checkIn, String checkOut);

    /**
     * 显示总间夜
     */
    void showCount(int count);

    /**
     * 显示限制购买数量
     */
    public void showRange(int min,int max);

    /**
     * 显示公告信息
     */
    void showBookingMessage(String message);

    /**
     * 关闭页面
     */
    void finishPage();
}
