/*
 * Lists hotels fetched from a server and lets the user reorder, filter or keyword-search them.
 * Every load takes the same path: a PubsListLoader copies requestParams and calls loadHotelList on
 * a worker thread. Back on the UI thread it stores hotelList and runs PubsListAdapter, which binds
 * a PubsHotelAdapter or shows the retry bar. requestParams is the shared query that tab clicks,
 * searches, clearSearch and filter results edit before a new loader starts, and selectTab keeps
 * the highlighted tab in step with currentTab.
 */
package com.cn.caldedor;

import java.util.Comparator;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.text.TextWatcher;
import android.text.Editable;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.net.Uri;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cn.jalnenex.NewJsonPubs;
import com.cn.jalnenex.NewJsonPubsList;
import com.cn.jalvovia.HttpUtil;
import com.cn.beldelix.CommonUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

/**
 * 酒店列表显示 点击 订单预订酒店
 * 
 */
public class Activity_Pubs_listview extends Activity {
	
	/**
	 * Tab ids start at 1 because selectTab maps tab n to index n-1 of the two background arrays.
	 */
	private final int TAB_RECOMMEND = 1;
	private final int TAB_DISTANCE = 2;
	private final int TAB_FILTER = 3;
	private final int TAB_PRICE = 4;
	private final int TAB_KEYWORD = 5;
	
	/**
	 * Index order is recommend, distance, filter, price, search box. Both arrays must keep this
	 * order and a length of 5 to match selectTab.
	 */
	private int[] normalBackgrounds = new int[]{R.drawable.orangebar1,R.drawable.order77,R.drawable.order76,R.drawable.order77, R.drawable.edit_text};
	private int[] selectedBackgrounds = new int[]{R.drawable.orangebar,R.drawable.order771,R.drawable.order761,R.drawable.order771, R.drawable.edit_text_focus};
	
	/**
	 * Starts on recommend. onCreate switches it to TAB_KEYWORD when a keyword arrives, before
	 * updateTitle first runs.
	 */
	private int currentTab = TAB_RECOMMEND;
	
	//更新标题
	final void updateTitle(){
		// In keyword mode the title is the plain search text, not the encoded form sent to the
		// server.
		if(currentTab == TAB_KEYWORD){
			titleView.setText(keyword);
		} else {
			titleView.setText("酒店");
		}
	}
	
	//显示加载
	final void showLoading(){
		// bar2 holds the loading area and bar3 the retry prompt. Loading hides the retry prompt
		// until PubsListAdapter or the delay handler shows it again.
		bar2Layout.setVisibility(View.VISIBLE);
		bar3Layout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	PubsHotelAdapter hotelAdapter;
	private PubsListLoader hotelLoader;
	/**
	 * Current map point, read once in onCreate. If it is null, loadHotelList marks every mapped
	 * hotel's distance as -100.
	 */
	private GeoPoint location;
	private double latitude;
	private double longitude;

	/*
	 * 数据成分
	 */
	PubsListAdapter listAdapter = null;

	ListView listView = null;

	// json文件内容
	NewJsonPubsList hotelList = null;

	private ImageView imageView1;

	private ImageView imageView2;

	File cacheDir;

	/**
	 * True while the list shows keyword results. It stops loadHotelList from adding the intent's
	 * price, category and brand filters.
	 */
	boolean searching = false;
	private SharedPreferences prefs;

	private SharedPreferences.Editor prefsEditor;

	Intent intent;
	
	/**
	 * 搜索创建
	 */
	private LinearLayout searchLayout;
	EditText searchText;
	private Button clearButton;
	Button foundButton;
	String keyword;
	
	final void searchKeyword(){
		showLoading();
		// Clearing drops city, listorder and any filters, so the request carries only the keyword.
		requestParams.clear();
		searching = true;
		// Encoded for the request, while keyword keeps the plain text for the title. For example,
		// "a b" is sent as "a%20b".
		String txt = Uri.encode(searchText.getText().toString());
		requestParams.put("keyword", txt);
		keyword = searchText.getText().toString();
		selectTab(TAB_KEYWORD);
		updateTitle();
		// The loader copies requestParams now, so later edits do not change this request.
		PubsListLoader loader = new PubsListLoader(this);
		new Thread(loader).start();	
	}
	
	/**
	 * Undoes the query only if a search is active. It does not reload, so the next tab action or
	 * retry fetches with the restored city.
	 */
	final void clearSearch(){
		searchText.setText("");
		if(searching){
			requestParams.clear();
			// Resets the query to just the city from the launching intent, which also discards
			// filters merged from onActivityResult.
			requestParams.put("city", intent.getExtras().getString("city"));
			searching = false;
			updateTitle();
		}
	}
	
	private void initSearchViews(){
		searchText = (EditText) findViewById(R.id.search_txt);
		clearButton = (Button) findViewById(R.id.button_clear);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		
		//搜索
		PubsListSearchActionListener onAction = new PubsListSearchActionListener(this);
		searchText.setOnEditorActionListener(onAction);
		
		//清空
		PubsListClearListener onClear = new PubsListClearListener(this);
		clearButton.setOnClickListener(onClear);
		
		//输入监听
		PubsListSearchWatcher onTextChange = new PubsListSearchWatcher(this);
		searchText.addTextChangedListener(onTextChange);
	}
	
	/**
	 * Sorts in place without a new request. A non-empty hotelList is only ever set together with a
	 * new hotelAdapter in PubsListAdapter, so past the early return the adapter exists.
	 */
	private void sortByDistance(){
		if(hotelList == null || hotelList.getHotelList() == null || hotelList.getHotelList().size() == 0){
			return;
		}
		
		// Hotels marked -100 or -200 sort ahead of every measured distance.
		Collections.sort(hotelList.getHotelList(), new PubsDistanceComparator(this));
		hotelAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs on the loader's worker thread against the loader's own copy of the parameters, and
	 * returns a list even when the request fails.
	 */
	public NewJsonPubsList loadHotelList(HashMap<String, String> hashMap) {
		NewJsonPubsList list = new NewJsonPubsList();
		try {
			Intent intent = getIntent();
			// Outside keyword mode, the intent's filters are added and overwrite any same keys.
			// For example, a min_price chosen in the filter screen is replaced by the intent's
			// min_price whenever the intent has one.
			if (!searching) {
				String maxPrice = intent.getExtras().getString("max_price");
				String minPrice = intent.getExtras().getString("min_price");
				String brandName = intent.getExtras().getString("brand");
				String category = intent.getExtras().getString("category");
				if (maxPrice != null) {
					hashMap.put("max_price", maxPrice);
				}
				if (minPrice != null) {
					hashMap.put("min_price", minPrice);
				}
				if (category != null) {
					hashMap.put("category", category);
				}
				// A brand of "无" means no brand filter, so nothing is sent for it.
				if (brandName != null && !"无".equals(brandName)) {
					hashMap.put("brand_name", brandName);
				}
			}
			String result = HttpUtil.fetch("http://www.tourapp.example/index.php?m=app&c=hotel&a=hotel", hashMap, "UTF-8");
			// A null response is flagged with setNullPointer so that PubsListAdapter shows the
			// retry bar.
			if (result == null) {
				list.setNullPointer(true);
				return list;
			}
			list = new Gson().fromJson(result, NewJsonPubsList.class);
			for (int i = 0; i < list.getHotelList().size(); i++) {
				NewJsonPubs hotel = list.getHotelList().get(i);
				// The map field holds two numbers separated by "|", read as latitude then
				// longitude. For example, "31.2|121.5" gives 31.2 and 121.5, which are scaled by
				// 1E6 to 31200000 and 121500000 for the GeoPoint.
				if (hotel.getMap() != null && "" != hotel.getMap() && hotel.getMap().contains("|")) {
					String str = hotel.getMap();
					String[] temp = str.split("\\|");
					latitude = Double.parseDouble(temp[0]);
					longitude = Double.parseDouble(temp[1]);
					if (location != null) {
						double snsdistance = DistanceUtil.getDistance(
								new GeoPoint((int) (longitude * 1E6),
										(int) (latitude * 1E6)), location);
						// Stored in metres; PubsHotelAdapter divides by 1000 for display.
						hotel.setDistance(snsdistance);
					} else {
						// Negative markers: -100 means no current location and -200 means no
						// usable map field. Both leave the distance text blank in the list.
						hotel.setDistance(-100);
					}
				} else {
					hotel.setDistance(-200);
				}
			}
			Log.i(result, result);
			return list;
		} catch (Exception ex) {
		}
		// After an exception this returns whatever list had been built: the parsed list with
		// distances filled so far, or the empty one if parsing failed.
		return list;
	}

	public void exit() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubs_list);
		
		/*
		 * 这几个button 是用来更变背景图片的
		 */
		recommendButton = (Button) findViewById(R.id.junturecommend);
		distanceButton = (Button)findViewById(R.id.distance);
		filterButton = (Button) findViewById(R.id.listfilter);
		priceButton = (Button)findViewById(R.id.price);
		bar2Layout = (RelativeLayout) findViewById(R.id.bar2);
		bar3Layout = (LinearLayout) findViewById(R.id.bar3);
		
		// The base city comes from the launching intent's extras and is the starting parameter of
		// every non-search request.
		intent = getIntent();
		String cityName = intent.getExtras().getString("city");
		
		//获取关键字
		keyword = intent.getStringExtra("keyword");
		if(keyword != null && !keyword.equals(""))
			currentTab = TAB_KEYWORD;

		/*
		 * 顶部bar2的点击事件
		 */
		bar2Layout.setOnClickListener(new PubsListBarListener(this));

		progressBar = (ProgressBar) findViewById(R.id.bar4);
		/*
		 * foundButton 的实现
		 */
		foundButton = (Button) findViewById(R.id.btn_found);
		foundButton.setOnClickListener(new PubsListFoundListener(this));
		
		/*
		 * 标题的实现
		 */
		titleView = (TextView) findViewById(R.id.title_text);
		updateTitle();
		imageView1 = (ImageView) findViewById(R.id.titleleft);
		imageView1.setOnClickListener(new PubsListTitleLeftListener(this));
		imageView2 = (ImageView) findViewById(R.id.titlehorse);
		imageView2.setOnClickListener(new PubsListTitleHorseListener(this));
		/*
		 * 10秒后发送一个延时消息
		 */
		Message msg = new Message();
		Handler handler = new PubsListDelayHandler(this);
		// Posts an empty message to PubsListDelayHandler on this thread after 10 seconds. If no
		// list has arrived by then, the retry bar appears.
		handler.sendMessageDelayed(msg, 10000);

		// Read once; distances in every later load use this point.
		location = MainFragmentActivity.centerPoint;

		cacheDir = new File(MainFragmentActivity.getStorageRoot(), "cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		
		//搜索框创建
		initSearchViews();
		
		// Must exist before any loader is built, since PubsListLoader copies it in its
		// constructor.
		requestParams = new HashMap<String, String>();

		// Created before the first loader starts, because the loader's UI callback runs
		// listAdapter.
		listAdapter = new PubsListAdapter(this);
		
		requestParams.put("city", cityName);
		
		initSearchViews();
		
		//如果有关键字则直接进行搜索
		if(keyword != null && !keyword.equals("")){
			searchText.setText(keyword);
			// searchKeyword clears the city that was just added, so a launch with a keyword
			// searches without a city.
			searchKeyword();
		} else {
			PubsListLoader loader = new PubsListLoader(this);
			new Thread(loader).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request 707 comes back from Activity_Pubs_Screening. Request 808 can ask for that screen
		// to be opened.
		switch (requestCode) {
		case 707:
			
			// Only non-null extras are merged, so an unset filter keeps its previous value. The
			// "pubs" extra becomes the category parameter.
			if (data != null) {
				String minPrice = data.getStringExtra("min_price"); // 价格
				String maxPrice = data.getStringExtra("max_price"); 
				String cat = data.getStringExtra("pubs"); // 类型
				String city = data.getStringExtra("city");
				if(minPrice != null){
					requestParams.put("min_price", minPrice);
				}
				if(maxPrice != null){
					requestParams.put("max_price", maxPrice);
				}
				if(cat != null){
					requestParams.put("category", cat);
				}
				if(city != null){
					requestParams.put("city", data.getStringExtra("city"));
				}
				
				showLoading();
				PubsListLoader loader = new PubsListLoader(Activity_Pubs_listview.this);
				new Thread(loader).start();
			}
			
			break;
		case 808:
			if (data != null) {
				// When the extras carry "sy" equal to "sy", the screening screen opens with
				// request 707, so its answer returns through the case above.
				String a = data.getExtras().getString("sy");
				if ("sy".equals(a)) {
					startActivityForResult(new Intent(Activity_Pubs_listview.this,
							Activity_Pubs_Screening.class),707);
				}
			}
			break;
		}
	}

	ProgressBar progressBar;
	private TextView titleView;
	
	RelativeLayout bar2Layout ;
	LinearLayout bar3Layout;
	HashMap<String, String> requestParams;
	
	private Button recommendButton ;
	private Button distanceButton ;
	private Button filterButton ;
	private Button priceButton ;
	/**
	 * Highlights one tab. For example, selectTab(TAB_PRICE) sets currentTab to 4, so index 3 gets
	 * the selected background and white text and the other indexes get the normal background and
	 * list-item colour. The search box changes background only.
	 */
	void selectTab(int tabId){
		currentTab = tabId;
		
		int length = selectedBackgrounds.length;
		int[] backgrounds = new int[length];
		int[] colors = new int[length];
		
		for(int i = 0; i < length; i++){
			if(i + 1 == currentTab){
				backgrounds[i] = selectedBackgrounds[i];
				colors[i] = getResources().getColor(R.color.white);
			} else {
				backgrounds[i] = normalBackgrounds[i];
				colors[i] = getResources().getColor(R.color.listitem);
			}
		}
		
		recommendButton.setBackgroundResource(backgrounds[0]);
		recommendButton.setTextColor(colors[0]);
		distanceButton.setBackgroundResource(backgrounds[1]);
		distanceButton.setTextColor(colors[1]);
		filterButton.setBackgroundResource(backgrounds[2]);
		filterButton.setTextColor(colors[2]);
		priceButton.setBackgroundResource(backgrounds[3]);
		priceButton.setTextColor(colors[3]);
		searchLayout.setBackgroundResource(backgrounds[4]);
	}

	@Override
	public void finish() {
		// 第一个参数是存储名字，第二个调用权限
		prefs = getSharedPreferences("mData", 0);
		prefsEditor = prefs.edit();
		prefsEditor.remove("pubsprice");
		prefsEditor.remove("pubscategoryid");
		prefsEditor.remove("pubscategory");
		prefsEditor.remove("pubcity");
		prefsEditor.remove("pubcityid");
		prefsEditor.commit();
		super.finish();
	}
	
	public void onClick(View view){
		switch (view.getId()) {
		// Distance only re-sorts the loaded list on the device. A tap while already on this tab
		// does nothing.
		case R.id.distance:
			if(currentTab != TAB_DISTANCE){
				selectTab(TAB_DISTANCE);
				clearSearch();
				sortByDistance();
			}
			break;
		case R.id.listfilter:
			// There is no current-tab check, so every tap reopens the filter screen. Its answer
			// arrives in onActivityResult under 707.
			selectTab(TAB_FILTER);
			clearSearch();
			startActivityForResult(new Intent(Activity_Pubs_listview.this,
					Activity_Pubs_Screening.class),707);
			break;
		case R.id.price:
			if(currentTab != TAB_PRICE){
				selectTab(TAB_PRICE);
				clearSearch();
				showLoading();
				
				//升序还是降序
				if(requestParams.get("listorder") != null && "up".equals(requestParams.get("listorder"))){
					requestParams.put("listorder", "down");
				} else {
					requestParams.put("listorder", "up");
				}
				hotelLoader = new PubsListLoader(this);
				new Thread(hotelLoader).start();
			} 
			break;
		case R.id.junturecommend:
			if(currentTab != TAB_RECOMMEND){
				selectTab(TAB_RECOMMEND);
				clearSearch();
				showLoading();
				// Returning to recommend drops the sort order and every filter, including the
				// "pubs" key, while clearSearch above has left the city in place.
				requestParams.remove("listorder");
				requestParams.remove("min_price");
				requestParams.remove("max_price");
				requestParams.remove("category");
				requestParams.remove("pubs");
				hotelLoader = new PubsListLoader(this);
				new Thread(hotelLoader).start();
				
			}
			break;
		default:
			break;
		}
	}

	static class PubsListTitleLeftListener implements View.OnClickListener {
		private final Activity_Pubs_listview activity;

		PubsListTitleLeftListener(Activity_Pubs_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.exit();
		}
	}

	static class PubsListTitleHorseListener implements View.OnClickListener {
		private final Activity_Pubs_listview activity;

		PubsListTitleHorseListener(Activity_Pubs_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class PubsListFoundListener implements View.OnClickListener {
		private final Activity_Pubs_listview activity;

		PubsListFoundListener(Activity_Pubs_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.searchKeyword();
		}
	}

	static class PubsListClearListener implements View.OnClickListener {
		private final Activity_Pubs_listview activity;

		PubsListClearListener(Activity_Pubs_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.clearSearch();
		}
	}

	static class PubsListBarListener implements View.OnClickListener {
		private final Activity_Pubs_listview activity;

		PubsListBarListener(Activity_Pubs_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Reloads only while the retry bar is visible, so taps during loading or after a
			// successful load start nothing.
			if (activity.bar3Layout.getVisibility() == View.VISIBLE) { activity.showLoading(); new Thread(new PubsListLoader(activity)).start(); }
		}
	}

	/** 后台按当前条件取酒店，取到后交给 listAdapter 在界面线程显示 */
	static class PubsListLoader implements Runnable {
		private final Activity_Pubs_listview activity;
		private final HashMap<String, String> params;

		PubsListLoader(Activity_Pubs_listview activity) {
			this.activity = activity;
			// Copied on the UI thread at construction, so the worker never touches requestParams
			// and loadHotelList adds intent filters to this copy only.
			this.params = new HashMap<String, String>(activity.requestParams);
		}

		@Override
		public void run() {
			final NewJsonPubsList list = activity.loadHotelList(params);
			// hotelList and the list views are only changed on the UI thread, after the request
			// has finished.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.hotelList = list;
					activity.listAdapter.run();
				}
			});
		}
	}

	/** 显示酒店列表；没有结果时显示“点击重试”。点一行进入酒店详情 */
	static class PubsListAdapter implements Runnable {
		private final Activity_Pubs_listview activity;

		PubsListAdapter(Activity_Pubs_listview activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			NewJsonPubsList list = activity.hotelList;
			// A flagged, null or empty list clears any old adapter and shows retry. bar2 stays
			// visible with its progress hidden.
			if (list == null || list.isNullPointer() || list.getHotelList() == null || list.getHotelList().isEmpty()) {
				if (activity.listView != null) {
					activity.listView.setAdapter(null);
				}
				activity.bar3Layout.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				return;
			}
			activity.listView = (ListView) activity.findViewById(R.id.listview);
			// A fresh adapter per load reads activity.hotelList, which now holds the new list.
			activity.hotelAdapter = new PubsHotelAdapter(activity);
			activity.listView.setAdapter(activity.hotelAdapter);
			activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent info = new Intent(activity, Activity_Pub_Info.class);
					// The position indexes hotelList at click time. rdate and ldate are copied
					// from the intent that opened this list.
					info.putExtra("hotelid", activity.hotelList.getHotelList().get(position).getId());
					info.putExtra("rdate", activity.intent.getStringExtra("rdate"));
					info.putExtra("ldate", activity.intent.getStringExtra("ldate"));
					activity.startActivity(info);
				}
			});
			// Hides the loading area only after a successful bind.
			activity.bar2Layout.setVisibility(View.GONE);
		}
	}

	static class PubsHotelAdapter extends BaseAdapter {
		private final Activity_Pubs_listview activity;

		PubsHotelAdapter(Activity_Pubs_listview activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.hotelList.getHotelList().size();
		}

		@Override
		public Object getItem(int position) {
			return activity.hotelList.getHotelList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one. All four text fields are set on each call, so
			// no old values remain.
			View row = convertView != null ? convertView
					: activity.getLayoutInflater().inflate(R.layout.pubs_list_item, parent, false);
			NewJsonPubs hotel = activity.hotelList.getHotelList().get(position);
			((TextView) row.findViewById(R.id.item_name)).setText(hotel.getTitle());
			((TextView) row.findViewById(R.id.item_address)).setText(hotel.getPosition());
			((TextView) row.findViewById(R.id.item_price)).setText("￥" + hotel.getGalsafen_price() + "起");
			((TextView) row.findViewById(R.id.item_distance)).setText(hotel.getDistance() >= 0
					? String.format("%.1fkm", hotel.getDistance() / 1000) : "");
			return row;
		}
	}

	/** 按距离由近到远 */
	static class PubsDistanceComparator implements Comparator<NewJsonPubs> {
		/**
		 * The activity argument is unused. Ordering depends only on each hotel's distance,
		 * ascending.
		 */
		PubsDistanceComparator(Activity_Pubs_listview activity) {
		}

		@Override
		public int compare(NewJsonPubs a, NewJsonPubs b) {
			return Double.compare(a.getDistance(), b.getDistance());
		}
	}

	static class PubsListSearchActionListener implements TextView.OnEditorActionListener {
		private final Activity_Pubs_listview activity;

		PubsListSearchActionListener(Activity_Pubs_listview activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any editor action starts a search, and returning true consumes the action.
			activity.searchKeyword();
			return true;
		}
	}

	/** 有输入时显示清除按钮 */
	static class PubsListSearchWatcher implements TextWatcher {
		private final Activity_Pubs_listview activity;

		PubsListSearchWatcher(Activity_Pubs_listview activity) {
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
			activity.clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	/** 10 秒仍未取到时显示“点击重试” */
	static class PubsListDelayHandler extends Handler {
		private final Activity_Pubs_listview activity;

		PubsListDelayHandler(Activity_Pubs_listview activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// hotelList stays null until the first loader reports back. So this shows retry once,
			// and only if that first request is still pending after 10 seconds.
			if (activity.hotelList == null) {
				activity.bar3Layout.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
