package com.cn.galsafen.base;

/**
 *
 * @Description BaseView
 */
public interface BaseView {

    /**
     * Toast消息
     */
    public void toast(String msg);

    /**
     * 进行页面跳转
     */
    public void toLogin(boolean isForResult);

    /**
     * progress dialog 对话框
     */
    public void dialog(String msg);

    /**
     * 版本更新
     */
    public void updateVersion();

    /**
     * 注销
     */
    public void logOff();
}
