package com.cn.galsafen.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 所有的Recylerview的ViewHolder的父类
 */
public class MyRecylerViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Passes no item view to RecyclerView.ViewHolder.
	 */
	protected MyRecylerViewHolder() {

		super(null);
	}
}
