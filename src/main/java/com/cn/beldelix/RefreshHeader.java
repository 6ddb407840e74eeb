/*
 * Provides the header view for a pull-to-refresh frame and updates its tip text as the frame
 * reports refresh phases. getView hands over the inflated layout, and the prepare, begin and
 * complete callbacks each set their own text.
 */
package com.cn.beldelix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cn.caldedor.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Description: 下拉刷新的View和PtrUIHandler
 */

public class RefreshHeader implements PtrUIHandler {
    private View headerView;
    private Context context;
    /**
     * 下拉刷新的提示文字
     */
    private final TextView tipText;

    public RefreshHeader(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // here.
        headerView = LayoutInflater.from(context).inflate(R.layout.refresh_head, null);
        tipText = (TextView) headerView.findViewById(R.id.refreshing_tv);
    }

    public View getView() {
        return headerView;
    }

    /**
     * Reset and position changes leave the text untouched, so the completed text stays until the
     * next prepare.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        tipText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tipText.setText("努力加载中");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        tipText.setText("加载成功");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
