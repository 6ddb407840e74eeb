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
    public void showOrders(ArrayList<OrderEntity> dataList, boolean lastPage);

    /**
     * 显示消息
     */
    public void showMessage(String msg);

    /**
     * 无订单
     */
    public void showNoOrders();

    /**
     * 结束刷新
     */
    public void finishRefresh();

    /**
     * 清空列表
     */
    public void clearRows();

    /**
     * 重新加载
     */
    public void reloadOrders();
}
