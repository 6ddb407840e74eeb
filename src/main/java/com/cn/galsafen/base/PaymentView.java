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
     * 显示优惠券信息
     */
    public void showCoupon(String message);
    /**
     * showUseDate shows the chosen use date; showCodeCountdown the seconds left before a new
     * verification code can be asked for.
     */
    public void showUseDate(String date);
    public void showCodeCountdown(String seconds);

    /**
     * 显示标题
     */
    void showPageTitle(String title);

    /**
     * 显示优惠券栏
     */
    void showCouponRow();

    /**
     * 获取 下一个intent 信息
     */
    void onNextIntent(Intent intent);

    /**
     * 显示订单价格信息
     */
    void showOrderPrice(TicketOrderInfoEntity ticketOrderInfoEntity, CouponEntity couponEntity,double sale,int times,double total);

    /**
     * 显示门票栏
     */
    public void showTicketRow();

    /**
     * 恢复获取验证码按钮
     */
    public void resetCodeButton();


}
