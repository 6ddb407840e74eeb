/*
 * Lists a package's products as expandable rows, each with a price, badges, a buy button and a
 * nested list of its scenic tickets and hotel rooms. getView binds one product and builds a fresh
 * HotelItemAdapter for its items. Tapping a nested item fetches ticket or room detail through the
 * shared Volley queue and shows it in a popup or a RoomInfoDialog. selectedName is shared state:
 * the item click sets it before the request, and showTicketPopup reads it when the response
 * arrives. The buy button opens either login or the order form.
 */
package com.cn.galsafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.RoomShow;
import com.cn.jalnenex.fresh.ScenicHotelShow;
import com.cn.jalnenex.fresh.ScenicHotelTicket;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.myGalsafen.LoginActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelWriteOrderActivity;
import com.cn.galsafen.dialog.RoomInfoDialog;
import com.cn.galsafen.base.PageLoadView;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预定界面列表的适配器
 */
public class ScenicTicketAdapter extends BaseAdapter {
	/**
	 * Must be an Activity that also implements PageLoadView, since the detail requests and the
	 * popup cast it to both.
	 */
	Context context;
	LayoutInflater inflater;
	/**
	 * The sold-out checks read hotel.getProduct_list() again rather than products, so both refer
	 * to the list taken at construction.
	 */
	private ScenicHotelShow hotel;
	private List<ScenicHotelShow.ProductListBean> products;
	/**
	 * One popup is created here and reused for every ticket detail.
	 */
	private PopupWindow popup;
	/**
	 * Package id, passed unchanged to the order screen.
	 */
	private String productId;
	/**
	 * Label of the last tapped nested item, used as the popup title.
	 */
	private String selectedName;
	/**
	 * Filled on each buy click from the mData preferences.
	 */
	private SharedPreferences preferences;

	public ScenicTicketAdapter(Context context,String productId,
	          ScenicHotelShow hotel) {
		this.context = context;
		this.productId=productId;
		this.hotel=hotel;
		products=hotel.getProduct_list();
		inflater = LayoutInflater.from(context);
		popup=new PopupWindow(context);
	}

	@Override
	public int getCount() {
		// A missing product list yields an empty list rather than an error.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder is built on each call, but it is replaced by the tagged one when a row is
		// recycled.
		TicketViewHolder holder = new TicketViewHolder();
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.ticketpub_item1, null);

			holder.titleText = (TextView) convertView
					.findViewById(R.id.title_group);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.price_group_item);
			holder.saveText = (TextView) convertView
					.findViewById(R.id.save_group_item);
			holder.minusText= (TextView) convertView.findViewById(R.id.tv_minus);
			holder.couponText= (TextView) convertView.findViewById(R.id.tv_coupon);
			holder.divider = convertView.findViewById(R.id.listview_line);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			holder.expandLayout = (LinearLayout) convertView
					.findViewById(R.id.list_open);
			holder.itemList = (ScrollListView) convertView
					.findViewById(R.id.listview_pub_item);
			holder.saleButton = (Button) convertView.findViewById(R.id.sale);
			// Saves the layout's own text and background so a recycled row that was greyed as sold
			// out can be restored.
			holder.saleDefaultText = holder.saleButton.getText();
			holder.saleDefaultBackground = holder.saleButton.getBackground();
			holder.saveLabel = (TextView) convertView
					.findViewById(R.id.save_group_item);

			convertView.setTag(holder);
		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}

		// Runs on every bind so the toggle controls this row's list and arrow.
		setupExpandToggle(holder.expandLayout, holder.arrowImage,
				holder.itemList);
		// 赋值
		holder.titleText.setText(products.get(position).getPrice_name());
		// Shows the yen sign followed by CommonUtils' formatting of the minimum price.
		holder.priceText.setText("￥"+ CommonUtils.formatNumberString(products.get(position).getMin_price()));
		// The save label is hidden on every row.
		holder.saveText.setVisibility(View.INVISIBLE);
		// The discount badge shows unless minus_amount is "0" or empty.
		if (products.get(position).getMinus_amount().equals("0")||products.get(position).getMinus_amount().equals("")){
			holder.minusText.setVisibility(View.GONE);
		} else {
			holder.minusText.setVisibility(View.VISIBLE);
		}
		// The coupon badge is hidden when coupon_status is null or "N".
		if (products.get(position).getCoupon_status()==null||products.get(position).getCoupon_status().equals("N")){
			holder.couponText.setVisibility(View.GONE);
		} else {
			holder.couponText.setVisibility(View.VISIBLE);
		}
		List<ScenicHotelShow.ProductListBean.ItemsBean> list= products.get(position).getItems();
		// A new nested adapter is built on each bind, so the nested list always matches this
		// product's items.
		HotelItemAdapter adapter = new HotelItemAdapter(context, list);
		holder.itemList.setAdapter(adapter);
		// position is the outer product row, and arg2 is the tapped nested item.
		holder.itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Scenic items load detail by the outer product's price_id, while hotel items
				// below use the item's own price_id.
				if (products.get(position).getItems().get(arg2).getType().equals("scenic")){
					if (products.get(position).getItems().get(arg2) != null){
						selectedName = products.get(position).getItems().get(arg2).getPrice_name();
						loadTicketDetail(products.get(position).getPrice_id());
					} else {
						CommonUtils.showMessage(context,"暂无须知");
					}
				}
				if (products.get(position).getItems().get(arg2).getType().equals("hotel")){
					if (products.get(position).getItems().get(arg2) != null){
						// Joins the price name and room name with no separator.
						selectedName = products.get(position).getItems().get(arg2).getPrice_name() +
								products.get(position).getItems().get(arg2).getRoom_name();
						loadRoomDetail(products.get(position).getItems().get(arg2).getPrice_id());
					} else {
						CommonUtils.showMessage(context, "暂无详情");
					}

				}
            }
		});
		// The product counts as sold out when open_buy equals "N".
		if (hotel.getProduct_list().get(position).getOpen_buy().equals("N")){
			holder.saleButton.setText("售罄");
			holder.saleButton.setBackgroundColor(Color.GRAY);
		} else {
			// Restores the saved defaults, since a recycled row may still have the grey sold-out
			// look.
			holder.saleButton.setText(holder.saleDefaultText);
			holder.saleButton.setBackgroundDrawable(holder.saleDefaultBackground);
		}
		holder.saleButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// Mode 0 is MODE_PRIVATE.
				preferences = context.getSharedPreferences("mData", 0);
				if (hotel.getProduct_list().get(position).getOpen_buy().equals("N")) {
					CommonUtils.showMessage(context, "产品暂不开放购买");
				} else {
					// An empty or missing userid counts as logged out.
					if (preferences.getString("userid", "").equals("")) {
						CommonUtils.showMessage(context, "请先登录");
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("backToOrder", "true");// 表示登录界面（登录后返回）
						intent.putExtra("mermbership", "false");
						context.startActivity(intent);
					} else {
						// 有userid直接去填写订单界面
						Intent intent = new Intent(context, ScenicHotelWriteOrderActivity.class);
						Bundle mBundle = new Bundle();
						// 产品的price_id、product_id和价格
						mBundle.putString("price_id",products.get(position).getPrice_id());
						mBundle.putString("product_id",productId);
						mBundle.putString("price",products.get(position).getMin_price());
						intent.putExtras(mBundle);
						context.startActivity(intent);
					}
				}
            }
		});
		return convertView;
	}

	/**
	 * 点击展开或收起二级列表
	 */
	private void setupExpandToggle(LinearLayout toggle, final ImageView image,
			final ScrollListView list) {

		// The nested list's visibility is the only toggle state, and the arrow icon follows it.
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				if (list.getVisibility() == View.VISIBLE) {
					list.setVisibility(View.GONE);
					image.setImageResource(R.drawable.arrow_down_expanablelistview1);
				} else {
					list.setVisibility(View.VISIBLE);
					image.setImageResource(R.drawable.arrow_up_expanablelistview1);
				}
			}
		});
	}

	/**
	 * 加载房间详情信息
	 */
	private void loadRoomDetail(String price_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("price_id", price_id);
		// The context is cast to PageLoadView so it can show the loading dialog for this request.
		ApiRequest<RoomShow> request = new ApiRequest<RoomShow>(
				(PageLoadView) context,
				ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
				NewContants.SCENIC_HOTEL_ROOM, params, RoomShow.class,
				new Response.Listener<RoomShow>() {
					@Override
                    public void onResponse(RoomShow response) {
						showRoom(response);
					}
					public void showRoom(final RoomShow mroom) {

						 // The dialog is shown with both flags false and a buy listener that does
						 // nothing.
						 new RoomInfoDialog(context,mroom, false,false,new RoomInfoDialog.BuyListener() {
							 @Override
							 public void onBuyClick() {

							 }
						 }).show();

						}
					},
				new Response.ErrorListener() {
					@Override
                    public void onErrorResponse(VolleyError error) {
					}
				});
		// The request goes on the application-wide queue, so the dialog appears after this method
		// has returned.
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 加载景点详情信息
	 * */
	private void loadTicketDetail(String price_id) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("price_id", price_id);

		ApiRequest<ScenicHotelTicket> request = new ApiRequest<ScenicHotelTicket>(
				(PageLoadView) context,
				ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
				NewContants.SCENIC_HOTEL_TICKET, params,
				ScenicHotelTicket.class,
				new Response.Listener<ScenicHotelTicket>() {
					@Override
                    public void onResponse(ScenicHotelTicket response) {
						showTicket(response);
					}

					public void showTicket(ScenicHotelTicket response) {
						showTicketPopup(response);
					}
				}, new Response.ErrorListener() {
					@Override
                    public void onErrorResponse(VolleyError error) {
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * show详情popup
	 */
	private void showTicketPopup(ScenicHotelTicket ticket) {
		// 导入展示信息的布局
		View view = inflater.inflate(R.layout.ticketpub_ticket_pop, null);
		// Full-screen, focusable popup shown centred over the activity's decor view.
		popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setContentView(view);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bkg_2));
		popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		// 获取详情中的控件
		TextView title = (TextView) view.findViewById(R.id.title_text);
		TextView time = (TextView) view.findViewById(R.id.time_detail);
		TextView address = (TextView) view.findViewById(R.id.address_detail);
		TextView book = (TextView) view.findViewById(R.id.book_detail);
		TextView cost = (TextView) view.findViewById(R.id.cost_detail);
		TextView freeTicketExplain = (TextView)view.findViewById(R.id.tv_free_ticket_explain);
		// selectedName was set by the item click before the request was sent.
		if (selectedName != null) {
			title.setText(selectedName);
		}
		// Each field is filled only when present, and a null field keeps the layout's text.
		if (ticket.getOpen_time() != null) {

			time.setText(Html.fromHtml(ticket.getOpen_time()));
		}
		if (ticket.getTicket_address() != null) {
			address.setText(Html.fromHtml(ticket.getTicket_address()));
		}
		if (ticket.getBooking_limit() != null) {
			book.setText(Html.fromHtml(ticket.getBooking_limit()));
		}
		// Example: include "A" with exclude "B" renders as "A<br>B", two lines; with no exclude
		// only "A" shows.
		if (ticket.getExpense_include() != null) {

			// In Html.fromHtml a line break needs <br>, since "\n" counts as whitespace.
			cost.setText(Html.fromHtml(ticket.getExpense_include()
					+ (ticket.getExpense_exclude() == null ? "" : "<br>" + ticket.getExpense_exclude())));
		}

		// An empty policy hides the whole free-ticket block instead of leaving a blank label.
		if(!StringUtils.isEmpty(ticket.getSpecial_groups_policy())){

			freeTicketExplain.setText(Html.fromHtml(ticket.getSpecial_groups_policy()));
		}else{
			view.findViewById(R.id.ll_free_ticket_explain).setVisibility(View.GONE);
		}

		ImageView back = (ImageView) view.findViewById(R.id.iv_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View arg0) {
				popup.dismiss();// 关闭pop
			}
		});
	}

	/**
	 * Views for one product row, kept as that row's tag.
	 */
	public class TicketViewHolder {
		TextView titleText;
		TextView priceText;
		TextView saveText;
		TextView minusText;
		TextView couponText;
		View divider;
		Button saleButton;
		/**
		 * Defaults captured from the freshly inflated button, before any sold-out change.
		 */
		CharSequence saleDefaultText;
		Drawable saleDefaultBackground;
		ImageView arrowImage;
		LinearLayout expandLayout;
		ScrollListView itemList;
		TextView saveLabel;
	}

	// 实现二级列表中adapter适配器
	public class HotelItemAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		private List<ScenicHotelShow.ProductListBean.ItemsBean> items;

		public HotelItemAdapter(Context context,List<ScenicHotelShow.ProductListBean.ItemsBean> items) {
			this.context = context;
			// A null item list is replaced by an empty one, so getCount returns 0.
			if (items== null) {
				this.items = new ArrayList<ScenicHotelShow.ProductListBean.ItemsBean>();
			} else {
			      this.items = items;
			}
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemViewHolder holder = new ItemViewHolder();
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.ticketpub_item_hotel, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_ticketpub_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.child_title_hotel);
				holder.count = (TextView) convertView
						.findViewById(R.id.child_title_hotel_num);
				holder.underline=(TextView)convertView.findViewById(R.id.tv_under_line);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			// Both strings start empty, so an item of any other type gets a blank count and a
			// title of just "-".
			String saleNum = "";
			String title = "";//item名称
			// Scenic: the count is num followed by 张, so num 2 gives 2张.
			if (items.get(position).getType().equals("scenic")) {//门票
				holder.icon.setImageResource(R.drawable.ticket);
				saleNum=  items.get(position).getNum()+"张";
				holder.underline.setText(Html.fromHtml("<u>须知</u>"));
				if(!StringUtils.isEmpty(items.get(position).getPrice_name())){
					title= items.get(position).getPrice_name();
				}
			} else if (items.get(position).getType().equals("hotel")) {//酒店
				// Hotel: rooms and nights are added only when present, so num 2 with time 1 gives
				// 2间1晚, and time 1 alone gives 1晚.
				if(!StringUtils.isEmpty(items.get(position).getNum())){
					saleNum=  items.get(position).getNum()+"间";
				}
				if(!StringUtils.isEmpty(items.get(position).getTime())){
					saleNum=saleNum+items.get(position).getTime()+"晚";
				}
				if(!StringUtils.isEmpty(items.get(position).getPrice_name())){
					// The title joins price name and room name, and is set only when the price
					// name is non-empty.
					title= items.get(position).getPrice_name()+items.get(position).getRoom_name();
				}
				holder.icon.setImageResource(R.drawable.house);
				holder.underline.setText(Html.fromHtml("<u>详情</u>"));
			}
			holder.count.setText(saleNum);
			holder.title.setText("-"+ title);
			return convertView;
		}

		/**
		 * Views for one nested item row.
		 */
		public class ItemViewHolder {
			ImageView icon;
			TextView title;
			TextView count;
			TextView underline;
		}
	}
}
