/*
 * Lets the user choose filters for tour lines, namely days, theme, and either group nature or
 * travel mode depending on activityType, and returns them to the caller as intent extras. onCreate
 * restores the last choices from the "mData" preferences, and a background ScreeningLoader then
 * fetches the day and theme options and posts ScreeningAdapter to the UI thread, which turns them
 * into name arrays. Each bar opens a dialog over one option list; a pick updates a TextView, and
 * for days and theme the item id goes into that view's tag. The search button saves the choices
 * back to the preferences and finishes with them as the result.
 */
package com.cn.caldedor;

import java.util.ArrayList;
import com.cn.jalnenex.JsonScreenItem;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cn.jalvovia.HttpUtil;
import com.cn.jalnenex.JsonScreenResult;

/***
 * 
 * 自助游线路筛选
 * 
*/
public class Activity_Travel_Screening extends Activity {
	/**
	 * Fixed option lists; position 0, "不限", is the value the search button treats as no filter.
	 */
	static final String[] tourModes = { "不限", "自由行", "跟团游" };
	static final String[] tourScopes = { "不限", "国内游", "出境游" };
	TextView daysInfo;
	TextView themeInfo;
	TextView natureInfo;
	/**
	 * Null until ScreeningAdapter fills them on the UI thread; while null, the matching dialog
	 * shows a toast instead of opening.
	 */
	String[] daysArrInfo;
	String[] themeArrInfo;

	ScreeningAdapter screeningAdapter = null;

	/**
	 * Start as empty objects; the loader replaces them, and the click listeners look up ids in
	 * them by position.
	 */
	JsonScreenResult playdayResult = new JsonScreenResult();
	JsonScreenResult categoryResult = new JsonScreenResult();

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Read from the launching intent: 1 to 3 make the third bar pick group nature, 4 and 5 travel
	 * mode, and any other value leaves it inert.
	 */
	int activityType;

	// Themes Dialog
	private void showThemeDialog() {
		// The options come from the theme names fetched in the background; before they arrive, or
		// if fetching failed, only a toast shows.
		if (themeArrInfo == null) {
			// 如果没有数据则只提示
			Toast.makeText(this, "请检查网路连接", Toast.LENGTH_SHORT).show();
			return;
		}
		// 弹出选择对话框
		Dialog customThemeDialog = new Dialog(this,
				R.style.dialogStyle);
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.room, null);

		ThemeAdapter2 themeadAdapter = new ThemeAdapter2(this, this);
		ListView lv = (ListView) view.findViewById(R.id.listview);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText("选择线路主题");
		lv.setAdapter(themeadAdapter);
		lv.setOnItemClickListener(new ThemeItemClickListener2(this,
				customThemeDialog));

		final WindowManager windowManager = getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		// Unlike the other dialogs this one has a fixed height, 160 pixels less than the display,
		// and is 40 pixels narrower.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				display.getWidth() - 40, display.getHeight() - 160);

		customThemeDialog.setContentView(view, lp);
		customThemeDialog.show();
	}

	// Days Dialog
	private void showDaysDialog() {
		// 如果没有数据则只提示
		if (daysArrInfo == null) {
			// 如果没有数据则只提示
			Toast.makeText(this, "请检查网路连接", Toast.LENGTH_SHORT).show();
			return;
		}
		// 弹出选择对话框
		Dialog customDaysDialog = new Dialog(this,
				R.style.dialogStyle);
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.room, null);

		DaysAdapter daysadAdapter = new DaysAdapter(this, this);
		ListView lv = (ListView) view.findViewById(R.id.listview);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText("选择游玩天数");
		lv.setAdapter(daysadAdapter);
		lv.setOnItemClickListener(new DaysItemClickListener(this,
				customDaysDialog));

		final WindowManager windowManager = getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				display.getWidth() - 40, LinearLayout.LayoutParams.WRAP_CONTENT);

		customDaysDialog.setContentView(view, lp);
		customDaysDialog.show();
	}

	private void showCompanionDialog() {
		// 弹出选择对话框
		Dialog customCompanionDialog = new Dialog(
				this, R.style.dialogStyle);
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.room, null);

		// Needs no network data: it always lists the three tourModes.
		CompanionAdapter companionadAdapter = new CompanionAdapter(this, this);
		ListView lv = (ListView) view.findViewById(R.id.listview);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText("选择参团性质");
		lv.setAdapter(companionadAdapter);
		lv.setOnItemClickListener(new CompanionItemClickListener(this,
				customCompanionDialog));

		final WindowManager windowManager = getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				display.getWidth() - 40, LinearLayout.LayoutParams.WRAP_CONTENT);

		customCompanionDialog.setContentView(view, lp);
		customCompanionDialog.show();
	}

	private void showTravelModeDialog() {
		Dialog customTravelModeDialog = new Dialog(
				this, R.style.dialogStyle);
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.room, null);

		// Lists the three tourScopes, and the pick is written into the same natureInfo view as
		// group nature.
		TravelModeAdapter travelModeAdapter = new TravelModeAdapter(this, this);
		ListView lv = (ListView) view.findViewById(R.id.listview);
		TextView title = (TextView) view.findViewById(R.id.title_text);
		title.setText("选择旅游方式");
		lv.setAdapter(travelModeAdapter);
		lv.setOnItemClickListener(new TravelModeItemClickListener(this,
				customTravelModeDialog));

		final WindowManager windowManager = getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				display.getWidth() - 40, LinearLayout.LayoutParams.WRAP_CONTENT);

		customTravelModeDialog.setContentView(view, lp);
		customTravelModeDialog.show();
	}

	/*** 通过解析Json拿到参团性质列表 ***/
	final JsonScreenResult fetchNature() {
		// Any exception returns the empty result built here.
		JsonScreenResult natureResult = new JsonScreenResult();

		try {
			String jsonStr = HttpUtil
					.request("http://www.galsafen.com/index.php?m=app&c=tours&a=offerednature",
							null, "UTF-8");
			Log.i(jsonStr, jsonStr);
			Gson json = new Gson();
			natureResult = json.fromJson(jsonStr, JsonScreenResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return natureResult;
	}

	/*** 通过解析Json拿到游玩天数列表 ***/
	final JsonScreenResult fetchPlayDays() {
		// Same pattern as fetchNature; Gson can also return null, so callers must accept a null
		// result, as ScreeningAdapter does.
		JsonScreenResult playdayResult = new JsonScreenResult();

		try {
			String jsonStr = HttpUtil.request(
					"http://www.galsafen.com/index.php?m=app&c=tours&a=playday",
					null, "UTF-8");
			Log.i(jsonStr, jsonStr);
			Gson json = new Gson();
			playdayResult = json.fromJson(jsonStr, JsonScreenResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return playdayResult;
	}

	/*** 通过解析Json拿到类别列表 ***/
	final JsonScreenResult fetchCategories() {
		JsonScreenResult categoryResult = new JsonScreenResult();

		try {
			String jsonStr = HttpUtil.request(
					"http://www.galsafen.com/index.php?m=app&c=tours&a=category",
					null, "UTF-8");
			Log.i(jsonStr, jsonStr);
			Gson json = new Gson();
			categoryResult = json.fromJson(jsonStr, JsonScreenResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return categoryResult;
	}

	// 点击处理
	public void onClick(View v) {
		switch (v.getId()) {
		// 游玩天数
		case R.id.date_bar:
			showDaysDialog();
			break;

		case R.id.scenic_bar:
			showThemeDialog();
			break;

		// 参团性质或旅游方式
		case R.id.theme_bar:
			if (activityType == 1 || activityType == 2 || activityType == 3) {
				showCompanionDialog();
			} else if (activityType == 4 || activityType == 5) {
				showTravelModeDialog();
			}
			break;
		case R.id.search: {
			Intent intent = new Intent();
			preferences = this.getSharedPreferences("mData",
					Context.MODE_PRIVATE);
			preferencesEditor = preferences.edit();
			// "不限" means no filter: the extra is omitted and the saved value for that field is removed.
			if (!daysInfo.getText().toString().equals("不限")) {
				// Days and theme return the id held in the tag, not the shown name.
				intent.putExtra("days", daysInfo.getTag().toString());
				preferencesEditor.putString("daysStr", daysInfo.getText()
						.toString());
				preferencesEditor.putString("daysStrTag", daysInfo.getTag()
						.toString());
			} else {
				preferencesEditor.remove("daysStr");
				preferencesEditor.remove("daysStrTag");
			}

			if (!themeInfo.getText().toString().equals("不限")) {
				intent.putExtra("theme", themeInfo.getTag().toString());
				preferencesEditor.putString("themeStr", themeInfo.getText()
						.toString());
				preferencesEditor.putString("themeStrTag", themeInfo.getTag()
						.toString());
			} else {
				preferencesEditor.remove("themeStr");
				preferencesEditor.remove("themeStrTag");
			}

			if (!natureInfo.getText().toString().equals("不限")) {
				// Nature has no id, so its shown text is both returned and saved.
				intent.putExtra("nature", natureInfo.getText().toString());
				preferencesEditor.putString("natureStr", natureInfo.getText()
						.toString());
			} else {
				preferencesEditor.remove("natureStr");
			}
			// commit writes synchronously, so the next onCreate of this screen reads these values.
			preferencesEditor.commit();
			// Result code 0 equals RESULT_CANCELED, so the choices travel only in the extras.
			this.setResult(0, intent);
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_screening);

		ImageView leftIcon = (ImageView) findViewById(R.id.titleleft);
		leftIcon.setOnClickListener(new ScreeningBackClickListener(this));

		ImageView homeIcon = (ImageView) findViewById(R.id.titlehorse);
		homeIcon.setOnClickListener(new ScreeningHomeClickListener(this));

		Intent intent = getIntent();
		// The launching intent must carry extras with activityType.
		activityType = intent.getExtras().getInt("activityType");

		daysInfo = (TextView) findViewById(R.id.date_info);
		themeInfo = (TextView) findViewById(R.id.scenic_info);
		natureInfo = (TextView) findViewById(R.id.theme_info);

		preferences = this.getSharedPreferences("mData", Context.MODE_PRIVATE);

		// An empty saved string means nothing was stored, so the layout's default text stays; the
		// tag is restored with the text so that a resubmit sends the same id.
		if (!preferences.getString("daysStr", "").equals("")) {
			daysInfo.setText(preferences.getString("daysStr", ""));
			daysInfo.setTag(preferences.getString("daysStrTag", ""));
		}

		if (!preferences.getString("themeStr", "").equals("")) {
			themeInfo.setText(preferences.getString("themeStr", ""));
			themeInfo.setTag(preferences.getString("themeStrTag", ""));
		}

		if (!preferences.getString("natureStr", "").equals("")) {
			natureInfo.setText(preferences.getString("natureStr", ""));
		}

		TextView headInfo = (TextView) findViewById(R.id.item3);
		// Relabels the third bar for types 4 and 5 to match the travel-mode dialog it opens.
		if (activityType == 4 || activityType == 5) {
			headInfo.setText("旅游方式");
		}

		// Created before the loader starts, because the loader posts this instance.
		screeningAdapter = new ScreeningAdapter(this);

		// 开启线程获取数据
		new Thread(new ScreeningLoader(this)).start();
	}

	static class ScreeningBackClickListener implements View.OnClickListener {
		private final Activity_Travel_Screening activity;

		ScreeningBackClickListener(Activity_Travel_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class ScreeningHomeClickListener implements View.OnClickListener {
		private final Activity_Travel_Screening activity;

		ScreeningHomeClickListener(Activity_Travel_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	/** 后台取游玩天数和线路主题，交给 screeningAdapter 在界面线程填入选项 */
	static class ScreeningLoader implements Runnable {
		private final Activity_Travel_Screening activity;

		ScreeningLoader(Activity_Travel_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Both requests run one after the other on this thread, and the UI is updated once,
			// after both.
			activity.playdayResult = activity.fetchPlayDays();
			activity.categoryResult = activity.fetchCategories();
			activity.runOnUiThread(activity.screeningAdapter);
		}
	}

	static String[] namesOf(ArrayList<JsonScreenItem> items) {
		// Keeps list order, so dialog position i is list index i, which the day and theme click
		// listeners rely on.
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getName();
		}
		return names;
	}

	/** 把取到的天数和主题填入选项 */
	static class ScreeningAdapter implements Runnable {
		private final Activity_Travel_Screening activity;

		ScreeningAdapter(Activity_Travel_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// A failed fetch, a null result or a null list leaves the array null, which keeps its
			// dialog closed.
			if (activity.playdayResult != null && activity.playdayResult.getPlaydayList() != null) {
				activity.daysArrInfo = namesOf(activity.playdayResult.getPlaydayList());
			}
			if (activity.categoryResult != null && activity.categoryResult.getCategoryList() != null) {
				activity.themeArrInfo = namesOf(activity.categoryResult.getCategoryList());
			}
		}
	}

	static class DaysAdapter extends ArrayAdapter<String> {
		DaysAdapter(Context context, Activity_Travel_Screening activity) {
			// Built only after showDaysDialog has checked the array for null.
			super(context, android.R.layout.simple_list_item_1, activity.daysArrInfo);
		}
	}

	static class ThemeAdapter2 extends ArrayAdapter<String> {
		ThemeAdapter2(Context context, Activity_Travel_Screening activity) {
			super(context, android.R.layout.simple_list_item_1, activity.themeArrInfo);
		}
	}

	static class CompanionAdapter extends ArrayAdapter<String> {
		CompanionAdapter(Context context, Activity_Travel_Screening activity) {
			super(context, android.R.layout.simple_list_item_1, tourModes);
		}
	}

	static class TravelModeAdapter extends ArrayAdapter<String> {
		TravelModeAdapter(Context context, Activity_Travel_Screening activity) {
			super(context, android.R.layout.simple_list_item_1, tourScopes);
		}
	}

	/** 选中的天数：显示名称，id 记在 tag 上 */
	static class DaysItemClickListener implements AdapterView.OnItemClickListener {
		private final Activity_Travel_Screening activity;
		private final Dialog dialog;

		DaysItemClickListener(Activity_Travel_Screening activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Looks up the item at the same position in the list namesOf used, to get its id.
			JsonScreenItem item = activity.playdayResult.getPlaydayList().get(position);
			activity.daysInfo.setText(item.getName());
			activity.daysInfo.setTag(item.getId());
			dialog.dismiss();
		}
	}

	/** 选中的主题：显示名称，id 记在 tag 上 */
	static class ThemeItemClickListener2 implements AdapterView.OnItemClickListener {
		private final Activity_Travel_Screening activity;
		private final Dialog dialog;

		ThemeItemClickListener2(Activity_Travel_Screening activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JsonScreenItem item = activity.categoryResult.getCategoryList().get(position);
			activity.themeInfo.setText(item.getName());
			activity.themeInfo.setTag(item.getId());
			dialog.dismiss();
		}
	}

	static class CompanionItemClickListener implements AdapterView.OnItemClickListener {
		private final Activity_Travel_Screening activity;
		private final Dialog dialog;

		CompanionItemClickListener(Activity_Travel_Screening activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position maps directly into tourModes, which backs the adapter; no tag is set.
			activity.natureInfo.setText(tourModes[position]);
			dialog.dismiss();
		}
	}

	static class TravelModeItemClickListener implements AdapterView.OnItemClickListener {
		private final Activity_Travel_Screening activity;
		private final Dialog dialog;

		TravelModeItemClickListener(Activity_Travel_Screening activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.natureInfo.setText(tourScopes[position]);
			dialog.dismiss();
		}
	}
}
