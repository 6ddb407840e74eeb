/*
 * Adds page states to BaseView (loading, loaded, error, no data) and a progress dialog that can be
 * shown and dismissed.
 */
package com.cn.galsafen.base;

/**
 * @Description 分页刷新基础View
 */
public interface PageLoadView extends BaseView {

    /**
     * 显示加载中页面
     */
    public void loadingPage();

    /**
     * 显示加载完成页面
     */
    public void loadPage();

    /**
     * 显示加载错误页面
     */
    public void loaderror(Exception e);

    /**
     * 显示无数据
     */
    public void loadnodata();

    /**
     * SearchPresenter shows this while a submitted search waits.
     */
    public void progressDialog();

    public void dismissDialog();

}
