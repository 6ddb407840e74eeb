/*
 * Runs the hotel search form: city, check-in date, stay length, price range and keyword. Defaults
 * are set in onCreate: a fixed city, today as check-in and a one-day stay. The city picker and the
 * calendar return their choices through onActivityResult. The add and minus buttons change
 * roomCount, which is also the number of days used for the check-out text. On search, the chosen
 * price label is turned into min and max strings and sent to the list screen with the keyword,
 * city id and both dates. A worker thread started in onCreate fetches categories into
 * categoryList.
 */
package com.cn.caldedor;

import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.text.TextWatcher;
import android.text.Editable;
import android.content.Context;
import com.cn.jalnenex.NewContants;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jalvovia.HttpUtil;
import com.cn.ralrazo.ui.CalendarView;
import com.cn.beldelix.CommonUtils;
import com.cn.jalnenex.City;
import com.cn.jalnenex.NewJsonPubsCate;
import com.cn.jalnenex.NewJsonPubsCateList;

public class Activity_PubsSearch extends Activity{
	/**
	 * 下拉菜单
	 */
	String[] priceOptions = {"不限" , "150元以下" , "150元-300元" ,  "300元-450元" , "450元-600元" , "600元-1000元" , "1000元以上" };
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 后退
	 * */
	private ImageView backButton;
	/**
	 * 主页
	 * */
	private ImageView homeButton;
	/**
	 * 意图传递
	 */
	private Intent launchIntent;
	/**
	 * 入住日期文本显示框
	 */
	private TextView checkInText;
	/**
	 * 入住日期信息
	 */
	private TextView checkInInfo;
	/**
	 * 房间数文本框
	 */
	private TextView roomCountText;
	/**
	 * Filled by CategoryFetchRunnable on a worker thread and null until that finishes.
	 */
	NewJsonPubsCateList categoryList;
	/**
	 * 城市名文本框
	 */
	private TextView cityText;
	/**
	 * 房间数增减按钮
	 */
	private  ImageView addButton; 
	private  ImageView minusButton;
	/**
	 * 城市对象数据模型
	 */

	private City selectedCity ;
	
	/**
	 * 最低价格
	 */
	private String minPrice;
	/**
	 * 最高价格
	 */
	private String maxPrice;
	/**
	 * Kept between 1 and 15 by the add and minus cases. It is also added to the check-in date to
	 * get the check-out text, both there and after a calendar pick.
	 */
	private int roomCount = 1;
	/**
	 * 入住时间
	 */
	private String checkInDate;
	/**
	 * 选择的品类
	 */
	private NewJsonPubsCate selectedCategory;
	/**
	 * 选择的价格
	 */
	private String selectedPrice;
	PriceAdapter priceAdapter;
	TextView priceText;
	/**
	 * Shows the check-out date followed by the weekday and a suffix. Search takes its first 10
	 * characters as the check-out date.
	 */
	private TextView stayDaysText;
	/**
	 * Hint shown only while the keyword field is empty.
	 */
	private TextView keywordInfo;
	/**
	 * 关键词输入文本框
	 */
	EditText keywordsEdit;
	/**
	 * 查询箭头
	 */
	ImageView searchArrow;
	/**
	 * 默认天数
	 */
	private int dayCount = 1;

	
	/**
	 * A blocking GET with no parameters, so it must run off the UI thread. Any exception is
	 * swallowed and the empty list object is returned. Log.i uses the response as both tag and
	 * message.
	 */
	public NewJsonPubsCateList fetchCategories(){
		NewJsonPubsCateList data = new NewJsonPubsCateList();
		try {
			String result = HttpUtil.get("http://www.hotels.example/index.php?m=app&c=hotel&a=category",null,"UTF-8");
			com.google.gson.Gson json = new com.google.gson.Gson();
			data = json.fromJson(result, NewJsonPubsCateList.class);
			Log.i(result, result);
		} catch (Exception e) {
		}
		return data;
	}
	
	public void goBack(){
		this.finish();
	}

	
	/**
	 * Request 0 comes from the calendar, CITY_NUM from the city picker, and 606 carries a price
	 * string. A null intent is ignored in every case.
	 */
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if(null != data) {
				if (data.getStringExtra("CAlENDARVIEW") != null) {
					checkInDate = data.getStringExtra("CAlENDARVIEW");
					checkInText.setText(checkInDate);
					try {
						// Check-out is check-in plus roomCount days, with that date's weekday.
						// With roomCount 2 it lands two days after check-in.
						stayDaysText.setText(CommonUtils.addDaysToDate(checkInDate, roomCount)+"("+CommonUtils.getWeekdayName(CommonUtils.addDaysToDate(checkInDate, roomCount))+
								")"+"离店");
						// Shows "today" when check-in is the current date, otherwise the number of
						// days from today followed by "days later".
						if(!CommonUtils.getCurrentDate().equals(checkInDate)) {
							checkInInfo.setText(CommonUtils.daysBetweenStandardDates(CommonUtils.getCurrentDate(), checkInDate) + "天后");
						}else {
							checkInInfo.setText("今天");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
        case NewContants.CITY_NUM:	
			if(null != data) {
				if(null!= data.getExtras()) {
					if (data.getExtras().get("city") != null) {
						Object obj = data.getExtras().get("city");
						// The picker returns a City object in the extras under the city key.
						selectedCity = (City) obj;
						cityText.setText(selectedCity.getCityname());
					}
				}
			}
			break;
		case 606:
			if(null != data) {
				if (data.getStringExtra("price") != null) {
					selectedPrice  = data.getStringExtra("price");
					priceText.setText(selectedPrice);
				}else{
					// Any 606 result without a price extra shows this label. That label matches
					// none of the ranges mapped on search.
					priceText.setText("无限");
				}
			}
			break;	
			}	
		
		}
	
	public void onClick(View v){
		switch (v.getId()) {
		// Both ids open the city picker with key 101, and its answer comes back under CITY_NUM.
		case R.id.room_bar:
		case R.id.pub_map:
			launchIntent = new Intent(this ,Activity_CitySelect.class);
			launchIntent.putExtra("key", 101);
			startActivityForResult(launchIntent , NewContants.CITY_NUM);
			break;
		case R.id.pubintroductionbar:
			launchIntent = new Intent(this , CalendarView.class);
			launchIntent.putExtra("hasPrice", false);
			startActivityForResult(launchIntent, 0);
			break;
			case R.id.add:
				// The count is read back from the displayed text, not the field. Below 15 it goes
				// up by one. Reaching 15 switches the add icon, and leaving 1 switches the minus
				// icon.
				if(Integer.parseInt(roomCountText.getText().toString()) < 15){
				roomCount = Integer.parseInt(roomCountText.getText().toString()) + 1;
				roomCountText.setText(String.valueOf(roomCount));
				if(Integer.parseInt(roomCountText.getText().toString()) > 1){
					minusButton.setImageResource(R.drawable.order33);
				}
				}
				if(Integer.parseInt(roomCountText.getText().toString()) == 15){
				 	addButton.setImageResource(R.drawable.order98);
				}
				// Check-in is re-read from its text so check-out is recomputed from what is on
				// screen, even when the count was already at 15 and did not change.
				checkInDate = (String) checkInText.getText();
				try {
					stayDaysText.setText(CommonUtils.addDaysToDate(checkInDate, roomCount)+"("+CommonUtils.getWeekdayName(CommonUtils.addDaysToDate(checkInDate, roomCount))+
							")"+"离店");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.minius:
				// Mirror of the add case with a floor of 1. At 1 nothing changes, including the
				// check-out text.
				if(Integer.parseInt(roomCountText.getText().toString()) > 1){
					roomCount = Integer.parseInt(roomCountText.getText().toString()) - 1;
					roomCountText.setText(String.valueOf(roomCount));
					if(Integer.parseInt(roomCountText.getText().toString()) == 1){
					minusButton.setImageResource(R.drawable.order31);
					}
					if(Integer.parseInt(roomCountText.getText().toString()) < 15){
					addButton.setImageResource(R.drawable.order32);
					}
					            checkInDate = (String) checkInText.getText();
								try {
									stayDaysText.setText(CommonUtils.addDaysToDate(checkInDate, roomCount)+"("+CommonUtils.getWeekdayName(CommonUtils.addDaysToDate(checkInDate, roomCount))+
											")"+"离店");
								} catch (Exception e) {
									e.printStackTrace();
								}
								}
				
				break;
			case R.id.pub_search:
				// Each known label sets both bounds, and "不限" clears them to null. Any other
				// label, such as "无限", leaves minPrice and maxPrice as they were, which is null on
				// the first search.
				if(priceText.getText().toString().equals("150元以下")){
					minPrice = "0";
					maxPrice = "150";
				}
				if(priceText.getText().toString().equals("150元-300元")){
					minPrice = "150";
					maxPrice = "300";
				}
				if(priceText.getText().toString().equals("300元-450元")){
					minPrice = "300";
					maxPrice = "450";
				}
				if(priceText.getText().toString().equals("450元-600元")){
					minPrice = "450";
					maxPrice = "600";
				}
				if(priceText.getText().toString().equals("600元-1000元")){
					minPrice = "600";
					maxPrice = "1000";
				}
				if(priceText.getText().equals("1000元以上")){
					minPrice = "1000";
					maxPrice = "9999";
				}
				if(priceText.getText().equals("不限")){
					minPrice = null;
					maxPrice = null;
				}
				Bundle data = new Bundle();
				data.putString("keyword", keywordsEdit.getText().toString());
				data.putString("min_price", minPrice);
				data.putString("max_price", maxPrice);
				// selectedCity is always set because onCreate creates a default before any pick.
				data.putString("city", selectedCity.getCityid());
				data.putString("rdate", checkInText.getText().toString().trim());
				// Assumes the check-out date is the first 10 characters of stayDaysText.
				data.putString("ldate", stayDaysText.getText().toString().trim().substring(0, 10));
				// A category is sent only when one has been chosen.
				if(selectedCategory != null){
					data.putString("category", selectedCategory.getId());
				}
				launchIntent = new Intent(this , Activity_Pubs_listview.class);
				launchIntent.putExtras(data);
				startActivity(launchIntent);
				break;
				case R.id.star_bar:{
						if(priceOptions == null){
							Toast.makeText(this, "请检查网路连接", Toast.LENGTH_SHORT).show();
						}else{
						// A styled dialog lists priceOptions and is made 40 pixels narrower than
						// the display. PriceItemClickListener writes the pick into priceText and
						// closes it.
						Dialog dialog=new Dialog(this, R.style.dialogStyle);
						LayoutInflater inflater = LayoutInflater.from(this); 
						View layout = inflater.inflate(R.layout.room, null);
						PriceOptionAdapter adapter=new PriceOptionAdapter(this, this);
						ListView listVIew = (ListView) layout.findViewById(R.id.listview);
						TextView titleText = (TextView) layout.findViewById(R.id.title_text);
						titleText.setText("价格");
						listVIew.setAdapter(adapter);
						listVIew.setOnItemClickListener(new PriceItemClickListener(this , dialog));
						WindowManager m = this.getWindowManager();
						Display d = m.getDefaultDisplay();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								d.getWidth() - 40, LinearLayout.LayoutParams.WRAP_CONTENT);
						dialog.setContentView(layout,params);
						dialog.show();
					}
				break;
			}
			default:
			break;
		}
	}
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubs_search);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("酒店");
		backButton = (ImageView)findViewById(R.id.titleleft);
		backButton.setOnClickListener(new PubsBackListener(this));
		homeButton = (ImageView)findViewById(R.id.titlehorse);
		homeButton.setOnClickListener(new PubsHomeListener(this));
		// The default city gives search a city name and id before the picker is ever used.
		selectedCity = new City();
		selectedCity.setCityname("西安市");
		selectedCity.setCityid("610100");
		priceText = (TextView) findViewById(R.id.star_info);
		checkInText = (TextView)findViewById(R.id.pub_introduction_ritht);
		roomCountText = (TextView)findViewById(R.id.order_countet);
		minusButton = (ImageView)findViewById(R.id.minius);
		checkInText.setText(CommonUtils.getCurrentDate());
		keywordInfo = (TextView) findViewById(R.id.key_info);
		addButton = (ImageView)findViewById(R.id.add);
		checkInInfo = (TextView)findViewById(R.id.date_address);
		stayDaysText = (TextView)findViewById(R.id.days_info);
		cityText = (TextView)findViewById(R.id.room_address);
		keywordsEdit = (EditText) findViewById(R.id.date_search_keywords_editText);
		searchArrow = (ImageView)findViewById(R.id.search_arrow);
		searchArrow.setOnClickListener(new SearchArrowListener(this));
		keywordsEdit.addTextChangedListener(new KeywordWatcher(this));
		// dayCount is 1 here, so the first check-out text is the day after today.
		checkInDate = CommonUtils.getCurrentDate();                             
		try {
			stayDaysText.setText(CommonUtils.addDaysToDate(checkInDate, dayCount)+"("+CommonUtils.getWeekdayName(CommonUtils.addDaysToDate(checkInDate, dayCount))+
					")"+"离店");
		} catch (Exception e) {
			e.printStackTrace();
		}
		CategoryFetchRunnable runnable = new CategoryFetchRunnable(this);
		priceAdapter = new PriceAdapter(this);
		// The category fetch blocks on the network, so it runs on its own thread.
		Thread thread = new Thread(runnable);
		thread.start();
	}	
	
	
	

	static class PubsBackListener implements View.OnClickListener {
		private final Activity_PubsSearch activity;

		PubsBackListener(Activity_PubsSearch activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.goBack();
		}
	}

	static class PubsHomeListener implements View.OnClickListener {
		private final Activity_PubsSearch activity;

		PubsHomeListener(Activity_PubsSearch activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class SearchArrowListener implements View.OnClickListener {
		private final Activity_PubsSearch activity;

		SearchArrowListener(Activity_PubsSearch activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clearing the text fires KeywordWatcher, which shows the hint again and hides this
			// arrow.
			activity.keywordsEdit.setText("");
		}
	}

	/** 后台取酒店品类 */
	static class CategoryFetchRunnable implements Runnable {
		private final Activity_PubsSearch activity;

		CategoryFetchRunnable(Activity_PubsSearch activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.categoryList = activity.fetchCategories();
		}
	}

	static class PriceAdapter extends ArrayAdapter<String> {
		PriceAdapter(Activity_PubsSearch activity) {
			// Lists the same priceOptions array the search case maps back to ranges.
			super(activity, android.R.layout.simple_list_item_1, activity.priceOptions);
		}
	}

	static class PriceOptionAdapter extends ArrayAdapter<String> {
		PriceOptionAdapter(Context context, Activity_PubsSearch activity) {
			super(context, android.R.layout.simple_list_item_1, activity.priceOptions);
		}
	}

	static class PriceItemClickListener implements AdapterView.OnItemClickListener {
		private final Activity_PubsSearch activity;
		private final Dialog dialog;

		PriceItemClickListener(Activity_PubsSearch activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The dialog's adapter is built from priceOptions, so the clicked position indexes
			// that array directly.
			activity.priceText.setText(activity.priceOptions[position]);
			dialog.dismiss();
		}
	}

	/** 有关键词时隐藏提示、显示清除箭头 */
	static class KeywordWatcher implements TextWatcher {
		private final Activity_PubsSearch activity;

		KeywordWatcher(Activity_PubsSearch activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Hint and clear arrow always take opposite visibility: the hint shows only when the
			// text is empty.
			boolean empty = s.length() == 0;
			activity.keywordInfo.setVisibility(empty ? View.VISIBLE : View.GONE);
			activity.searchArrow.setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}
}
