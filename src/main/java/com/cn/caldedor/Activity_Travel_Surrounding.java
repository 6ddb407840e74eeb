/*
 * Search entry for tour products: activityType from the intent, 1 to 5, sets the title and, for 4
 * and 5, the header labels. A city picked in Activity_CitySelect (request 102) and the typed
 * keyword are passed on to Activity_Surrounding_listview. Keyword history exists only for types 2
 * and 3, each in its own store; every non-empty search is saved there and can be picked again from
 * a dialog.
 */
package com.cn.caldedor;

import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.view.KeyEvent;
import android.content.Context;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.cn.galsafen.acitvity.SearchActivity;
import com.cn.galsafen.acitvity.SearchHistory;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.cn.jalnenex.City;

/***
 * 
 * 周边游搜索
 * 
*/
public class Activity_Travel_Surrounding extends Activity {
	private TextView titleText;
	private Intent intent;
	private City city;
	private TextView dateAddress;

	// 界面控件
	private ImageView leftIcon;
	private ImageView homeIcon;
	private int activityType;
	/**
	 * Extra returned by the city picker together with the city, and forwarded unchanged to the
	 * list screen.
	 */
	private String result;
	EditText searchText;
	/**
	 * Null for types other than 2 and 3; the history dialog opens only after checks that it exists
	 * and has entries.
	 */
	SearchHistory history;

	private void showHistoryDialog() {
		Dialog customHistoryDialog = new Dialog(this,
				R.style.dialogStyle);
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.room, null);

		HistoryAdapter historyAdapter = new HistoryAdapter(this, this);
		ListView lv = (ListView) view.findViewById(R.id.listview);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText("历史记录");
		lv.setAdapter(historyAdapter);
		lv.setOnItemClickListener(new HistoryItemClickListener(this,
				customHistoryDialog));

		final WindowManager windowManager = getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				display.getWidth() - 40, LinearLayout.LayoutParams.WRAP_CONTENT);

		customHistoryDialog.setContentView(view, lp);
		customHistoryDialog.show();
	}

	/**历史搜索*/
	final void startSearch() {
		// Saves only a non-empty keyword, and only when a history store exists; the list screen
		// opens either way, possibly with an empty keyword.
		if (history != null && !searchText.getText().toString().equals("")) {
			history.saveKeyword(searchText.getText().toString());
		}

		intent = new Intent(Activity_Travel_Surrounding.this,
				Activity_Surrounding_listview.class);
		intent.putExtra("city", city);
		intent.putExtra("result", result); 
		intent.putExtra("activityType", activityType);
		intent.putExtra("keyword", searchText.getText().toString());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Any result that carries data is read as holding a City; only request 102 uses it.
			City cityItem = (City) data.getExtras().get("city");
			switch (requestCode) {
			// 返回出发城市
			case 102:
				dateAddress.setText(cityItem.getCityname());
				city = cityItem;
				result = data.getStringExtra("result");

				break;
			}
		}

	}

	// 点击处理
	public void onClick(View v) {
		switch (v.getId()) {
		// 城市
		case R.id.date_bar:
			intent = new Intent(this, Activity_CitySelect.class);
			// 去哪里页面
			intent.putExtra("key", 102);
			intent.putExtra("activityType", activityType);
			startActivityForResult(intent, 102);
			break;

		case R.id.button_his:
			// A single empty entry counts as no history.
			if (history == null || history.getHistory().size() <= 0 || history.getHistory().get(0).equals(""))
				Toast.makeText(this, "暂无历史记录", Toast.LENGTH_SHORT).show();
			else
				showHistoryDialog();
			break;
		// 点击搜索
		case R.id.pub_search:
			startSearch();
			break;
		// Only types 2 and 3 act on this button; type 3 opens SearchActivity instead of a keyword
		// search.
		case R.id.activity_travel_surrounding_search:
			if (activityType == 2) {
				if (searchText.getText().equals("")) {
					intent = new Intent(this, Activity_Surrounding_listview.class);
					intent.putExtra("city", city);

					startActivity(intent);
				} else {
					startSearch();
				}
			}
			if (activityType == 3) {
				Intent intent = new Intent(this, SearchActivity.class);
				Bundle args = new Bundle();
				// activityType goes in a Bundle, the same place this screen reads its own type
				// from.
				args.putInt("activityType", 3);
				intent.putExtras(args);

				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_surrounding);

		titleText = (TextView) findViewById(R.id.title_text);
		searchText = (EditText) findViewById(R.id.search_txt);

		intent = getIntent();

		activityType = intent.getExtras().getInt("activityType");

		TextView dateHead = (TextView) findViewById(R.id.room_address);
		TextView nameHead = (TextView) findViewById(R.id.room_ruzhu);
		ImageView imgHead = (ImageView) findViewById(R.id.room_bed);
		// Types 4 and 5 also relabel the header; an unlisted type keeps the layout's title.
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
			nameHead.setText("产品类型");
			dateHead.setText("自由行");
			titleText.setText("自由行");
			imgHead.setImageResource(R.drawable.item1);
			break;
		case 5:
			nameHead.setText("产品类型");
			dateHead.setText("跟团游");
			titleText.setText("跟团游");
			imgHead.setImageResource(R.drawable.item1);
			break;
		}

		leftIcon = (ImageView) findViewById(R.id.titleleft);
		leftIcon.setOnClickListener(new SurroundingBackClickListener(this));

		homeIcon = (ImageView) findViewById(R.id.titlehorse);
		homeIcon.setOnClickListener(new SurroundingHomeClickListener(this));

		// 默认城市为不限
		city = new City();
		city.setCityname("不限");
		// Name "不限" with an empty id is what a search sends until a city is picked.
		city.setCityid("");
		dateAddress = (TextView) findViewById(R.id.date_address);

		// 关键字搜索
		searchText.setOnEditorActionListener(new SurroundingSearchActionListener(this));

		// 历史记录
		if (activityType == 2)
			history = new SearchHistory(this, "domestic_his");
		else if (activityType == 3)
			history = new SearchHistory(this, "abroad_his");
		// load runs only when a store was created for this type.
		if (history != null)
			history.load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads the stored keywords again each time the screen returns to the front.
		if (history != null)
			history.load();
	}

	static class SurroundingBackClickListener implements View.OnClickListener {
		private final Activity_Travel_Surrounding activity;

		SurroundingBackClickListener(Activity_Travel_Surrounding activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class SurroundingHomeClickListener implements View.OnClickListener {
		private final Activity_Travel_Surrounding activity;

		SurroundingHomeClickListener(Activity_Travel_Surrounding activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class HistoryAdapter extends ArrayAdapter<String> {
		HistoryAdapter(Context context, Activity_Travel_Surrounding activity) {
			super(context, android.R.layout.simple_list_item_1, activity.history.getHistory());
		}
	}

	/** 选中一条历史记录作为关键词 */
	static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
		private final Activity_Travel_Surrounding activity;
		private final Dialog dialog;

		HistoryItemClickListener(Activity_Travel_Surrounding activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only fills the box; the user still has to start the search.
			activity.searchText.setText(activity.history.getHistory().get(position));
			dialog.dismiss();
		}
	}

	static class SurroundingSearchActionListener implements TextView.OnEditorActionListener {
		private final Activity_Travel_Surrounding activity;

		SurroundingSearchActionListener(Activity_Travel_Surrounding activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any editor action starts a search.
			activity.startSearch();
			return true;
		}
	}
}
