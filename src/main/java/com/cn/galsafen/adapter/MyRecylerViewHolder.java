package com.cn.galsafen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 所有的Recylerview的ViewHolder的父类
 */
public class MyRecylerViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Hands the row's item view to RecyclerView.ViewHolder, which refuses null.
	 */
	protected MyRecylerViewHolder(View itemView) {

		super(itemView);
	}
}
