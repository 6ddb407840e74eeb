package com.cn.galsafen.base;

import android.content.Intent;

/**
 * @Description 用于保存返回结果的View
 */
public interface IntentResultView extends ContactView {

    /**
     * 获取 intent 信息
     */
    public void onIntent(Intent intent);

    /**
     * 显示验证码倒计时
     */
    void showCodeCountdown(String seconds);

    /**
     * 获取 下一个intent 信息
     */
    public void onNextIntent(Intent intent);

    /**
     * 恢复获取验证码按钮
     */
    void resetCodeButton();
}
