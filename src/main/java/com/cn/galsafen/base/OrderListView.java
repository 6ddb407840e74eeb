package com.cn.galsafen.base;

import com.cn.jalnenex.fresh.OrderEntity;

import java.util.ArrayList;

/**
 * @Description 订单列表页面VIEW接口
 */
public interface OrderListView extends PageLoadView {

    /**
     * 显示订单列表
     */
    public void showOrders(ArrayList<OrderEntity> dataList, boolean isRefresh);

    /**
     * 显示消息
     */
    public void showMessage(String msg);

    /**
     * 清空列表
     */
    public void clearList();

    /**
     * 无订单
     */
    public void showEmpty();

    /**
     * 显示数据出错
     */
    public void showError();

    /**
     * 隐藏内容
     */
    public void hideContent();
}
