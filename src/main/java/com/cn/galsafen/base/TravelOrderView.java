package com.cn.galsafen.base;

import android.content.Intent;

import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.TravelOrderInfoEntity;

import java.util.HashMap;

/**
 * @Description 线路订单页面VIEW
 */
public interface TravelOrderView extends ContactView {
    /**
     * 显示订单日期的价格详情
     */
    public void showTravelOrder(TravelOrderInfoEntity travelOrderInfoEntity,DatePriceBean datePriceBean);

    /**
     * 显示乘客列表
     */
    public void showTravelers(HashMap<String,String> prices, int space, int quantity);

    /**
     * 显示优惠券信息
     */
    public void showCouponText(String text);

    /**
     * 获取 intent 信息
     */
    public void onIntent(Intent intent);



}
