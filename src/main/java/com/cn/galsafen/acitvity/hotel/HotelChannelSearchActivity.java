/*
 * Builds a hotel keyword search screen and hands the chosen word back to the screen that opened
 * it. onCreate binds the views, reads an optional starting keyword and city code from the intent,
 * and adds a search-history section. It then requests filter keyword groups from the server and
 * appends one section per non-empty group. Each section lays keywords out four per row, shows only
 * the first two rows until its expand button is tapped, and keeps its expanded flag in a boolean
 * field chosen by its type constant. Tapping a keyword or submitting the search box saves the word
 * to history, puts it under "hotel_search_filter" in the result intent and finishes.
 */
package com.cn.galsafen.acitvity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.HotelSearchFilter;
import com.cn.jalnenex.fresh.KeywordsBean;
import com.cn.galsafen.acitvity.BaseAllActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.SearchHistory;
import com.cn.caldedor.R;
import com.cn.beldelix.ApiRequest;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 酒店频道搜索界面
 */
public class HotelChannelSearchActivity extends BaseAllActivity {
	/**
	 * Set in initViews and used by every addKeywordSection call, so initViews must run before any
	 * section is built.
	 */
	private LayoutInflater inflater;

	private EditText searchEdit;
	private LinearLayout hotelSearchLayout;
	private View titleBackView;

	/**
	 * Non-null only when the launching intent carried "hotel_search_filter".
	 */
	private KeywordsBean initialKeyword;
	private SearchHistory historyStore;
	/**
	 * Stays null when the intent has no "city_code"; loadSearchFilter then uses the application's
	 * city code instead.
	 */
	private String cityCode;

	private ArrayList<KeywordsBean> historyKeywords;

	/**
	 * One expanded flag per section type. All start false, so every section opens collapsed to two
	 * rows.
	 */
	private boolean popularExpanded, scenicExpanded, featureExpanded, metroExpanded, businessZoneExpanded, districtExpanded, airportExpanded, historyExpanded;

	/**
	 * These must be compile-time constants because they serve as switch case labels. A final int
	 * field with a constant initializer qualifies.
	 */
	private final int popularType = 100;
	private final int scenicType = 101;
	private final int featureType = 102;
	private final int metroType = 103;
	private final int businessZoneType = 104;
	private final int districtType = 105;
	private final int airportType = 106;
	private final int historyType = 107;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_channel_search);
		// initViews must come first because initData writes to searchEdit and inflates through
		// inflater. setListeners needs titleBackView and searchEdit bound.
		initViews();
		initData();
		setListeners();

		// Runs last, so the server sections are appended below the history section that initData
		// already added.
		loadSearchFilter();
	}

	private void loadSearchFilter() {
		HashMap<String, String> params = new HashMap<String, String>();
		// A null or empty city code from the intent falls back to the application's current city.
		if (StringUtils.isEmpty(cityCode)) {
			params.put("city_code", GalsafenApplication.getInstance().getCityCode());
		} else {
			params.put("city_code", cityCode);
		}

		// If the request fails, nothing is added, and the screen keeps only what initData built.
		ApiRequest<HotelSearchFilter> request = new ApiRequest<HotelSearchFilter>(null, ApiRequest.LoadingMode.REQUEST_WITH_NOTHING, NewContants.HOTEL_SEARCH_FILTER, params, HotelSearchFilter.class,
				new Response.Listener<HotelSearchFilter>() {
					@Override
					public void onResponse(HotelSearchFilter result) {
						applyFilter(result);
					}

					private void applyFilter(HotelSearchFilter result) {
						// A null response adds no sections.
						if (null != result) {
							addFilterSections(result);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Sections are appended in this fixed order. A group is skipped when it is null or empty, so
	 * addKeywordSection never gets an empty list from here.
	 */
	private void addFilterSections(HotelSearchFilter filter) {
		if (filter.getPopularKeywords() != null && filter.getPopularKeywords().size() != 0) {
			addKeywordSection(popularType, filter.getPopularKeywords());
		}

		if (filter.getScenicNearby() != null && filter.getScenicNearby().size() != 0) {
			addKeywordSection(scenicType, filter.getScenicNearby());
		}

		if (filter.getFeatureSelection() != null && filter.getFeatureSelection().size() != 0) {
			addKeywordSection(featureType, filter.getFeatureSelection());
		}

		if (filter.getMetroStation() != null && filter.getMetroStation().size() != 0) {
			addKeywordSection(metroType, filter.getMetroStation());
		}

		if (filter.getBusinessZone() != null && filter.getBusinessZone().size() != 0) {
			addKeywordSection(businessZoneType, filter.getBusinessZone());
		}

		if (filter.getDistrict() != null && filter.getDistrict().size() != 0) {
			addKeywordSection(districtType, filter.getDistrict());
		}
		if (filter.getAirportStation() != null && filter.getAirportStation().size() != 0) {
			addKeywordSection(airportType, filter.getAirportStation());
		}
	}

	/**
	 * 增加一组关键字条目
	 * @param sectionType -  条目种类
	 * @param keywordList - 关键字列表
	 */
	private void addKeywordSection(final int sectionType, List<KeywordsBean> keywordList) {
		// Each call inflates a new, separate section view with no parent. The view is attached to
		// hotelSearchLayout only after its rows are filled.
		final View sectionView = inflater.inflate(R.layout.layout_hotel_search_item, null);
		ImageView iconView = (ImageView) sectionView.findViewById(R.id.iv_icon);
		final ImageView expandButton = (ImageView) sectionView.findViewById(R.id.iv_expande);
		TextView titleView = (TextView) sectionView.findViewById(R.id.tv_title);
		TextView clearView = (TextView) sectionView.findViewById(R.id.tv_clear);

		// More than 8 keywords means more than the two rows of four shown while collapsed. Only
		// then is the expand button made visible.
		if (keywordList.size() > 8) {
			expandButton.setVisibility(View.VISIBLE);
		}

		switch (sectionType) {
			case popularType:
				iconView.setImageResource(R.drawable.hotel_search_popular_word);
				titleView.setText("热门关键词");
				break;
			case scenicType:
				iconView.setImageResource(R.drawable.hotel_search_scenic_nearby);
				titleView.setText("景点附近");
				break;
			case featureType:
				iconView.setImageResource(R.drawable.hotel_search_feature_selection);
				titleView.setText("特色筛选");
				break;
			case metroType:
				iconView.setImageResource(R.drawable.hotel_search_metro);
				titleView.setText("地铁站");
				break;
			case businessZoneType:
				iconView.setImageResource(R.drawable.hotel_search_business_zone);
				titleView.setText("商业区");
				break;
			case districtType:
				iconView.setImageResource(R.drawable.hotel_search_district);
				titleView.setText("行政区");
				break;
			case airportType:
				iconView.setImageResource(R.drawable.hotel_search_airport_station);
				titleView.setText("机场车站");
				break;
			// Only the history section gets a clear action. It empties the stored history and
			// hides this section; historyKeywords itself is left as is.
			case historyType:
				iconView.setImageResource(R.drawable.hotel_search_history);
				clearView.setVisibility(View.VISIBLE);
				clearView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						historyStore.clearHistory();
						sectionView.setVisibility(View.GONE);
					}
				});
				titleView.setText("搜索历史");
				break;
		}

		// 填充条目内容
		final LinearLayout keywordLayout = (LinearLayout) sectionView.findViewById(R.id.ll_keyword);

		// Row count is keywordSize divided by 4, rounded up. For example, 10 keywords give 10 / 4
		// + 1 = 3 rows, and 8 keywords give exactly 2.
		final int keywordNum = 4;
		final int keywordSize = keywordList.size();
		final int layoutNum;
		if (keywordSize % keywordNum == 0) {
			layoutNum = keywordSize / keywordNum;
		} else {
			layoutNum = keywordSize / keywordNum + 1;
		}

		for (int i = 0; i < layoutNum; i++) {
			View v = inflater.inflate(R.layout.item_hotel_search_button, null);

			TextView[] buttons = new TextView[keywordNum];
			buttons[0] = (TextView) v.findViewById(R.id.bt_search_one);
			buttons[1] = (TextView) v.findViewById(R.id.bt_search_two);
			buttons[2] = (TextView) v.findViewById(R.id.bt_search_three);
			buttons[3] = (TextView) v.findViewById(R.id.bt_search_four);

			// On a partial last row, num shrinks on the first pass, before any list access, so the
			// index never runs past the list. With 10 keywords, row 2 sets num to 2 and reads
			// indices 8 and 9, and buttons 2 and 3 keep their layout defaults.
			int num = keywordNum;
			for (int j = 0; j < num; j++) {
				if (i == layoutNum - 1 && keywordSize % keywordNum != 0) {
					num = keywordSize % keywordNum;
				}

				// Keyword index is row times 4 plus column. For example, row 1, column 3 reads
				// index 7.
				final String keywords = keywordList.get(i * keywordNum + j).getWord();
				// A null or empty word leaves that button with no text and no click handler.
				if (keywords != null && !keywords.equals("")) {
					buttons[j].setText(keywords);
					buttons[j].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// A word that is only whitespace is ignored on click.
							if (!keywords.trim().equals("")) {
								// Mirrors the word into the search box and logs a stats event. It
								// then saves the word to history and returns it with result code
								// HOTEL_SEARCH_FILTER_RESULT before closing.
								searchEdit.setText(keywords);
								searchEdit.setSelection(keywords.length());
								//小助手监控酒店搜索词
								StatService.onEvent(HotelChannelSearchActivity.this, "hotelChannelSearchClick", keywords);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								historyStore.saveKeyword(keywords);
								bundle.putString("hotel_search_filter", keywords);
								intent.putExtras(bundle);
								setResult(NewContants.HOTEL_SEARCH_FILTER_RESULT, intent);
								finish();
							}
						}
					});
				}
			}

			// Rows from index 2 onward start hidden and are revealed by the expand button.
			if (i > 1) {
				v.setVisibility(View.GONE);
			}

			keywordLayout.addView(v);
		}

		hotelSearchLayout.addView(sectionView);

		final int finalNum = layoutNum;
		// Toggles this section's flag and shows or hides rows 2 to finalNum - 1. The arrow icon
		// flips between down and up to match.
		expandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isSectionExpanded(sectionType)) {
					setSectionExpanded(sectionType, false);

					for (int i = 2; i < finalNum; i++) {
						keywordLayout.getChildAt(i).setVisibility(View.GONE);
					}
					expandButton.setImageResource(R.drawable.down);
				} else {
					setSectionExpanded(sectionType, true);

					for (int i = 2; i < finalNum; i++) {
						keywordLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
					expandButton.setImageResource(R.drawable.up);
				}
			}
		});
	}

	/**
	 * 判断条目是否展开
	 * @param sectionType- 条目类型常量
	 * @return - 是否展开
	 */
	private boolean isSectionExpanded(int sectionType) {
		// Maps a section type to its flag. Any unknown type reads as not expanded.
		switch (sectionType) {
			case popularType:
				return popularExpanded;
			case scenicType:
				return scenicExpanded;
			case featureType:
				return featureExpanded;
			case metroType:
				return metroExpanded;
			case businessZoneType:
				return businessZoneExpanded;
			case districtType:
				return districtExpanded;
			case airportType:
				return airportExpanded;
			case historyType:
				return historyExpanded;
			default:
				return false;
		}
	}

	/**
	 * 更改条目展开状态
	 * @param sectionType - 条目类型
	 * @param isExpanded - 是否展开
	 */
	private void setSectionExpanded(int sectionType, boolean isExpanded) {
		// Stores the flag for a section type. An unknown type is ignored.
		switch (sectionType) {
			case popularType:
				popularExpanded = isExpanded;
				break;
			case scenicType:
				scenicExpanded = isExpanded;
				break;
			case featureType:
				featureExpanded = isExpanded;
				break;
			case metroType:
				metroExpanded = isExpanded;
				break;
			case businessZoneType:
				businessZoneExpanded = isExpanded;
				break;
			case districtType:
				districtExpanded = isExpanded;
				break;
			case airportType:
				airportExpanded = isExpanded;
				break;
			case historyType:
				historyExpanded = isExpanded;
				break;
		}
	}

	private void initData() {
		// Stays empty unless the intent carries a keyword. The box is filled only when that
		// keyword is non-empty, with the cursor placed at its end.
		String searchHotelName = new String();
		if (getIntent().hasExtra("hotel_search_filter")) {
			searchHotelName = getIntent().getStringExtra("hotel_search_filter");
			initialKeyword = new KeywordsBean();
			initialKeyword.setWord(searchHotelName);
		}

		if (getIntent().hasExtra("city_code")) {
			cityCode = getIntent().getStringExtra("city_code");
		}
		if (initialKeyword != null && !StringUtils.isEmpty(initialKeyword.getWord())) {
			searchEdit.setText(searchHotelName);
			searchEdit.setSelection(searchHotelName.length());
		}

		// History is stored under the "hotel_channel" key. It must be loaded before getHistory
		// returns saved entries.
		historyStore = new SearchHistory(this, "hotel_channel");
		historyStore.load();
		ArrayList<String> historyList = historyStore.getHistory();
		historyKeywords = new ArrayList<KeywordsBean>();
		// Wraps each saved string in a KeywordsBean so history can reuse the same section builder
		// as the server groups.
		if (null != historyList && historyList.size() != 0) {
			for (int index = 0; index < historyList.size(); index++) {
				KeywordsBean keyword = new KeywordsBean();
				keyword.setWord(historyList.get(index));
				historyKeywords.add(keyword);
			}
		}

		// The history section is added only when at least one saved word exists.
		if (historyKeywords.size() != 0) {
			addKeywordSection(historyType, historyKeywords);
		}
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		titleBackView = findViewById(R.id.title_back);
		searchEdit = (EditText) findViewById(R.id.et_search);
		hotelSearchLayout = (LinearLayout) findViewById(R.id.lo_hotel_search);
	}

	private void setListeners() {
		titleBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean bl = false;
				// Reacts to the keyboard's search action or a hardware search key. It returns
				// true, consuming the event, only in those cases.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					bl = true;
					// Blank input closes the screen without calling setResult.
					if (searchEdit.getText().toString().trim().equals("")) {
						finish();
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The trimmed text is saved to history and returned under the same key and
						// result code as a keyword tap.
						historyStore.saveKeyword(searchEdit.getText().toString().trim());
						bundle.putSerializable("hotel_search_filter", searchEdit.getText().toString().trim());
						intent.putExtras(bundle);
						setResult(NewContants.HOTEL_SEARCH_FILTER_RESULT, intent);
						finish();
					}
				}
				return bl;
			}
		});
	}

	/**
	 * Compares keyword lists by their word strings. Identity and content use the same test, so two
	 * beans with equal words count as unchanged.
	 */
	public class DiffCallBack extends DiffUtil.Callback {

		private List<KeywordsBean> oldList;
		private List<KeywordsBean> newList;

		@Override
		public int getOldListSize() {
			return oldList.size();
		}

		@Override
		public int getNewListSize() {
			return newList.size();
		}

		// 这里主要是用于判断我们整个bean有没有对应的Id
		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			return oldList.get(oldItemPosition).getWord().equals(newList.get(newItemPosition).getWord());
		}

		// 主要是判断内容有没有改变
		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			return oldList.get(oldItemPosition).getWord().equals(newList.get(newItemPosition).getWord());
		}
	}
}
