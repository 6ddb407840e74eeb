/*
 * Lets the user pick which saved ID cards travel on an order, then places that order. The saved
 * cards are fetched for the current user and shown in a list whose footer row acts as the submit
 * button. Tapping a row toggles its checked flag, and cards added in WriteCardActivity come back
 * through onActivityResult. On submit, the checked cards are counted against the numbers passed in
 * the launch intent. They are then written into the intent's "order_map", which is posted to a URL
 * chosen by order type and seckill flag. A returned order id is handed to OrderManager for
 * polling.
 */
package com.cn.galsafen.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.PeopleCard;
import com.cn.jalnenex.fresh.BookEntity;
import com.cn.galsafen.acitvity.myGalsafen.WriteCardActivity;
import com.cn.galsafen.adapter.BaseHolderAdapter;
import com.cn.galsafen.adapter.CommonViewHolder;
import com.cn.galsafen.dialog.KnowDialog;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.OrderManager;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 填写订单联系人信息
 *
 */
public class OrderContactsActivity extends BaseActivity {

	/**
	 * Shared by the adapter, the click handler and the submit count. setPeopleList replaces the
	 * reference, so refreshPeopleList must hand the new list to the adapter.
	 */
	private ArrayList<PeopleCard> peopleCards = new ArrayList<PeopleCard>();
	private ListView peopleListView;
	/**去提交支付*/
	private View footerView;
	/**添加联系人*/
	private View addPeopleButton;

	/**请添加【X】名
	 * 需要身份证人数
	 * */
	private TextView needCountText;
	/**
	 * The default of 1 never takes effect, because initViews overwrites it from the
	 * "need_card_count" extra, which defaults to 0.
	 */
	private int needCardCount = 1;
	/**
	 * Read from the intent only when orderType is 5; for other types it stays 0, so the required
	 * total equals needCardCount.
	 */
	private int needChildCount = 0;
	private BaseHolderAdapter<PeopleCard> peopleAdapter;
	private Intent launchIntent;
	private OrderManager paymentHelper;
	/**订单类型*/
	private int orderType;
	/**是否是秒杀*/
	private boolean seckill;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_add_people, "添加身份信息");
		
		initViews();
		bindListeners();
		loadTravelers();
	}
	
	@Override
	protected void titleRightClick() {
		// Only type 5 shows the right title text, set in initViews. Confirming the dialog submits
		// the intent's order map as is, with no "traveller" entry added.
		new KnowDialog(this, getString(R.string.id_card_show), getString(R.string.know), new KnowDialog.OnKnowListener() {
			@Override
			public void onConfirm(boolean isConfirm) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> orderMap= (HashMap<String, String>) getIntent().getSerializableExtra("order_map");
				submitOrder(orderMap);
			}
		}).show();
	}

	/** 初始化页面布局 */
	private void initViews() {
		launchIntent = getIntent();

		((TextView) findViewById(R.id.title_text)).setText("添加身份信息");// 标题栏文字
		needCountText = (TextView) findViewById(R.id.tv_add_neednum);
		peopleListView = (ListView) findViewById(R.id.lv_add_people);
		footerView = LayoutInflater.from(this).inflate(R.layout.layout_pay,
				null, false);
		// The footer sits directly after the last card, with no header, so its list position
		// equals peopleCards.size(). The item click handler depends on this.
		peopleListView.addFooterView(footerView);
		addPeopleButton = findViewById(R.id.lo_do_add_people);

		needCardCount = launchIntent.getIntExtra("need_card_count", 0);
		orderType = launchIntent.getIntExtra("type", 0);
		seckill = launchIntent.getBooleanExtra("is_seckill", false);
		needCountText.setText(needCardCount + "");

		// Type 5 is a route order, which asks for adults and children separately. The child labels
		// stay hidden when need_child_count is 0.
		if(orderType == 5){
			showRightText("跳过");
			needChildCount = launchIntent.getIntExtra("need_child_count", 0);
			TextView ev_add_adult = ((TextView) findViewById(R.id.tv_add_adult));
			if(needChildCount != 0){//线列需要小孩子
				TextView ev_add_child = ((TextView) findViewById(R.id.tv_add_child));
				TextView ev_add_child_neednum = ((TextView) findViewById(R.id.tv_add_child_neednum));
				ev_add_child.setVisibility(View.VISIBLE);
				ev_add_child_neednum.setVisibility(View.VISIBLE);
				ev_add_adult.setText("个成人");

				ev_add_child_neednum.setText(needChildCount + "");
				ev_add_child.setText("个儿童身份证信息");
			}else {
				ev_add_adult.setText("个成人身份证信息");
			}
		}

		paymentHelper = OrderManager.getInstance();
	}

	/**加载人员信息*/
	@Override
	protected void retryLoading() {
		loadTravelers();
	}

	/**
	 * 加载人员信息
	 */
	private void loadTravelers() {
		HashMap<String, String> params = new HashMap<String, String>();// 网络请求的参数
		params.put("user_id", GalsafenApplication.getInstance().getUserId_2());
		Type type = new TypeToken<ArrayList<PeopleCard>>() {}.getType();// 返回值类型
		ApiRequest<ArrayList<PeopleCard>> request = new ApiRequest<>(this,ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG,
				NewContants.URL_GET_TRAVELER, params, type,new Response.Listener<ArrayList<PeopleCard>>() {
					@Override
					public void onResponse(ArrayList<PeopleCard> response) {
						// A null response leaves the current list untouched, and the error
						// listener does nothing, so a failed load keeps whatever was shown before.
						if (response != null) {
							setPeopleList(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);// 加入请求队列
	}

	private void setPeopleList(ArrayList<PeopleCard> response) {
		// The server list replaces the current one, and every card is unchecked so nothing starts
		// selected.
		peopleCards = response;
		if (peopleCards != null && peopleCards.size() != 0) {
			for (PeopleCard peopleCard : peopleCards) {
				peopleCard.setChecked(0);
			}
		}
		refreshPeopleList();
	}

	/**操作监听*/
	private void bindListeners() {
		addPeopleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderContactsActivity.this,
						WriteCardActivity.class);
				startActivityForResult(intent, NewContants.PEOPLE_CODE_CARD_ADD);
			}
		});
		peopleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// With 3 cards, rows 0 to 2 toggle a card and position 3 is the footer, which
				// submits.
				if (position == peopleCards.size()) {//提交按钮
					submitSelectedPeople();
				} else {
					if (peopleCards.get(position).getChecked() == 0) {
						//未选择的转换
						peopleCards.get(position).setChecked(1);
					} else {
						peopleCards.get(position).setChecked(0);
					}
					peopleAdapter.notifyDataSetChanged();
				}

			}
		});
	}

	/** 获取添加联系人 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without a "card" extra, such as a cancelled add, are ignored, and super is then
		// not called either.
		if (data != null && data.hasExtra("card")) {
			PeopleCard peopleCard = (PeopleCard) data.getSerializableExtra("card");
			boolean mIsAdd = true ;
			switch (requestCode) {
				case NewContants.PEOPLE_CODE_CARD_ADD:
					for (PeopleCard card : peopleCards) {
						// Duplicates are detected by comparing id codes against every existing
						// card. A match shows a toast and the card is not added.
						if(card.getId_code().equals(peopleCard.getId_code())){
							mIsAdd = false;
						}
					}
					if(mIsAdd){
						peopleCards.add(peopleCard);
					}else {
						toast("该身份证已经添加过，请重新添加");
					}
					// All selections are cleared after an add, so the user has to re-check the
					// cards they want.
					if (peopleCards != null && peopleCards.size() != 0) {
						for (int i = 0; i < peopleCards.size(); i++) {
							peopleCards.get(i).setChecked(0);
						}
					}
					break;
			}
			refreshPeopleList();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/** 添加联系人成功后刷新数据 */
	private void refreshPeopleList() {
		// Shows the empty-state text when the list has no cards and hides it otherwise.
		if (peopleCards.size() == 0) {
			findViewById(R.id.tv_add_no_contacts).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_add_no_contacts).setVisibility(View.GONE);
		}
		// The adapter is built once, on the first refresh. Later refreshes pass the possibly
		// replaced list through setItems.
		if (peopleAdapter == null) {
			peopleAdapter = new BaseHolderAdapter<PeopleCard>(this,peopleCards, R.layout.item_card_info) {
				@Override
				public void bindView(CommonViewHolder holder,
						PeopleCard card, int position) {

					// 姓名
					if (!StringUtils.isEmpty(card.getName())) {
						holder.setText2(R.id.tv_add_item_name, card.getName());
					}
					// 证件号码
					if (!StringUtils.isEmpty(card.getId_code())) {
						holder.setText2(R.id.tv_add_item_num,
								card.getId_code());
					}
					// 手机号
					if (!StringUtils.isEmpty(card.getMobile())) {
						holder.setText2(R.id.tv_add_item_mobile,card.getMobile());
					} else {
						holder.setText2(R.id.tv_add_item_mobile, "");
					}
					// 编辑图标显示
					ImageView imageViewCheck = (ImageView) holder
							.findView(R.id.iv_add_item_check);
					holder.findView(R.id.lo_add_item_update).setVisibility(
							View.VISIBLE);
					if (card.getChecked() == 0) {
						imageViewCheck.setImageResource(R.drawable.weixuan);
					} else {
						imageViewCheck.setImageResource(R.drawable.xuanzhong);
					}
					// 成人或者儿童
					TextView textChildOrAdult = (TextView) holder
							.findView(R.id.tv_add_item_adult);
					// An empty adult value or "1" is drawn as an adult; any other value is drawn
					// as a child.
					if (!StringUtils.isEmpty(card.getAdult())
							&& !card.getAdult().equals("1")) {
						// 儿童
						textChildOrAdult.setTextColor(getResources().getColor(R.color.orange));
						textChildOrAdult.setBackgroundResource(R.drawable.layout_biankuang_corner_orange);
						textChildOrAdult.setText("儿童");
					} else {
						// 成人
						textChildOrAdult.setTextColor(getResources().getColor(R.color.new_price_color));
						textChildOrAdult.setBackgroundResource(R.drawable.layout_biankuang_corner_bright_orange);
						textChildOrAdult.setText("成人");
					}

				}
			};
			peopleListView.setAdapter(peopleAdapter);
		} else {
			peopleAdapter.setItems(peopleCards);
		}
	}

	/**提交选择的联系人*/
	@SuppressWarnings("unchecked")
	private void submitSelectedPeople() {
		ArrayList<PeopleCard> peopleSelected = new ArrayList<PeopleCard>();
		int adultCount = 0;
		int childCount = 0;
		for (PeopleCard peopleCard : peopleCards) {
			if (peopleCard.getChecked() == 1) {
				peopleSelected.add(peopleCard);
				// An empty value or "1" counts as an adult and anything else as a child, matching
				// the label drawn in bindView.
				if(StringUtils.isEmpty(peopleCard.getAdult()) || peopleCard.getAdult().equals("1")){
					adultCount++;
				}else {
					childCount++;
				}
			}
		}
		// The total is checked before the split. For example, with needCardCount 2 and
		// needChildCount 1, exactly 3 cards must be checked. For type 5 those must then be 2
		// adults and 1 child; other types accept any mix.
		if (peopleSelected.size() != needCardCount + needChildCount) {
			toast("您选中身份证数量与需要数量不符");
		} else {
			if (orderType == 5) {
				if (needCardCount != adultCount) {
					toast("您选中成人身份证数量与需要数量不符");
				} else if(needChildCount != childCount){
					toast("您选中儿童身份证数量与需要数量不符");
				}else{
					// The map is read back from the launch intent and modified in place before
					// being sent.
					HashMap<String, String> orderMap= (HashMap<String, String>) getIntent().getSerializableExtra("order_map");
					// The server receives the string form of the selected list under "traveller",
					// as produced by PeopleCard's toString.
					orderMap.put("traveller", peopleSelected.toString());
					submitOrder(orderMap);
				}
			}else {
				HashMap<String, String> orderMap= (HashMap<String, String>) getIntent().getSerializableExtra("order_map");
				orderMap.put("traveller", peopleSelected.toString());
				submitOrder(orderMap);
			}
		}
	}

	/**提交订单 */
	private void submitOrder(HashMap<String, String> orderMap) {
		// Repeated taps in quick succession are dropped, so an order is not placed twice.
		if(!paymentHelper.isFastDoubleClick()){
			showProgressDialog();
			String url = null;
			// The seckill flag picks between two parallel URL sets, and orderType selects the
			// entry within the set. Types 0, 2, 3, 4, 5, 6 and 7 each have a case; any other type
			// leaves url null.
			if(seckill){//秒杀
				switch (orderType) {
					case 4:
						url = NewContants.URL_BOOK_SECKILL_HOTEL;
						break;
					case 6:
						url = NewContants.URL_BOOK_SECKILL_SCENIC_HOTEL;
						break;
					case 5:// 线路
						url = NewContants.URL_BOOK_SECKILL_ROUTE;
						break;
					case 0:// 商品
						url = NewContants.URL_BOOK_SECKILL_BUY_GIFT;
						break;
					case 2:// 门票
						url = NewContants.URL_BOOK_SECKILL_TICKET;
						break;
					case 3:// 团购票
						url = NewContants.URL_BOOK_SECKILL_GROUP_TICKET;
						break;
					case 7:// 体验+票
						url = NewContants.URL_BOOK_SECKILL_EXPERIENCEGROUP;
						break;
				}
			}else {//默认
				switch (orderType) {
					case 4:// 酒店
						url = NewContants.URL_BOOK_HOTEL;
						break;
					case 6:
						url = NewContants.URL_BOOK_SCENIC_HOTEL;
						break;
					case 5:// 线路
						url = NewContants.URL_BOOK_ROUTE;
						break;
					case 0:// 商品
						url = NewContants.URL_BOOK_BUY_GIFT;
						break;
					case 2:// 门票
						url = NewContants.URL_BOOK_TICKET;
						break;
					case 3:// 团购票
						url = NewContants.URL_BOOK_GROUP_TICKET;
						break;
					case 7:// 体验+票
						url = NewContants.URL_BOOK_EXPERIENCEGROUP;
						break;
				}
			}
			// The current user id is added last and overwrites any "user_id" already in the map.
			orderMap.put("user_id", GalsafenApplication.getInstance().getUserId_2());

			// No loading dialog is requested here, because showProgressDialog already opened one
			// above. That dialog is closed on a network error or a null response.
			ApiRequest<BookEntity> request = new ApiRequest<>(this,ApiRequest.LoadingMode.REQUEST_WITH_NOTHING,ApiRequest.ToastMode.TOAST,
				url,orderMap,BookEntity.class,new Response.Listener<BookEntity>() {
				@Override
				public void onResponse(BookEntity response) {
					onBookingResult(response);
				}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						toast("网络异常请重试");
						dismissDialog();
					}
				});
			GalsafenApplication.getInstance().getRequestQueue().add(request);
		}
	}

	/**下单结果*/
	private void onBookingResult(BookEntity response) {
		if (response != null) {
			// On success the dialog is left open, and OrderManager is given the order id, the
			// order type and this activity to continue with.
			OrderManager.getInstance().startOrderPolling(response.getOrder_id(),orderType,this);
		} else {
			dismissDialog();
		}
	}


}
