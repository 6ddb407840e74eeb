/*
 * Declares the callbacks shared by pages that collect contact details: showing data, request
 * errors, the total price, notices and an identity prompt, plus a contact check chosen by
 * ContactType.
 */
package com.cn.galsafen.base;

import com.android.volley.VolleyError;
import com.cn.jalnenex.fresh.NoticeEntity;

/**
 * @Description 有联系人信息页面VIEW公用接口
 */
public interface ContactView extends PageLoadView {

    /**
     * 显示数据
     */
    public void showData(Object data);

    /**
     * 显示网络请求错误
     */
    public void showVolleyError(VolleyError error);

    /**
     * 显示总价格
     */
    public void showPrice(double totalPrice);

    /**
     * 显示公告信息
     */
    public void showNotice(NoticeEntity noticeEntity, double totalPrice);

    /**
     * 显示需要身份信息提示
     */
    public void showCardInfo();

    /**
     * 期望做的操作选项类型
     */
    public enum ContactType {
        /**
         * Each constant names one check that checkContact can be asked to run.
         */
        CONTACTS,CONTACT_NUMBER,LOGIN_VERTIFY
    }

    /**
     * 验证通讯录信息
     */
    void checkContact(ContactType type);

}
