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
     * 获取联系人信息
     */
    void showContact(String contactIntent);

    /**
     * 获取 下一个intent 信息
     */
    public void onNextIntent(Intent intent);

    /**
     * 关闭页面
     */
    void finishPage();
}
