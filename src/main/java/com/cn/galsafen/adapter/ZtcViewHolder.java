/*
 * Holds a row's root view and finds each child view on its first request. Each view is cached in a
 * field, so later binds of a recycled row skip findViewById.
 */
package com.cn.galsafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.caldedor.R;

public class ZtcViewHolder {
	// 标题
	private TextView titleView;
	// 描述
	private TextView describeView;
	// 立减
	private TextView dealsTitleView;
	// 市场价
	private TextView marketPriceView;
	// 价格
	private TextView priceView;
	// 图片
	private ImageView detailsImage;
	// root
	private View root;

	/**
	 * Only the root is stored, and no lookup happens until a getter is called.
	 */
	public ZtcViewHolder(View root) {
		this.root = root;
	}

	public TextView getDealsTitleView(){
		// The null check doubles as the cache test, so an id missing from the layout is searched
		// again on every call and the getter returns null.
		if (dealsTitleView == null) {
			dealsTitleView = (TextView) root.findViewById(R.id.text_deals_title);
		}
		return dealsTitleView;
	}

	public TextView getTitleView() {
		if (titleView == null) {
			titleView = (TextView) root.findViewById(R.id.text_title);
		}
		return titleView;
	}

	public TextView getPriceView() {
		if (priceView == null) {
			priceView = (TextView) root.findViewById(R.id.text_price);
		}
		return priceView;
	}

	public ImageView getDetailsImage() {
		if (detailsImage == null) {
			detailsImage = (ImageView) root.findViewById(R.id.img_details);
		}
		return detailsImage;
	}

	public TextView getDescribeView() {
		if (describeView == null) {
			describeView = (TextView) root.findViewById(R.id.text_describe);
		}
		return describeView;
	}

	public TextView getMarketPriceView() {
		if (marketPriceView == null) {
			marketPriceView = (TextView) root.findViewById(R.id.text_marketPrice);
		}
		return marketPriceView;
	}

}
