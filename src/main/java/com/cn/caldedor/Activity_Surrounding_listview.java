/*
 * Lists tour routes for the city and activity type passed in the intent. A recommended tab, a
 * filter tab, a price-order tab and a keyword search box share one highlighted-tab state. Each
 * change of criteria starts a ListDataTask on a new thread; the task copies queryParams, takes a
 * new generation number, and hands its result to showList only if no newer task has started since.
 * fetchList adds city and type criteria and the stored filter choices unless a search is active,
 * and ScenicListAdapter draws rows straight from the scenicList field that showList sets. Tapping
 * a row opens a route detail page; a ten-second timer and a tap on the empty layout give a retry
 * path.
 */
package com.cn.caldedor;

import com.cn.jalnenex.JsonScenic;
import android.widget.BaseAdapter;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.text.TextWatcher;
import android.os.Handler;
import android.text.Editable;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.net.Uri;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.cn.jalvovia.HttpUtil;
import com.cn.obvovan.OptionSelector;
import com.cn.beldelix.CommonUtils;
import com.cn.jalnenex.City;
import com.cn.jalnenex.JsonScenicList;

import java.io.File;
import java.util.HashMap;

public class Activity_Surrounding_listview extends Activity {

	private Button filterButton;
	private Button filterButton1;
	private Button priceButton;

	Button foundButton;
	RelativeLayout listContainer;
	LinearLayout emptyLayout;
	ProgressBar progressBar;
	OptionSelector dateSelector, themeSelector;
	ScenicListAdapter adapter = null;
	ListView listView = null;
	JsonScenicList scenicList = null;
	private ImageView titleHorseIcon;
	String keyword;
	private SharedPreferences prefs;
	private SharedPreferences.Editor tev;

	private ImageView backButton;
	/**
	 * 2 by default; onCreate sets 3 when the city id parses below 100.
	 */
	int destinationType = 2;
	private Button recommendButton;

	private ListDataTask listLoader;
	/**
	 * Incremented by each ListDataTask constructor; a result is shown only if its task still holds
	 * the latest value.
	 */
	int loadGeneration;
	File cacheDir;
	private Intent intent;
	private TextView titleText;
	private String[] dayOptions = { "不限", "一日", "二日", "三日" };
	private String[] themeOptions = { "不限", "自由行", "跟团游" };
	private String dayLabel = "游玩天数";
	private String themeLabel = "参团选择";

	HashMap<String, String> filterParams, queryParams;
	int activityType;
	City city;
	private LinearLayout searchLayout;
	private Button clearButton;
	EditText searchInput;
	boolean searchActive = false;
	SearchLoadTask listTask;

	/**
	 * Tab modes 1 to 4. selectTab maps mode m to index m-1 of the background arrays, whose order
	 * is the recommend button, the filter button, the price button, then the search box.
	 */
	private final int MODE_NEARBY = 0x01;
	private final int MODE_DOMESTIC = 0x02;
	private final int MODE_OUTBOUND = 0x03;
	private final int MODE_FREE = 0x04;

	private int currentTab = MODE_NEARBY;
	private int[] normalBackgrounds = new int[] { R.drawable.orangebar1,
			R.drawable.order72, R.drawable.order71, R.drawable.edit_text };
	private int[] selectedBackgrounds = new int[] { R.drawable.orangebar,
			R.drawable.order721, R.drawable.order711,
			R.drawable.edit_text_focus };

	/**
	 * In search mode the title is the keyword; otherwise it follows activityType 1 to 5, and any
	 * other value leaves the title text unchanged.
	 */
	final void updateTitle() {
		if (currentTab == MODE_FREE) {
			titleText.setText(keyword);
		} else {
			switch (activityType) {
			case 1:
				titleText.setText("周边游");
				break;
			case 2:
				titleText.setText("国内游");
				break;
			case 3:
				titleText.setText("出境游");
				break;
			case 4:
				titleText.setText("自由行");
				break;
			case 5:
				titleText.setText("跟团游");
				break;
			}
		}
	}

	final void showLoading() {
		listContainer.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts a keyword search. queryParams is rebuilt from scratch with only tourstype for types 1
	 * to 3 and the URL-encoded keyword, and searchActive makes fetchList skip the city and filter
	 * criteria. The title uses the raw text while the request gets the encoded form; selectTab
	 * must come before updateTitle so the title switches to the keyword.
	 */
	final void search() {
		showLoading();
		queryParams.clear();
		searchActive = true;
		switch (activityType) {
		case 1:
			queryParams.put("tourstype", "1");
			break;
		case 2:
			queryParams.put("tourstype", "2");
			break;
		case 3:
			queryParams.put("tourstype", "3");
			break;
		}
		final String key = Uri.encode(searchInput.getText().toString());
		queryParams.put("keyword", key);
		keyword = searchInput.getText().toString();
		selectTab(MODE_FREE);
		updateTitle();
		final ListDataTask loadTask = new ListDataTask(this);
		new Thread(loadTask).start();
	}

	/**
	 * Does nothing unless a search is active. Otherwise it empties the box and queryParams, which
	 * also drops any listorder. Callers select their tab first, so updateTitle here shows the
	 * activity-type title rather than the keyword.
	 */
	final void clearSearch() {
		if (searchActive) {
			searchInput.setText("");
			queryParams.clear();
			searchActive = false;
			updateTitle();
		}
	}

	/**
	 * Any editor action starts a search, the clear button clears it, and the watcher shows the
	 * clear button only while there is text.
	 */
	private void bindSearchViews() {
		searchInput = (EditText) findViewById(R.id.search_txt);
		clearButton = (Button) findViewById(R.id.button_clear);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchInput
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		final SearchTextWatcher searchWatcher = new SearchTextWatcher(this);
		searchInput.addTextChangedListener(searchWatcher);
	}

	/**
	 * Runs on the worker thread with the task's own copy of the criteria. It adds city and type
	 * keys read from the intent, then the stored filter choices, which are put last so they
	 * override type defaults such as offerednature.
	 */
	public JsonScenicList fetchList(final HashMap<String, String> criteria) {
		JsonScenicList result = new JsonScenicList();
		try {
			final Intent intent = getIntent();
			final City city = (City) intent.getExtras().getSerializable("city");

			if (!searchActive) {
				if (activityType == 1) {
					criteria.put("city", city.getCityid());
					criteria.put("tourstype", "1");
				} else if (activityType == 2) {
					criteria.put("city", city.getCityid());
					criteria.put("tourstype", "2");
				} else if (activityType == 3) {
					criteria.put("outdestination", city.getCityid());
					criteria.put("tourstype", "3");
				} else if (activityType == 4) {
					// For types 4 and 5, the result extra picks city ("in") or outdestination
					// ("out"), then the id picks again: empty or above 100 sets city, otherwise
					// outdestination, so both keys can end up set. Example: result "out" with id
					// "150" sets outdestination and city, both "150". A non-numeric id makes
					// parseInt throw; the catch then returns the empty default result.
					if ((intent.getStringExtra("result") != null)
							&& (intent.getStringExtra("result").equals("in"))) {
						criteria.put("city", city.getCityid());
					} else if ((intent.getStringExtra("result") != null)
							&& (intent.getStringExtra("result").equals("out"))) {
						criteria.put("outdestination", city.getCityid());
					}
					if (city.getCityid().equals("")
							|| (Integer.parseInt(city.getCityid()) > 100)) {
						criteria.put("city", city.getCityid());
					} else {
						criteria.put("outdestination", city.getCityid());
					}
					criteria.put("offerednature", "2");
				} else if (activityType == 5) {
					if ((intent.getStringExtra("result") != null)
							&& (intent.getStringExtra("result").equals("in"))) {
						criteria.put("city", city.getCityid());
					} else if ((intent.getStringExtra("result") != null)
							&& (intent.getStringExtra("result").equals("out"))) {
						criteria.put("outdestination", city.getCityid());
					}
					if (city.getCityid().equals("")
							|| (Integer.parseInt(city.getCityid()) > 100)) {
						criteria.put("city", city.getCityid());
					} else {
						criteria.put("outdestination", city.getCityid());
					}
					criteria.put("offerednature", "1");
				}
				if (filterParams != null) {
					if (filterParams.get("playday") != null) {
						criteria.put("playday", filterParams.get("playday"));
					}
					if (filterParams.get("category") != null) {
						criteria.put("category", filterParams.get("category"));
					}
					if (filterParams.get("offerednature") != null) {
						criteria.put("offerednature",
								filterParams.get("offerednature"));
					}
					if (filterParams.get("tourstype") != null) {
						criteria.put("tourstype", filterParams.get("tourstype"));
					}
				}
			}
			final String jsonString = HttpUtil.request(
					"http://www.tours-app.example/index.php?m=app&c=tours&a=tours",
					criteria, "UTF-8");
			// The flag marks the default result, which is what gets returned if a later step
			// throws; showList treats a set flag as no data.
			if (jsonString == null) {
				result.setNullPointer(true);
			}
			// load json string to entity
			Log.i(jsonString, jsonString);
			result = new com.google.gson.Gson().fromJson(jsonString, JsonScenicList.class);
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Called only for activityType 1. The day options drive filterButton and the theme options
	 * drive priceButton, and both callbacks write filterParams and reload. For other types
	 * filterParams stays null until the screening screen returns, and fetchList checks for that.
	 */
	public void initSelectors() {
		filterParams = new HashMap<String, String>();
		queryParams = new HashMap<String, String>();
		final DaySelectCallback dayCallback = new DaySelectCallback(this);
		final ThemeSelectCallback themeCallback = new ThemeSelectCallback(this);
		dateSelector = new OptionSelector(getApplicationContext(), filterButton,
				dayCallback, dayOptions, dayLabel);
		themeSelector = new OptionSelector(getApplicationContext(), priceButton,
				themeCallback, themeOptions, themeLabel);
	}

	/**
	 * Highlights the tab for mode and resets the others; the search box gets only a background,
	 * with no text colour set. Example: MODE_OUTBOUND is 3, so index 2, the price button, gets the
	 * selected drawable and white text.
	 */
	void selectTab(final int mode) {
		currentTab = mode;
		final int length = selectedBackgrounds.length;
		final int[] backgrounds = new int[length];
		final int[] textentColors = new int[length];
		for (int i = 0; i < length; i++) {
			if (i + 1 == currentTab) {
				backgrounds[i] = selectedBackgrounds[i];
				textentColors[i] = getResources().getColor(R.color.white);
			} else {
				backgrounds[i] = normalBackgrounds[i];
				textentColors[i] = getResources().getColor(R.color.listitem);
			}
		}
		recommendButton.setBackgroundResource(backgrounds[0]);
		recommendButton.setTextColor(textentColors[0]);
		filterButton.setBackgroundResource(backgrounds[1]);
		filterButton.setTextColor(textentColors[1]);
		priceButton.setBackgroundResource(backgrounds[2]);
		priceButton.setTextColor(textentColors[2]);
		searchLayout.setBackgroundResource(backgrounds[3]);
	}

	@Override
	public void finish() {
		// Removes the five stored filter keys from the mData preferences with a synchronous
		// commit, then closes.
		prefs = this.getSharedPreferences("mData", MODE_PRIVATE);
		tev = prefs.edit();
		tev.remove("daysStr");
		tev.remove("themeStr");
		tev.remove("natureStr");
		tev.remove("daysStrTag");
		tev.remove("themeStrTag");
		tev.commit();
		super.finish();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent i) {
		// Request 0 returns from the screening screen opened by the filter tab. Both maps are
		// replaced, so earlier filters, search terms and price order are all dropped before the
		// new choices are read.
		switch (requestCode) {
		case 0:
			if (i != null) {
				filterParams = new HashMap<String, String>();
				queryParams = new HashMap<String, String>();
				// 把筛选信息保存到filterParams里
				if (i.getStringExtra("days") != null) {
					filterParams.put("playday", i.getStringExtra("days"));
				}
				if (i.getStringExtra("nature") != null) {
					// The first two known labels set offerednature to "2" and "1", the last two
					// set tourstype to "2" and "3"; any other label adds nothing.
					final String nature = i.getStringExtra("nature");
					if (nature.equals("自由行")) {
						filterParams.put("offerednature", "2");
					} else if (nature.equals("跟团游")) {
						filterParams.put("offerednature", "1");
					} else if (nature.equals("国内游")) {
						filterParams.put("tourstype", "2");
					} else if (nature.equals("出境游")) {
						filterParams.put("tourstype", "3");
					}
				}
				if (i.getStringExtra("theme") != null) {
					filterParams.put("category", i.getStringExtra("theme"));
				}
				listContainer.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// 开始进行信息搜索
				final ListDataTask loadTask = new ListDataTask(this);
				new Thread(loadTask).start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches tab clicks by view id. For activityType 1, the price and filter tabs only change
	 * the highlight here.
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.price:
			if (activityType == 1) {
				selectTab(MODE_OUTBOUND);
			} else {
				// Tapping the price tab again while it is active does nothing; otherwise the order
				// is set and a reload starts. listorder becomes "down" only when a listorder is
				// already set and sort is "priceasc"; otherwise it becomes "up".
				if (currentTab != MODE_OUTBOUND) {
					selectTab(MODE_OUTBOUND);
					showLoading();
					if ((queryParams.get("listorder") != null)
							&& "priceasc".equals(queryParams.get("sort"))) {
						queryParams.put("listorder", "down");
					} else {
						queryParams.put("listorder", "up");
					}
					listLoader = new ListDataTask(this);
					new Thread(listLoader).start();
				}
			}
			break;
		case R.id.junturecommend:
			// Returns to the default list. The tab is selected before clearSearch so the title is
			// worked out for the new tab, and the price order is removed.
			if (currentTab != MODE_NEARBY) {
				selectTab(MODE_NEARBY);
				clearSearch();
				showLoading();
				queryParams.remove("listorder");
				listLoader = new ListDataTask(this);
				new Thread(listLoader).start();
			}
			break;
		case R.id.listfilter:

			if (activityType == 1) {
				selectTab(MODE_DOMESTIC);
				break;
			}
			// The screening result comes back through onActivityResult with request code 0.
			selectTab(MODE_DOMESTIC);
			clearSearch();
			final Intent intent = new Intent(Activity_Surrounding_listview.this,
					Activity_Travel_Screening.class);
			intent.putExtra("activityType", activityType);
			startActivityForResult(intent, 0);
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surrounding_list);
		recommendButton = (Button) findViewById(R.id.junturecommend);
		filterButton = (Button) findViewById(R.id.listfilter);
		filterButton1 = (Button) findViewById(R.id.listfilter1);
		priceButton = (Button) findViewById(R.id.price);
		listContainer = (RelativeLayout) findViewById(R.id.bar2);
		emptyLayout = (LinearLayout) findViewById(R.id.bar3);
		listContainer.setOnClickListener(new ResultBarClickListener(this));
		progressBar = (ProgressBar) findViewById(R.id.bar4);
		titleText = (TextView) findViewById(R.id.title_text);
		intent = getIntent();
		// getExtras() and city are used without null checks; city.getCityid() is read below and in
		// every fetchList.
		activityType = intent.getExtras().getInt("activityType");
		city = (City) intent.getExtras().getSerializable("city");
		keyword = intent.getStringExtra("keyword");
		if ((keyword != null) && !keyword.equals("")) {
			currentTab = MODE_FREE;
		}
		updateTitle();
		if (activityType == 1) {
			initSelectors();
		}
		// An empty id or an id of 100 or more keeps destinationType at 2; a numeric id below 100,
		// for example "35", sets 3. The empty check runs first so parseInt never gets an empty
		// string.
		if ((city.getCityid().equals(""))
				|| !(Integer.parseInt(city.getCityid()) < 100)) {
		} else {
			destinationType = 3;
		}
		backButton = (ImageView) findViewById(R.id.titleleft);
		backButton.setOnClickListener(new ListBackClickListener(this));
		titleHorseIcon = (ImageView) findViewById(R.id.titlehorse);
		titleHorseIcon.setOnClickListener(new ListTitleHorseClickListener(this));
		foundButton = (Button) findViewById(R.id.btn_found);
		foundButton.setOnClickListener(new FoundClickListener(this));
		// Ten-second timer: ListDelayHandler shows the retry layout if no list has been shown by
		// then.
		new ListDelayHandler(this).sendMessageDelayed(new Message(), 10000);
		cacheDir = new File(MainFragmentActivity.getStorageRoot(), "cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Created again here after initSelectors, so for type 1 the map built there is replaced.
		// The adapter must exist before any ListDataTask reaches showList.
		queryParams = new HashMap<String, String>();
		adapter = new ScenicListAdapter(this);

		// Search views are bound before search() because search reads searchInput and calls
		// selectTab, which sets the search box background.
		bindSearchViews();
		if ((keyword != null) && !keyword.equals("")) {
			searchInput.setText(keyword);
			search();
		} else {
			final ListDataTask loadTask = new ListDataTask(this);
			new Thread(loadTask).start();
		}
	}

	static class ListBackClickListener implements View.OnClickListener {
		private final Activity_Surrounding_listview activity;

		ListBackClickListener(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class ListTitleHorseClickListener implements View.OnClickListener {
		private final Activity_Surrounding_listview activity;

		ListTitleHorseClickListener(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class FoundClickListener implements View.OnClickListener {
		private final Activity_Surrounding_listview activity;

		FoundClickListener(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.search();
		}
	}

	static class ClearClickListener implements View.OnClickListener {
		private final Activity_Surrounding_listview activity;

		ClearClickListener(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.clearSearch();
		}
	}

	static class ResultBarClickListener implements View.OnClickListener {
		private final Activity_Surrounding_listview activity;

		ResultBarClickListener(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Taps act only while the retry layout is visible, and restart the load with the
			// current queryParams.
			if (activity.emptyLayout.getVisibility() == View.VISIBLE) { activity.showLoading(); new Thread(new ListDataTask(activity)).start(); }
		}
	}

	/** 后台按当前条件取线路，取到后在界面线程显示；没有结果时显示“点击重试”。点一行进入线路详情 */
	static class ListDataTask implements Runnable {
		private final Activity_Surrounding_listview activity;
		private final HashMap<String, String> criteria;
		private final int generation;

		/**
		 * Built on the UI thread. Copying queryParams keeps later edits out of this request, and
		 * the pre-increment gives this task the newest generation. Example: task A gets 1 and task
		 * B gets 2; when A's result arrives, loadGeneration is 2, so A's list is dropped and only
		 * B's is shown.
		 */
		ListDataTask(Activity_Surrounding_listview activity) {
			this.activity = activity;
			this.criteria = new HashMap<String, String>(activity.queryParams);
			this.generation = ++activity.loadGeneration;
		}

		@Override
		public void run() {
			final JsonScenicList list = activity.fetchList(criteria);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (generation == activity.loadGeneration) {
						activity.showList(list);
					}
				}
			});
		}
	}

	final void showList(JsonScenicList list) {
		// A null list, a set nullPointer flag, or a missing or empty tours list all count as no
		// data: scenicList is cleared so the adapter shows no rows, and the retry layout replaces
		// the spinner.
		if (list == null || list.isNullPointer() || list.getToursList() == null || list.getToursList().isEmpty()) {
			scenicList = null;
			adapter.notifyDataSetChanged();
			emptyLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			return;
		}
		scenicList = list;
		// Each successful load attaches the same adapter again along with a new click listener;
		// the listener reads scenicList at tap time, so it follows later loads.
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JsonScenic scenic = scenicList.getToursList().get(position);
				// 自由行（offered_nature 2）进入自由行详情，其余进入跟团详情
				Intent info = new Intent(Activity_Surrounding_listview.this, "2".equals(scenic.getOffered_nature())
						? Activity_Surounding_Info_Free.class : Activity_Surrounding_Info.class);
				// Activity_Surrounding_Info reads activityType, tourstype and scenic in its
				// onCreate; tourstype comes from the row's own tour type.
				info.putExtra("activityType", activityType);
				info.putExtra("city", city);
				info.putExtra("scenic", scenic);
				info.putExtra("tourstype", scenic.getTours_type());
				startActivity(info);
			}
		});
		listContainer.setVisibility(View.GONE);
	}

	static class ScenicListAdapter extends BaseAdapter {
		private final Activity_Surrounding_listview activity;

		ScenicListAdapter(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Reads the activity's scenicList directly, so calling notifyDataSetChanged after
			// showList changes it is enough; a null list gives no rows.
			return activity.scenicList == null ? 0 : activity.scenicList.getToursList().size();
		}

		@Override
		public Object getItem(int position) {
			return activity.scenicList.getToursList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the recycled row when one is given, otherwise inflates a new one; every field
			// is rewritten, so a reused row keeps no old text.
			View row = convertView != null ? convertView
					: activity.getLayoutInflater().inflate(R.layout.pubs_list_item, parent, false);
			// The distance field shows the travel mode: offered_nature "2" gives one label and any
			// other value the other, the same test showList uses to pick the detail page.
			JsonScenic scenic = activity.scenicList.getToursList().get(position);
			((TextView) row.findViewById(R.id.item_name)).setText(scenic.getTitle());
			((TextView) row.findViewById(R.id.item_address)).setText(scenic.getSpend_time());
			((TextView) row.findViewById(R.id.item_price)).setText("￥" + scenic.getGalsafen_price() + "起");
			((TextView) row.findViewById(R.id.item_distance)).setText("2".equals(scenic.getOffered_nature()) ? "自由行" : "跟团游");
			return row;
		}
	}

	static class SearchLoadTask {
	}

	/** 游玩天数：不限时去掉条件 */
	static class DaySelectCallback implements OptionSelector.Callback {
		private final Activity_Surrounding_listview activity;

		DaySelectCallback(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onSelected(int position, String option) {
			// position is the option index: 0 removes the filter, and positions 1 to 3 become
			// playday "1" to "3". The option text is not used, and every choice reloads with the
			// current filters.
			if (position == 0) {
				activity.filterParams.remove("playday");
			} else {
				activity.filterParams.put("playday", String.valueOf(position));
			}
			activity.showLoading();
			new Thread(new ListDataTask(activity)).start();
		}
	}

	/** 参团选择：自由行 2，跟团游 1，不限时去掉条件 */
	static class ThemeSelectCallback implements OptionSelector.Callback {
		private final Activity_Surrounding_listview activity;

		ThemeSelectCallback(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public void onSelected(int position, String option) {
			if (position == 0) {
				activity.filterParams.remove("offerednature");
			} else {
				activity.filterParams.put("offerednature", position == 1 ? "2" : "1");
			}
			activity.showLoading();
			new Thread(new ListDataTask(activity)).start();
		}
	}

	static class SearchEditorActionListener implements TextView.OnEditorActionListener {
		private final Activity_Surrounding_listview activity;

		SearchEditorActionListener(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any editor action, not only the search key, runs the search, and returning true
			// consumes the event.
			activity.search();
			return true;
		}
	}

	/** 有输入时显示清除按钮 */
	static class SearchTextWatcher implements TextWatcher {
		private final Activity_Surrounding_listview activity;

		SearchTextWatcher(Activity_Surrounding_listview activity) {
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
	static class ListDelayHandler extends Handler {
		private final Activity_Surrounding_listview activity;

		ListDelayHandler(Activity_Surrounding_listview activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// scenicList is set only by showList with a non-empty list, so null here means no list
			// has been shown yet.
			if (activity.scenicList == null) {
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
