/*
 * Callback that reports a selected position as an int.
 */
package com.cn.galsafen.base;

/**
 * 获取对应的Position点击
 */
public interface PositionListener {
    public void onItemSelected(int position);
}
