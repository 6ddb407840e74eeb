/*
 * Renders a combined scenic-spot and hotel product as a single list row whose content comes from
 * one ScenicHotelShow. Construction starts a silent RELATED_SHOW request, and its response is
 * stored in relatedProduct while notifyDataSetChanged rebuilds the row so the surroundings entry
 * can appear. Tapping the feature area shows a progress dialog and sends a SCENIC_HOTEL_FEATURE
 * request: success opens a page with the hotel's feature URL, and failure closes the dialog. The
 * context must implement PageLoadView, since both requests cast it to that type.
 */
package com.cn.galsafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.FeatureContent;
import com.cn.jalnenex.fresh.RelatedProduct;
import com.cn.jalnenex.fresh.ScenicHotelShow;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.acitvity.RelatedProductActivity;
import com.cn.galsafen.base.PageLoadView;
import com.cn.galsafen.dialog.ProgressDialogHelper;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.HashMap;

public class ScenicHotelAdapter extends BaseAdapter {
	ScenicHotelShow hotel;
	private String productId;
	Context context;
	LayoutInflater inflater;
	private RelatedProduct relatedProduct;
	public ProgressDialogHelper buyDialog;

	/**
	 * loadFeature runs here, before the list asks for any row, so its reply may arrive before or
	 * after the first getView.
	 */
	public ScenicHotelAdapter(Context context, String productId,
			ScenicHotelShow hotel) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.hotel = hotel;
		this.productId = productId;
		loadFeature();
	}

	/**
	 * The adapter always presents exactly one row; getItem and getItemId just echo the position.
	 */
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final View view = inflater.inflate(R.layout.ticketpub_item_content,
				null);
		RelativeLayout feature = (RelativeLayout) view
				.findViewById(R.id.feature);
		LinearLayout ll_surround = (LinearLayout)view.findViewById(R.id.ll_surround);
		TextView tv_title = (TextView) view.findViewById(com.yunhetong.sdk.R.id.title);
		TextView galsafenPrice = (TextView) view.findViewById(R.id.spots_value);
		ListView hotelListView = (ListView) view
				.findViewById(R.id.lv_scenic_hotel);
		if (StringUtils.isEmpty(hotel.getScenic_hotel_name())) {
			tv_title.setText("");
		} else {
			tv_title.setText(hotel.getScenic_hotel_name());
		}
		// show the surroundings entry only when there is something related
		if(relatedProduct!= null) {
			if(relatedProduct.getNear_hotel().size() != 0 || relatedProduct.getNear_scenic().size() != 0 || relatedProduct.getNear_route().size() != 0){
				ll_surround.setVisibility(View.VISIBLE);
			}
		}
		ll_surround.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click sends whatever relatedProduct holds at the moment of the tap, under
				// the key "relatedlist".
				Intent intent = new Intent(context, RelatedProductActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("relatedlist", relatedProduct);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		if (StringUtils.isEmpty(hotel.getGalsafen_price())) {
			galsafenPrice.setText("");
		} else {
			galsafenPrice.setText("￥"
					+ CommonUtils.formatNumberString(hotel.getGalsafen_price()));
		}
		// The nested list gets a ScenicTicketAdapter only when the hotel has products; otherwise
		// it is left without an adapter.
		if (hotel.getProduct_list() != null
				&& hotel.getProduct_list().size() != 0) {
			ScenicTicketAdapter adapter = new ScenicTicketAdapter(context,
					productId, hotel);
			hotelListView.setAdapter(adapter);
		}
		feature.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// A new dialog is created on each tap and kept in buyDialog, which the request
				// callbacks dismiss later.
				buyDialog = new ProgressDialogHelper(context);
				buyDialog.show();
				loadRelated();

			}
		});
		return view;
	}

	private void loadRelated() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", productId);
		ApiRequest<FeatureContent> localplayRequest = new ApiRequest<FeatureContent>(
				(PageLoadView) context,
				ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
				NewContants.SCENIC_HOTEL_FEATURE, params,
				FeatureContent.class, new Listener<FeatureContent>() {
			@Override
			public void onResponse(FeatureContent response) {
				handleFeature(response);
			}

			public void handleFeature(FeatureContent content) {
				onFeatureLoaded(content);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Closes the dialog opened by the tap that started this request, so it does not
				// stay on screen after a failure.
				buyDialog.dismiss();
			}
		});
		GalsafenApplication.getInstance().getRequestQueue()
				.add(localplayRequest);
	}

	private void loadFeature() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_type", "scenic_hotel");
		params.put("product_id",productId);

		ApiRequest<RelatedProduct> featureRequest = new ApiRequest<RelatedProduct>(
				(PageLoadView) context,
				ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				NewContants.RELATED_SHOW, params,
				RelatedProduct.class, new Listener<RelatedProduct>() {
			@Override
			public void onResponse(RelatedProduct response) {
				handleRelatedProduct(response);
			}

			public void handleRelatedProduct(RelatedProduct relatedProduct) {
				// Stores the reply on the outer adapter and triggers a rebuild of its single row.
				ScenicHotelAdapter.this.relatedProduct = relatedProduct;
				notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			// Errors here are ignored and relatedProduct stays null, so getView never switches the
			// surroundings entry to visible.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		GalsafenApplication.getInstance().getRequestQueue()
				.add(featureRequest);
	}

	/**
	 * Only a non-null reply opens the page; the URL comes from the hotel, not from the reply, so
	 * the reply serves only as a go-ahead.
	 */
	protected void onFeatureLoaded(FeatureContent content) {
		if (content != null) {
			Intent intent = new Intent(context, NewShoplimintedActivity.class);
			intent.putExtra("url", hotel.getScenery_feature_url());
			context.startActivity(intent);
			buyDialog.dismiss();
		}
	}
}
