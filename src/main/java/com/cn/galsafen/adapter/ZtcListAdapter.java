/*
 * Lists ItemModel entries in an ArrayAdapter with a rounded image, title, description,
 * struck-through market price, price and an optional instant-discount label. Rows are recycled
 * through a ZtcViewHolder kept in the tag, which finds child views lazily. Each image URL is read
 * by position from the advertisement list given to the constructor. All text comes from the
 * ItemModel at that position, so the two lists must line up index by index.
 */
package com.cn.galsafen.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jalnenex.ItemModel;
import com.cn.jalnenex.JsonAdvNew;
import com.cn.jalnenex.NewJsonDest;
import com.cn.jalnenex.NewJsonDestList;
import com.cn.caldedor.R;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * ztc_list 列表adapter
 */
public class ZtcListAdapter extends ArrayAdapter<ItemModel> {
	private NewJsonDestList destList;
	private ArrayList<JsonAdvNew> advList;
	private boolean useAdvList = false;

	public ZtcListAdapter(Activity activity, List<ItemModel> objects, ArrayList<JsonAdvNew> mAdvList) {
		super(activity, 0, objects);
		advList = mAdvList;
		// The only constructor sets this flag, so getView takes image paths from advList.
		useAdvList = true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the constructor accepts only an Activity as the context.
		final Activity activity = (Activity) getContext();

		ZtcViewHolder holder = null;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.ztc_list, null);
			holder = new ZtcViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ZtcViewHolder) convertView.getTag();
		}

		ItemModel model = getItem(position);

		model.getImageUrl();
		ImageView detailsImage = holder.getDetailsImage();
		// 图片
		String imgpath = "";
		// advList needs an entry at every displayed position, or get throws
		// IndexOutOfBoundsException.
		if (useAdvList) {
			imgpath = advList.get(position).getThumb();
		} else {
			imgpath = ((NewJsonDest) destList.getDestList().get(position)).getThumb();
		}
		Glide.with(getContext()).load(imgpath)
		    .bitmapTransform(new GlideRoundTransform(getContext(), 3))
		    .placeholder(R.drawable.detail_moren).crossFade().into(detailsImage);
		// 标题
		holder.getTitleView().setText(model.getTitle());
		// 描述
		holder.getDescribeView().setText(model.getDescribe());
		// 市场价
		TextView marketPriceText = holder.getMarketPriceView();
		marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		marketPriceText.setText("市场价： ￥" + model.getMarket_price());
		// 价格
		holder.getPriceView().setText("￥" + model.getPrice());

		// The discount label shows only for a non-empty value other than "0". For example, "20"
		// shows as 立减20元, while "0" or empty hides the label with GONE.
		if (!StringUtils.isEmpty(model.getDeals_price()) && !model.getDeals_price().equals("0")) {
			holder.getDealsTitleView().setVisibility(View.VISIBLE);
			holder.getDealsTitleView().setText("立减" + model.getDeals_price() + "元");
		} else {
			holder.getDealsTitleView().setVisibility(View.GONE);
		}

		return convertView;
	}
}
