package com.cn.galsafen.base;

import android.content.Intent;

import com.cn.jalnenex.fresh.CouponEntity;
import com.cn.jalnenex.fresh.TicketOrderInfoEntity;
import com.cn.jalnenex.fresh.UserInfoEntity;

/**
 * @Description Payment VIEW接口
 */
public interface PaymentView extends ContactView {

    /**
     * 获取 intent 信息
     */
    public void onIntent(Intent intent);

    /**
     * 显示用户信息
     */
    public void showUser(UserInfoEntity userInfoEntity);

    /**
     * 显示联系人信息
     */
    public void showCoupon(String message);
    /**
     * Like showCoupon, these fill the contact section of the page: contact_str is the contact name
     * and email_str the e-mail text.
     */
    public void showName(String contact_str);
    public void showEmail(String email_str);

    /**
     * 显示备注
     */
    void showRemark(String remarks);

    /**
     * 提交按钮调整
     */
    void showSubmit();

    /**
     * 获取 下一个intent 信息
     */
    void onNextIntent(Intent intent);

    /**
     * 显示订单价格信息
     */
    void showOrderPrice(TicketOrderInfoEntity ticketOrderInfoEntity, CouponEntity couponEntity,double sale,int times,double total);

    /**
     * 显示正在加载中提示
     */
    public void showLoadingTip();

    /**
     * 隐藏正在加载中提示
     */
    public void hideLoading();


}
