/*
 * Shows a hotel's detail page. It reads the product id and optional start and end dates from the
 * launching intent, inflates a zoomable header and a content view, and requests the hotel record;
 * showHotelInfo fills the views from that record, then adds the seckill, group-buy,
 * related-product and coupon sections. The calls in onCreate must keep their order: the layout
 * comes first, the widgets are found before listeners are attached, and the dates are set before
 * the first request, which sends the start date as in_date. A date picked in the calendar screen
 * returns through onActivityResult, which adjusts the check-in and check-out pair and reloads the
 * record. Bookable rooms open either a detail dialog or the order screen with the current dates.
 */
package com.cn.galsafen.acitvity.hotel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cn.jalnenex.DatePriceList;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.jalnenex.fresh.HotelShow;
import com.cn.jalnenex.fresh.ProductList;
import com.cn.jalnenex.fresh.RelatedProduct;
import com.cn.jalnenex.fresh.RoomShow;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.galsafen.acitvity.BaiduMapActivity;
import com.cn.galsafen.acitvity.BaseInfoActivity;
import com.cn.galsafen.acitvity.CalendarActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.RelatedProductActivity;
import com.cn.galsafen.acitvity.WebviewActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.galsafen.adapter.GroupbuyAdapter;
import com.cn.galsafen.adapter.RelatedProductAdapter;
import com.cn.galsafen.adapter.RoomAdapter;
import com.cn.galsafen.adapter.SeckillAdapter;
import com.cn.galsafen.base.PositionListener;
import com.cn.galsafen.dialog.HotelFacilitiesDialog;
import com.cn.galsafen.dialog.RoomInfoDialog;
import com.cn.caldedor.R;
import com.cn.ixvetec.ShareHelper;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.DateCompareUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.ScrollListView;
import com.cn.prirarel.imageshow.ActivityShowImage;
import com.google.gson.reflect.TypeToken;
import com.galsafen.views.PullToZoomScrollViewEx;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelInfoActivity extends BaseInfoActivity {
	private TextView rDateText;
	private TextView totalDateText;

	private LinearLayout mapLayout;
	private LinearLayout introLayout;
	private ScrollListView hotelsListView;
	private ImageView seckillArrowIcon;
	private LinearLayout seckillListLayout;
	private ScrollListView seckillListView;
	private LinearLayout seckillContentLayout;
	private LinearLayout groupBuyLayout;
	private ScrollListView groupBuyListView;
	/**
	 * Rooms left after status filtering in setupRoomList; the adapter and both click handlers
	 * index into this list, not into the server's raw room list.
	 */
	private ArrayList<RoomShow> roomShowList;
	private LinearLayout relatedLayout;
	private TextView policyText;
	private View policyLayout;
	private TextView subjectText1;
	private TextView subjectText2;
	private TextView gradeText;
	private View groupBuyTitleLayout;
	private ImageView groupBuyArrowIcon;

	private TextView levelText;
	private RatingBar starBar;
	/**
	 * Null until the first successful load, and replaced on each reload; the click listeners set
	 * up in addFavorite read it when clicked.
	 */
	private HotelShow hotelShow;
	/**
	 * Rebuilt from the record on each load; it is still null if the header is tapped before any
	 * record arrives.
	 */
	private ArrayList<String> imageUrls;
	private PullToZoomScrollViewEx scrollView;
	/**
	 * Holds the launching intent when cancelFavorite reads it in onCreate; onClick later replaces
	 * it with the calendar intents.
	 */
	private Intent intent;
	/**
	 * Start and end dates as given or derived from the extras; onActivityResult converts calendar
	 * picks back into this standard format before storing them here.
	 */
	private String startDate;
	private String endDate;
	private String shareImageUrl;
	private String productId;
	private DatePriceList datePriceList;
	private List<HotelShow.FacilitiesBean> facilities;
	private TextView imageCountText;
	private TextView nameText;
	private ImageView headerImage;
	private TextView addressText;

	private ImageView serverIcon1;
	private ImageView serverIcon2;
	private ImageView serverIcon3;
	private ImageView serverIcon4;
	private TextView leftDateText;
	/**
	 * The dates shown on screen and passed to booking; they are kept equal to startDate and
	 * endDate whenever either of those changes.
	 */
	private String checkInDate = "";
	private String checkOutDate = "";
	/**
	 * Set to 1 or 2 by onClick so onActivityResult knows whether the calendar returned a check-in
	 * or a check-out date; 0 means no pick yet.
	 */
	private int dateChooseType = 0;
	private RelatedProduct relatedProduct=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent=getIntent();
		productId = intent.getStringExtra("id");
		// Must run before toggleMorePopup, whose findViewById(R.id.list) needs this layout in
		// place.
		setContentViewItem(R.layout.activity_info2,"酒店详情");
		setContentMarginTop(0);
		showTransparentTitle(0);
		showMoreIcon();
		// Fills startDate before loadHotelInfo sends it as in_date below.
		cancelFavorite();
		toggleMorePopup();
		// Runs after toggleMorePopup because it attaches listeners to the widgets found there.
		addFavorite();
		showProgressPage();
		// No loading UI of its own: the progress page shown above stays until showHotelInfo calls
		// showPage or the error listener calls showLoadError.
		loadHotelInfo(ApiRequest.LoadingMode.REQUEST_WITH_NOTHING);
		// Requests calendar prices in parallel with the hotel record; the result is needed only
		// when a calendar screen is opened.
		showMorePopup();
	}

	/**
	 * Attaches the click and scroll listeners to widgets found by toggleMorePopup, so those fields
	 * must already be set.
	 */
	private void addFavorite() {
		scrollView.getHeaderView().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelInfoActivity.this,ActivityShowImage.class);
				intent.putExtra("images",imageUrls);
				startActivity(intent);
			}
		});
		scrollView.setOnScrollViewChangedListener(new PullToZoomScrollViewEx.OnScrollViewChangedListener() {
			@Override
			public void onInternalScrollChanged(int l, int t, int oldl,
					int oldt) {
				// The vertical offset t drives the title bar's transparency, and any open "more"
				// popup is dismissed as soon as the page scrolls.
				showTransparentTitle(t, isFavorite);
				if(morePopup != null){
					morePopup.dismiss();
				}
			}
		});
		introLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotelFacilitiesDialog facilitiesDialog = new HotelFacilitiesDialog(HotelInfoActivity.this,hotelShow);
				facilitiesDialog.show();
			}

		});
		policyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The policy page opens only once a record with non-empty policy text is present;
				// otherwise the tap does nothing.
				if(hotelShow != null && StringUtils.isEmpty(hotelShow.getHotel_policy()) == false){
					Intent intent = new Intent(HotelInfoActivity.this, WebviewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("data",hotelShow.getHotel_policy());
					intent.putExtras(bundle);
					intent.putExtra("title","酒店政策");
					startActivity(intent);
				}
			}
		});
		mapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelInfoActivity.this, BaiduMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("hotel_map",hotelShow.getLocation());
				bundle.putString("title",hotelShow.getHotel_name());
				intent.putExtras(bundle);
				intent.putExtra("from","hotel");
				startActivity(intent);
			}
		});
		groupBuyTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the group-buy list between shown and gone and swaps the arrow
				// icon to match.
				if (groupBuyListView.getVisibility() == View.GONE){
					groupBuyListView.setVisibility(View.VISIBLE);
					groupBuyArrowIcon.setImageResource(R.drawable.arrow_up_expanablelistview1);

				} else {
					groupBuyListView.setVisibility(View.GONE);
					groupBuyArrowIcon.setImageResource(R.drawable.arrow_down_expanablelistview1);
				}

			}
		});
	}
	/**
	 * Example: launched without date extras, startDate is today and endDate is today plus one day;
	 * with both extras present and non-null, their strings are used as given.
	 */
	private void cancelFavorite() {
		String today = CommonUtils.getCurrentDate();
		if(intent.hasExtra("start_date") &&
				intent.getStringExtra("start_date")!=null)
			startDate = intent.getExtras().getString("start_date");
		else
			startDate = today;
		if(intent.hasExtra("end_date") &&
				intent.getStringExtra("end_date")!=null)
			endDate = intent.getExtras().getString("end_date");
		else
		    endDate = CommonUtils.addDaysToDate(today, 1);
		if(endDate!=null)checkOutDate=endDate;
		if(startDate!=null)checkInDate=startDate;
	}

	@Override
	protected void retryLoading() {
		loadHotelInfo(ApiRequest.LoadingMode.REQUEST_WITH_STATEPAGE);
	}

	@Override
	// 点击分享按钮
	protected void ShareClick() {
		if(hotelShow!=null){
			ShareEntity shareEntity=null;
			try{
				shareEntity=CommonUtils.getShareEntity(this);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(shareEntity==null) return;
			// Fills the share templates: "<{name}>" in the description becomes the hotel name, and
			// "{id}" in the URL becomes the hotel id, which showHotelInfo set to productId.
			String shareText=shareEntity.getHotel_show().getDescription().replace("<{name}>", hotelShow.getHotel_name());
			String shareUrl=shareEntity.getHotel_show().getUrl().replace("{id}",hotelShow.getHotel_id());
			StatService.onEvent(this, "pubInfoShareClick", hotelShow.getHotel_name());
			// Uses the first image as the share thumbnail, or null when the image list is empty.
			ShareHelper.shareLink(this, hotelShow.getImages()!=null&&hotelShow.getImages().size()!=0 ? hotelShow.getImages().get(0).getUrl() : null, hotelShow.getHotel_name(), shareText, shareUrl);
		}	
	}

	@SuppressLint("InflateParams")
	private void toggleMorePopup(){
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.list);
		View headView = LayoutInflater.from(this).inflate(R.layout.layout_hotel_info_header, null, false);
		View zoomView = LayoutInflater.from(this).inflate(R.layout.layout_info_zoomer, null, false);
		View contentView = LayoutInflater.from(this).inflate(R.layout.pub_item,null,false);
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
		headView.setFocusable(true);
		headView.setFocusableInTouchMode(true);
		headView.requestFocus();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		// The header spans the full screen width and is 225dp tall, converted to pixels by
		// CommonUtils.dpToPx.
		LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth,  CommonUtils.dpToPx(this,225.0F));
		scrollView.setHeaderLayoutParams(localObject);
		imageCountText = (TextView) headView.findViewById(R.id.product_img_size);
		nameText = (TextView) headView.findViewById(R.id.product_name);
		headerImage = (ImageView) zoomView.findViewById(R.id.iv_trave_detail_pic);
		addressText = (TextView) contentView.findViewById(R.id.tv_pubinfo_position);
		levelText = (TextView) contentView.findViewById(R.id.tv_level);
		starBar = (RatingBar) contentView.findViewById(R.id.ratingbar_star);
		// 底部服务图标
		serverIcon1 = (ImageView) contentView.findViewById(R.id.iv_server1);
		serverIcon2 = (ImageView) contentView.findViewById(R.id.iv_server2);
		serverIcon3 = (ImageView) contentView.findViewById(R.id.iv_server3);
		serverIcon4 = (ImageView) contentView.findViewById(R.id.iv_server4);
		//优惠券
		bindCouponView(contentView,"2");
		// 秒杀
		seckillListLayout = (LinearLayout) contentView.findViewById(R.id.seckill_list);
		seckillContentLayout = (LinearLayout) contentView.findViewById(R.id.view_content);
		seckillArrowIcon = (ImageView) contentView.findViewById(R.id.expanableliview_item_imageview);
		seckillListView = (ScrollListView) contentView.findViewById(R.id.lv_product1);
		TextView secKillTitle = (TextView) contentView.findViewById(R.id.tv_title);
		secKillTitle.setText("秒杀");
		ImageView secKillIcon = (ImageView) contentView.findViewById(R.id.ticket_icon);
		secKillIcon.setImageResource(R.drawable.seckill_list);
		// 团购
		groupBuyLayout = (LinearLayout) contentView.findViewById(R.id.group_buy_list);
		groupBuyListView = (ScrollListView) contentView.findViewById(R.id.lv_group_buy);
		groupBuyTitleLayout = contentView.findViewById(R.id.lo_group_buy_title);
		groupBuyArrowIcon = (ImageView) contentView.findViewById(R.id.iv_expanade);

		// 住
		leftDateText = (TextView) contentView.findViewById(R.id.tv_pubinfo_ldate);
		rDateText = (TextView) contentView.findViewById(R.id.tv_pubinfo_rdate);
		totalDateText = (TextView) contentView.findViewById(R.id.tv_totalDate);
		// 酒店政策
		policyText = (TextView) contentView.findViewById(R.id.tv_hotel_policy);
		// 简介
		introLayout = (LinearLayout) contentView.findViewById(R.id.lo_pubinfo_introduction);
		// 地图（位置）
		mapLayout = (LinearLayout) contentView.findViewById(R.id.lo_pubinfo_map);
		// 酒店列表(选择房间)
		hotelsListView = (ScrollListView) contentView.findViewById(R.id.lv_pubinfo_hotels);

		//查看相关产品
		relatedLayout=(LinearLayout)contentView.findViewById(R.id.lo_related_product);
		//政策
		policyLayout = contentView.findViewById(R.id.lo_hotel_policy);
		subjectText1=(TextView)contentView.findViewById(R.id.tv_subject1);
		subjectText2=(TextView)contentView.findViewById(R.id.tv_subject2);
		gradeText = (TextView) contentView.findViewById(R.id.tv_pubinfo_grade);
	}


	/**
	 * Fetches the date-price list used by the calendar screen; failures are ignored, so
	 * datePriceList then stays null and onClick passes null to the calendar.
	 */
	private void showMorePopup() {
		Type resultType = new TypeToken<ArrayList<DatePriceBean>>() {
		}.getType();
		ApiRequest request = new ApiRequest<ArrayList<DatePriceBean>>(this,
				ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.URL_HOLIDAY_CALENDAR,
				null, resultType,
				new Response.Listener<ArrayList<DatePriceBean>>() {

					@Override
					public void onResponse(ArrayList<DatePriceBean> response) {
						handleDatePrices(response);
					}

					private void handleDatePrices(ArrayList<DatePriceBean> prices){
						// The list is stored only when it is non-empty and its first entry's date
						// differs from the fixed string compared here; otherwise datePriceList
						// keeps its previous value.
						if(prices!=null&&prices.size()!=0){
							if(!prices.get(0).getDate().equals("1970-1-1")){
								datePriceList = new DatePriceList();
								datePriceList.setDatepriceList(prices);
							}
						}	
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);

	}

	/**
	 * Requests the hotel record for productId with in_date set to the current startDate; the mode
	 * chosen by the caller decides the loading UI (none in onCreate, state page on retry, loading
	 * dialog after a date pick).
	 */
	private void loadHotelInfo(ApiRequest.LoadingMode loadingMode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("product_id", productId);
		params.put("in_date", startDate);
		ApiRequest request = new ApiRequest<HotelShow>(this,
				loadingMode,
				NewContants.HOTEL_SHOW, params, HotelShow.class,
				new Response.Listener<HotelShow>() {
					@Override
					public void onResponse(HotelShow response) {
						handleHotelShow(response);
					}

					private void handleHotelShow(HotelShow response) {
						showHotelInfo(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
                         showLoadError();
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	private void showHotelInfo(HotelShow response) {
		// A null record, or one with no hotel name, ends the activity with a toast, so the later
		// code may assume a named record.
		if (response==null||StringUtils.isEmpty(response.getHotel_name())) {
			toastAndFinish("暂无酒店信息");
			return;
		}
		hotelShow=response;
		// Overwrites the record's id with the id the page was opened with, so sharing and
		// openBooking use that id.
		hotelShow.setHotel_id(productId);
		if (hotelShow.getImages()!=null&&hotelShow.getImages().size()!=0)
		    shareImageUrl = hotelShow.getImages().get(0).getUrl();
		leftDateText.setText(checkOutDate + "  " + requestCouponGroups(checkOutDate));
		rDateText.setText(checkInDate + "  " + requestCouponGroups(checkInDate));
		rDateText.setText(checkInDate + "  " + requestCouponGroups(checkInDate));
		// The night count is the day difference between check-in and check-out, computed by
		// CommonUtils.daysBetweenChineseDates.
		int total_days = CommonUtils.daysBetweenChineseDates(
				CommonUtils.toChineseDate(checkInDate),
				CommonUtils.toChineseDate(checkOutDate));
		totalDateText.setText(total_days + "晚");
		addressText.setText(hotelShow.getAddress());
		// Levels "1" to "5" set both the label and the number of stars; any other non-null value
		// hides the label, and a null level leaves both as laid out.
		if(hotelShow.getLevel() != null) {
			switch(hotelShow.getLevel()) {
				case "1":
					levelText.setText("一星级/普通型");
					starBar.setNumStars(1);
					break;
				case "2":
					levelText.setText("二星级/经济型");
					starBar.setNumStars(2);
					break;
				case "3":
					levelText.setText("三星级/舒适型");
					starBar.setNumStars(3);
					break;
				case "4":
					levelText.setText("四星级/高档型");
					starBar.setNumStars(4);
					break;
				case "5":
					levelText.setText("五星级/豪华型");
					starBar.setNumStars(5);
					break;
				default:
					levelText.setVisibility(View.INVISIBLE);
					break;
			}
		}
		facilities = hotelShow.getFacilities();
		ArrayList<String > facilitiesList = new ArrayList<String>();
		ArrayList<ImageView> iconList = new ArrayList<ImageView>();
		iconList.add(serverIcon1);
		iconList.add(serverIcon2);
		iconList.add(serverIcon3);
		iconList.add(serverIcon4);

		// Facility ids fill the four service icons in order. Example: six facilities set all four
		// icons from the first four ids, while two set only the first two icons and leave the rest
		// as laid out. Each id must parse as an integer.
		if(facilities.size() != 0) {
			for (HotelShow.FacilitiesBean facilitiesBean : facilities) {
				facilitiesList.add(facilitiesBean.getFacilities_id());
			}
			int icon_count = facilitiesList.size() > 4 ? 4 : facilitiesList.size();
			for(int i =0;i<icon_count;i++) {
				iconList.get(i).setImageResource(CommonUtils.getServiceIconRes(Integer.parseInt(facilitiesList.get(i))));
			}
		}
		// While the activity is finishing, the rest of the page is not filled and showPage is not
		// called.
		if (!isFinishing()) {
			setShareTag(shareImageUrl);

			imageUrls = new ArrayList<String>();
			for (int i=0;i<hotelShow.getImages().size();i++) {
				imageUrls.add(hotelShow.getImages().get(i)
						.getUrl());
			}
			//产品图片
			headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if(imageUrls.size() > 0) {
				getRequestManager().load(imageUrls.get(0)).placeholder(R.drawable.detail_moren).crossFade().into(new GlideDrawableImageViewTarget(headerImage));
			}
			// The count label uses the image list size, e.g. five images show "5张".
			imageCountText.setText(hotelShow.getImages().size()+"张");
			//政策
			if(!StringUtils.isEmpty(hotelShow.getHotel_policy_filter())) {
				policyText.setText(hotelShow.getHotel_policy_filter());
			}
			if(!StringUtils.isEmpty(hotelShow.getGrade())){
				gradeText.setText(hotelShow.getGrade());
			}
			// One subject shows only the first label; two or more show the first two. A null or
			// empty list leaves both labels unchanged.
			if(hotelShow.getSubject() != null && hotelShow.getSubject().size() != 0) {
				if (hotelShow.getSubject().size() == 1) {
					subjectText1.setVisibility(View.VISIBLE);
					subjectText2.setVisibility(View.GONE);
					subjectText1.setText(hotelShow.getSubject().get(0));
				} else if (hotelShow.getSubject().size() >=2) {
					subjectText1.setVisibility(View.VISIBLE);
					subjectText2.setVisibility(View.VISIBLE);
					subjectText1.setText(hotelShow.getSubject().get(0));
					subjectText2.setText(hotelShow.getSubject().get(1));
				}
			}
			nameText.setText(hotelShow.getHotel_name());
			//房间列表
			View noOpen = this.findViewById(R.id.tv_info_not_open);
			// The "not open" notice is hidden first and shown again only when the room list is
			// null or empty.
			noOpen.setVisibility(View.GONE);
			if(hotelShow.getRoomlist() == null||hotelShow.getRoomlist().size()==0){
				noOpen.setVisibility(View.VISIBLE);
			}
			setupRoomList(hotelsListView);
			//秒杀
			showSeckill();
			// 团购
			showGroupBuy();
			// 相关景点/酒店/路线
			loadRelatedProducts();
			// 领取优惠券
			requestCouponRules(productId, "hotel");
			//显示当前布局
			showPage();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 0:
			// A result without a picked date skips the date update, but the dates below are still
			// normalised and the record is still reloaded.
			if(data!=null&&data.getStringExtra("CALENDAR_VIEW")!=null) {
			    String choose_date=data.getStringExtra("CALENDAR_VIEW");
			    choose_date = CommonUtils.toChineseDate(choose_date);
				switch (dateChooseType) {
				case 1:
					// A new check-in date replaces startDate and checkInDate; updateDate then
					// moves check-out forward if it no longer falls after the new check-in.
					startDate = CommonUtils.toStandardDate(choose_date);
					checkInDate = startDate;
					updateDate(choose_date,1);
					break;
				case 2:
					updateDate(choose_date, 2);
					break;
				default:
					break;
				}
			}
			// Replaces empty dates with today and tomorrow before the reload, which sends the
			// possibly new startDate.
			setDates(checkInDate, checkOutDate);
			loadHotelInfo(ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps check-out strictly after check-in. Example: with check-in on day D, a new check-in on
	 * or after the current check-out moves check-out to D+1. A check-out pick on D or earlier is
	 * reset to D+1 with a toast, while a pick after D is stored as given.
	 */
	private void updateDate(String date,int which_date) {
		switch (which_date) {
		case 1:
			if (DateCompareUtils.isOnOrAfter(date, CommonUtils.toChineseDate(endDate))) {
				endDate = CommonUtils.toStandardDate(CommonUtils
						.addDaysToChineseDate(CommonUtils.toChineseDate(startDate), 1));
				checkOutDate = endDate;
			}
			break;
		case 2:
			if (DateCompareUtils.isOnOrAfter(CommonUtils
					.toChineseDate(startDate), date)) {
				endDate = CommonUtils.toStandardDate(CommonUtils
						.addDaysToChineseDate(CommonUtils.toChineseDate(startDate), 1));
				checkOutDate = endDate;
                toast("离店日期必须在入住日期之后");
			} else {
				endDate = CommonUtils.toStandardDate(date);
				checkOutDate = endDate;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the calendar for check-in or check-out with the current dates and any loaded date
	 * prices; dateChooseType records which date the result belongs to.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_check_in:
			intent = new Intent(HotelInfoActivity.this, CalendarActivity.class);
			intent.putExtra("type","hotel");
			intent.putExtra("dateChoose", "1");
			intent.putExtra("startime", checkInDate);
			intent.putExtra("NewDatePricelist", datePriceList);
			startActivityForResult(intent, 0);
			dateChooseType = 1;
			break;
		case R.id.set_check_out:
			intent = new Intent(HotelInfoActivity.this, CalendarActivity.class);
			intent.putExtra("type","hotel");
			intent.putExtra("dateChoose", "2");
			intent.putExtra("startime",checkInDate);
			intent.putExtra("endtime", checkOutDate);
			intent.putExtra("NewDatePricelist", datePriceList);
			startActivityForResult(intent, 0);
			dateChooseType = 2;
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		try {
			StatService.onPageEnd(this, hotelShow.getHotel_name());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showGroupBuy() {
		// The section is shown only when group-buy items exist; otherwise it keeps its layout
		// visibility.
		if (!CommonUtils.isListEmpty(hotelShow.getGroup_purchase())) {
			groupBuyLayout.setVisibility(View.VISIBLE);
			GroupbuyAdapter adapter = new GroupbuyAdapter(this,hotelShow.getGroup_purchase());
			groupBuyListView.setAdapter(adapter);
		}
	}

	private void showSeckill() {
		if (!CommonUtils.isListEmpty(hotelShow.getSeckill())) {
			seckillListLayout.setVisibility(View.VISIBLE);
			seckillContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (seckillListView.getVisibility() == View.GONE) {
						seckillListView.setVisibility(View.VISIBLE);
						seckillArrowIcon.setImageResource(R.drawable.arrow_up_expanablelistview1);
					} else {
						seckillListView.setVisibility(View.GONE);
						seckillArrowIcon.setImageResource(R.drawable.arrow_down_expanablelistview1);
					}
				}
			});
			// The seckill adapter also receives the record's server-side current time along with
			// the items.
			SeckillAdapter adapter = new SeckillAdapter(this,hotelShow.getSeckill(),hotelShow.getNow());
			seckillListView.setAdapter(adapter);
		}
	}

	/**
	 * Requests products related to this hotel; a null response is ignored, and errors are only
	 * logged.
	 */
	private void loadRelatedProducts() {
		final HashMap<String, String> params = new HashMap<>();
		params.put("product_type", "hotel");
		params.put("product_id",productId);
		ApiRequest request = new ApiRequest<>(
				this,
				ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,
				NewContants.RELATED_PRODUCT_SHOW,
				params,
				RelatedProduct.class,
				new Response.Listener<RelatedProduct>() {
					@Override
					public void onResponse(RelatedProduct response) {
						handleRelatedProduct(response);
					}

					private void handleRelatedProduct(RelatedProduct response) {
						if(response!=null){
						   showRelatedProducts(response);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("reqInfo_error", NewContants.RELATED_SHOW + "  " +params.toString()+" "+ error.toString());
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	private void showRelatedProducts(RelatedProduct response) {
		relatedProduct=response;
		// Clears earlier sections first, since every reload of the record triggers this request
		// again and would otherwise add duplicate sections.
		relatedLayout.removeAllViews();
		RelatedProduct prod = null;
		if (response.getNear_scenic_hotel()!=null&&response.getNear_scenic_hotel().size()!=0){
			// Each section gets its own RelatedProduct holding only that category's list, so its
			// "more" page shows only that category. Sections are added in the order scenic-hotel,
			// scenic, route.
			prod=new RelatedProduct();
			prod.setNear_scenic_hotel(relatedProduct.getNear_scenic_hotel());
			addRelatedSection(0,
					relatedProduct.getNear_scenic_hotel(),prod);
		}
		if (response.getNear_scenic()!=null&&response.getNear_scenic().size()!=0){
			prod=new RelatedProduct();
			prod.setNear_scenic(relatedProduct.getNear_scenic());
			addRelatedSection(1,
					relatedProduct.getNear_scenic(),prod);
		}
		if (response.getNear_route()!=null&&response.getNear_route().size()!=0){
			prod=new RelatedProduct();
			prod.setNear_route(relatedProduct.getNear_route());
			addRelatedSection(2,
					relatedProduct.getNear_route(),prod);
		}
	}

	// type: 0 周边景酒, 1 周边景点, 2 周边线路
	private void addRelatedSection(final int type, final List<ProductList> list,final RelatedProduct prod) {
		View item = LayoutInflater.from(this).inflate(
				R.layout.layout_relate_product, null);
		TextView title = (TextView) item
				.findViewById(R.id.tv_relate_type);
		ImageView icon = (ImageView) item
				.findViewById(R.id.iv_relate_type);
		View loMore=item.findViewById(R.id.lo_relate);
		ScrollListView listView = (ScrollListView) item
				.findViewById(R.id.lv_relate);
		switch (type) {
		case 0:
			title.setText(getResources().getString(R.string.relate_scenic_hotel));
			icon.setImageResource(R.drawable.relate_scenic_hotel);
			break;
		case 1:
			title.setText(getResources().getString(R.string.relate_scenic));
			icon.setImageResource(R.drawable.relate_scenic);
			break;
		case 2:
			title.setText(getResources().getString(R.string.relate_route));
			icon.setImageResource(R.drawable.relate_route);
			break;
		default:
			break;
		}
		loMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelInfoActivity.this,RelatedProductActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("relatedlist",prod);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// The tapped position indexes the same list the adapter shows, and the chosen
				// item's id is passed as the "id" extra.
				intent.putExtra("id",list.get(position).getId());
				switch (type) {
					case 0:
						intent.setClass(HotelInfoActivity.this, ScenicHotelInfoActivity.class);
						break;
					case 1:
						intent.setClass(HotelInfoActivity.this, ScenicInfoActivity.class);
						break;
					case 2:
						intent.setClass(HotelInfoActivity.this, RouteInfoActivity.class);
						break;
					default:
						break;
				}
				startActivity(intent);
			}
		});
		RelatedProductAdapter Adapter = new RelatedProductAdapter(
				this, list);
		listView.setAdapter(Adapter);
		relatedLayout.addView(item);
	}

	// 获取入住天数显示日期
	public String requestCouponGroups(String date) {
		String value = "";
		try {
			String chineseDate = CommonUtils.toChineseDate(date);
			if ((CommonUtils.getCurrentChineseDate()).equals(chineseDate)) {
				value = "今天";
			} else if ((CommonUtils.getCurrentChineseDate()).equals(CommonUtils
					.addDaysToChineseDate(chineseDate, -1))) {
				value = "明天";
			} else if ((CommonUtils.getCurrentChineseDate()).equals(CommonUtils
					.addDaysToChineseDate(chineseDate, -2))) {
				value = "后天";
			} else {
				value = CommonUtils.getChineseWeekdayName(chineseDate);
			}
		} catch (Exception e) {
		}
		return value;
	}

	public void setupRoomList(ScrollListView ListView) {
		ListView.setFocusable(false);
		roomShowList=new ArrayList<RoomShow>();
		// Rooms with an empty status or with status "N" are dropped; e.g. statuses "Y", "N" and ""
		// leave one room listed.
		if(hotelShow.getRoomlist()!=null)
		for (RoomShow room:hotelShow.getRoomlist()){
			if(!StringUtils.isEmpty(room.getStatus())) {
				if (!room.getStatus().equals("N")) {
					roomShowList.add(room);
				}
			}
		}
		RoomAdapter adapter = new RoomAdapter(this, roomShowList,
				R.layout.pub_info_item, new PositionListener() {
					@Override
					public void onItemSelected(int position) {
						// The row's own button goes straight to booking, while tapping the row
						// below opens the detail dialog.
						openBooking(roomShowList.get(position));
					}
				});
		ListView.setAdapter(adapter);
		ListView.setDivider(null);
		ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				RoomInfoDialog roomInfoDialog = new RoomInfoDialog(HotelInfoActivity.this, roomShowList.get(position), true,
						canBook(roomShowList.get(position)), new RoomInfoDialog.BuyListener() {
					@Override
					public void onBuyClick() {
						if (checkInDate.equals(""))
							CommonUtils.showToastWithDuration(HotelInfoActivity.this, "请选择入住日期", 3000);
						else {
							openBooking(roomShowList.get(position));
						}
					}

				});
				roomInfoDialog.show();
			}
		});

	}

	/**
	 * Hands the order screen the hotel id, the room id as price_id, the current check-in and
	 * check-out dates and the room itself.
	 */
	public void openBooking(RoomShow room) {
		Intent intent = new Intent(this, HotelWriteOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("product_id", hotelShow.getHotel_id());
		bundle.putString("price_id", room.getRoom_id());
		bundle.putString("start_date", checkInDate);
		bundle.putString("end_date", checkOutDate);
		bundle.putParcelable("room_show", room);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * The parameters shadow the startDate and endDate fields, so only checkInDate and checkOutDate
	 * change. Empty inputs become today and today plus one day, and the strings must be non-null.
	 */
	public void setDates(String startDate, String endDate) {
		this.checkInDate = startDate.isEmpty() ? CommonUtils.getCurrentDate() : startDate;
		this.checkOutDate = endDate.isEmpty() ? CommonUtils.addDaysToDate(CommonUtils.getCurrentDate(), 1) : endDate;
	}
	/**
	 * A room is bookable only when open_buy is exactly "Y" and its quantity is non-empty and not
	 * "0"; e.g. open_buy "Y" with quantity "0" is not bookable.
	 */
	private boolean canBook(RoomShow room) {
		boolean result = true;

        if(StringUtils.isEmpty(room.getOpen_buy())||StringUtils.isEmpty(room.getQuantity())||
				room.getQuantity().equals("0")||!room.getOpen_buy().equals("Y"))
			result = false;
		return result;
	}

}
