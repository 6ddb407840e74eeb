/*
 * Lists the user's saved travellers fetched from the server and lets the user add or edit them
 * through WriteCardActivity. Entries passed in through a "cards" extra are marked as checked. When
 * started with isFromWriteOrder, tapping an entry that has a mobile number returns it to the
 * caller with result code 112. Tapping an entry without one opens the editor instead. peopleCards
 * is the state shared by the fetch, the editor results and the adapter. clickedPosition ties each
 * edit launch to the result that comes back for it.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.PeopleCard;
import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.adapter.BaseHolderAdapter;
import com.cn.galsafen.adapter.CommonViewHolder;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加常用联系人界面
 */
public class AddPeopleActivity extends BaseActivity {
	
	private int defaultValue = 1;  //默认值
	private BaseHolderAdapter<PeopleCard> peopleAdapter;
	private Intent it;
	private ListView listView;
	private ArrayList<PeopleCard> peopleCards = new ArrayList<>();
	/**
	 * Index of the row last sent to the editor. The modify branch of onActivityResult removes or
	 * updates the item at this index, so it must still name the same item when the result arrives.
	 */
	private int clickedPosition;
	private View addButton;
	/**
	 * Read once from the launching intent. It switches both the row click behaviour and how each
	 * row is drawn.
	 */
	private boolean isFromWriteOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_add_people, "添加身份信息");
		isFromWriteOrder = getIntent().getBooleanExtra("isFromWriteOrder", false);
		initViews();
		findViewById(R.id.lo_neednum).setVisibility(View.GONE);		
		bindListeners();
		loadTravelers();
	}
	
	private void initViews() {
		it = getIntent();
		((TextView)findViewById(R.id.title_text)).setText("添加身份信息");
		listView = (ListView)findViewById(R.id.lv_add_people);
		addButton = findViewById(R.id.lo_do_add_people);
	}
	
	@Override
	protected void retryLoading() {
		loadTravelers();
	}
	
	private void loadTravelers() {
		Map<String, String> jsonParams = new HashMap<>();
		// The server lists travellers for the id returned by getUserId_2.
		jsonParams.put("user_id", GalsafenApplication.getInstance().getUserId_2());
		// The TypeToken keeps the generic ArrayList<PeopleCard> type so the response can be parsed
		// into a typed list.
		Type type = new TypeToken<ArrayList<PeopleCard>>(){}.getType();		
		ApiRequest<ArrayList<PeopleCard>> request = new ApiRequest<ArrayList<PeopleCard>>(this, ApiRequest.LoadingMode.REQUEST_WITH_LOADINGDIALOG, 
				    NewContants.URL_GET_TRAVELER, jsonParams, type, new Response.Listener<ArrayList<PeopleCard>>() {

					@Override
					public void onResponse(ArrayList<PeopleCard> response) {
						handleList(response);						
					}
					
					public void handleList(ArrayList<PeopleCard> result){
						// A null response leaves the current list untouched. If no adapter exists
						// yet, the list stays without one.
						if(null != result){
							setPeopleList(result);
						}		
					}				
				}, new Response.ErrorListener(){

					@Override
					public void onErrorResponse(VolleyError error) {
						showLoadError();
						
					}
					
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void setPeopleList(ArrayList<PeopleCard> peopleList) {
		// The server list replaces peopleCards before the empty check, so an empty response still
		// clears the rows through setupAdapter.
		peopleCards = peopleList;
		if(null == peopleList || peopleList.size() == 0) {
			setupAdapter();
			return;
		}
		// Every checked flag is reset to 0 first, so only matches against the passed-in cards end
		// up as 1.
		for (PeopleCard people : peopleList) {
			people.setChecked(0);
		}
		if(it.hasExtra("cards")) {
			//获取之前选过的客人信息cards
			ArrayList<PeopleCard> cards = (ArrayList<PeopleCard>) it.getSerializableExtra("cards");
			//数组peopleList中添加之前选中的selected标志
			for (PeopleCard card : cards) {
				// Matching uses id_code. Every server entry whose id_code equals a passed-in
				// card's id_code is checked, so two entries sharing one id would both be checked.
				for (PeopleCard people : peopleList) {
					if(card.getId_code().equals(people.getId_code())) {
						people.setChecked(1);
					}
				}
			}
		}
		setupAdapter();
	}
	
	private void bindListeners() {
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(AddPeopleActivity.this, WriteCardActivity.class);
				startActivityForResult(it, NewContants.PEOPLE_CODE_CARD_ADD);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isFromWriteOrder) {
					// In order mode an entry must have a mobile number before it can be returned.
					// Otherwise the editor opens so the number can be filled in.
					if(StringUtils.isEmpty(((PeopleCard) peopleAdapter.getItem(position)).getMobile())) {
						editPeople(position);						
					} else {
						Intent intent = new Intent();
						intent.putExtra("people", (Serializable) peopleAdapter.getItem(position));
						// The caller receives the tapped item under "people" with result code 112,
						// and this screen closes.
						setResult(112, intent);
						finish();
					}
				} else {
					editPeople(position);
				}
			}

		});
	}
	
	public void editPeople(int position) {
		clickedPosition = position;
		Intent intent = new Intent(this, WriteCardActivity.class);
		// The editor receives the card under "card". onActivityResult reads the edited card back
		// from the same key.
		intent.putExtra("card", peopleCards.get(position));
		startActivityForResult(intent, NewContants.PEOPLE_CODE_CARD_MODIFY);
	}
	
	@Override
	protected void titleRightClick() {
		//完成
		exitPage();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without a "card" extra returns here. In that case the list is not refreshed and
		// super.onActivityResult is not reached.
		if(data == null || !data.hasExtra("card")) return;
		PeopleCard newCard = (PeopleCard) data.getSerializableExtra("card");
		switch (requestCode) {
		case NewContants.PEOPLE_CODE_CARD_ADD://添加（维护常用信息界面）
			// The new card counts as a duplicate if any existing entry has the same id_code. A
			// duplicate is rejected with a toast instead of being added.
			boolean flag = true;
			for (PeopleCard peopleCard : peopleCards) {
				if(peopleCard.getId_code().equals(newCard.getId_code())) {
					flag = false;
				}
			}
			
			if(flag) {
				peopleCards.add(newCard);
			} else {
				toast("该身份证已经添加过，请重新添加");
			}
			// After an add, every entry's checked flag is reset to 0, including entries that were
			// checked before.
			if (peopleCards != null && peopleCards.size() != 0) {
				for (int i = 0; i < peopleCards.size(); i++) {
					peopleCards.get(i).setChecked(0);
				}

			}
			break;
		case NewContants.PEOPLE_CODE_CARD_MODIFY://编辑界面
			// Result code 111 removes the edited entry. Any other code copies the name, id and
			// mobile into it and marks it checked.
			if(resultCode == 111) {
				peopleCards.remove(clickedPosition);
			}else {
				peopleCards.get(clickedPosition).setName(newCard.getName());
				peopleCards.get(clickedPosition).setId_code(newCard.getId_code());
				peopleCards.get(clickedPosition).setMobile(newCard.getMobile());
				peopleCards.get(clickedPosition).setChecked(1);
			}
			// With a non-empty user id the list is fetched again. When that response arrives,
			// setPeopleList replaces the local edit shown by setupAdapter below.
			if (!StringUtils.isEmpty(GalsafenApplication
					.getInstance().getUserId_2())) {
				loadTravelers();
			}
			break;
		}
		setupAdapter();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	private void setupAdapter() {
		// The adapter is built once over the current list. Later calls pass the list through
		// setItems, which is needed because setPeopleList swaps in a new list object.
		if(peopleAdapter == null) {
			peopleAdapter = new BaseHolderAdapter<PeopleCard>(this, peopleCards, R.layout.item_card_info) {
				@Override
				public void bindView(final CommonViewHolder holder, final PeopleCard card, final int position) {
					// An empty name or id leaves that row's text as it was.
					if (!StringUtils.isEmpty(card.getName())) {
						holder.setText2(R.id.tv_add_item_name, card.getName());
					}						
					if (!StringUtils.isEmpty(card.getId_code())) {
						holder.setText2(R.id.tv_add_item_num, card.getId_code());
					}                                                 
					TextView mobileTextView = (TextView) holder.findView(R.id.tv_add_item_mobile);
					if(!StringUtils.isEmpty(card.getMobile())) {
						mobileTextView.setText(card.getMobile());
						mobileTextView.setTextColor(getResources().getColor(R.color.used));
					} else {
						mobileTextView.setTextColor(getResources().getColor(R.color.gred));
						if(isFromWriteOrder) {
							mobileTextView.setText("请完善手机号后选择");
						} else {
							mobileTextView.setText("");
						}
					}
					
					TextView adultTextView = (TextView) holder.findView(R.id.tv_add_item_adult);
					// Any non-empty adult value other than "1" is shown as 儿童. An empty value or
					// "1" is shown as 成人.
					if(!StringUtils.isEmpty(card.getAdult()) && !card.getAdult().equals("1")) {
						adultTextView.setTextColor(getResources().getColor(R.color.orange));
						adultTextView.setBackgroundResource(R.drawable.layout_biankuang_corner_orange);
						adultTextView.setText("儿童");
					} else {
						adultTextView.setTextColor(getResources().getColor(R.color.new_price_color));
						adultTextView.setBackgroundResource(R.drawable.layout_biankuang_corner_bright_orange);
						adultTextView.setText("成人");
					}
					ImageView imageView = (ImageView) holder.findView(R.id.iv_add_item_check);
					// In order mode each row shows an edit area instead of the arrow, and that
					// area opens the editor for the row.
					if(isFromWriteOrder) {
						holder.findView(R.id.arrow).setVisibility(View.GONE);
						holder.findView(R.id.lo_add_item_update).setVisibility(View.VISIBLE);
						holder.setImageResource2(R.id.iv_add_item_check,
								R.drawable.icon_edit_contacts);
						holder.findView(R.id.lo_add_item_update).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								editPeople(position);
								// The card is changed after the editor starts: its adult value
								// becomes "1" and it is marked checked.
								card.setAdult("1");
								card.setChecked(1);
							}
						});
					} else {
						holder.findView(R.id.arrow).setVisibility(View.VISIBLE);
					}
				}
			};
			listView.setAdapter(peopleAdapter);
		} else {
			peopleAdapter.setItems(peopleCards);
		}		
	}
	
	private void exitPage() {
		defaultFinish();
	}
	
	@Override
	public void onBackPressed() {
		exitPage();
	}
}
