/*
 * On start the screen restores the last saved price, category and city text from the preferences.
 * It also loads the category list on a worker thread, then builds categoryNames on the UI thread
 * through categoryAdapter. The location, category and price rows open a city picker or a list
 * dialog; a category choice is saved at once, while price and city stay on screen until search.
 * Search saves them, turns the shown price label back into bounds through priceBounds, and
 * finishes with result code 707.
 */
package com.cn.caldedor;

import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.JsonCategorySienceListItem;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jalvovia.HttpUtil;
import com.cn.jalnenex.City;
import com.cn.jalnenex.JsonCategorySienceList;

/**
 * 景区筛选: saves its choices in the "mData" preferences (the ticket… keys the ticket list clears
 * when it closes) and returns min_price, max_price, ticket (category id, "0" = all) and city.
 */
public class Activity_Ticket_Screening extends Activity {

	/**
	 * Shows the selected category name.
	 */
	TextView ticketsThemeText;
	/**
	 * Null until the fetched categories have been applied on the UI thread; until then
	 * showCategoryDialog shows a toast.
	 */
	String[] categoryNames;
	/**
	 * The "mData" preferences, read in onCreate and onClick and written by the category dialog and
	 * by search.
	 */
	SharedPreferences prefs;

	/**
	 * Set by the city picker, or rebuilt in onCreate from the saved name and id; null if neither
	 * happened.
	 */
	private City selectedCity;
	/**
	 * 价格选项
	 */
	String[] priceLabels = {"不限", "50元以下", "50元-100元", "100元-150元", "150元以上"};
	/**
	 * 每个价格选项的最低、最高价格
	 */
	private String[][] priceBounds = {null, {"0", "50"}, {"50", "100"}, {"100", "150"}, {"150", "9999"}};
	/**
	 * Posted to the UI thread once categoryData has been fetched.
	 */
	CategoryAdapter categoryAdapter;
	/**
	 * 价格文本框
	 */
	TextView priceText;
	/**
	 * 地点文本框
	 */
	private TextView locationText;
	/**
	 * 从后台获取的景区类型
	 */
	JsonCategorySienceList categoryData;

	/**
	 * Dispatches clicks by view id for the location, category, price and search rows.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_bar:
			Intent cities = new Intent(this, Activity_CitySelect.class);
			cities.putExtra("key", 101);
			// The picked City comes back in onActivityResult under CITY_NUM.
			startActivityForResult(cities, NewContants.CITY_NUM);
			break;
		case R.id.tickets_bar:
			showCategoryDialog();
			break;
		case R.id.price_bar:
			showDialog("价格", priceLabels, new PriceOptionClickListener(this));
			break;
		case R.id.search:
			// The chosen price is recovered from the label on screen, not from a stored index.
			String price = priceText.getText().toString();
			String location = locationText.getText().toString();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("ticketprice", price);    //价格区间
			editor.putString("ticketcity", location);    //城市名称
			// "不限" keeps the list's own city: no city is sent then.
			editor.putString("ticketcityid", "不限".equals(location) || selectedCity == null ? "" : selectedCity.getCityid());
			editor.commit();

			Intent screen = new Intent();
			// Starts at 1 because "不限" has no bounds. "50元-100元" at index 2 sends min_price "50"
			// and max_price "100"; text matching no label sends neither.
			for (int i = 1; i < priceLabels.length; i++) {
				if (priceLabels[i].equals(price)) {
					screen.putExtra("min_price", priceBounds[i][0]);
					screen.putExtra("max_price", priceBounds[i][1]);
				}
			}
			// The category id saved by the category dialog, or "0" when none has been picked.
			screen.putExtra("ticket", prefs.getString("ticketcategoryid", "0"));  //类型ID
			// Reads back the id just committed; an empty id adds no city extra.
			if (!prefs.getString("ticketcityid", "").equals("")) {
				screen.putExtra("city", prefs.getString("ticketcityid", ""));
			}
			setResult(707, screen);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a picker result carrying a "city" extra replaces the selection. A cancelled pick
		// keeps the previous city and text.
		if (requestCode == NewContants.CITY_NUM && data != null && data.getExtras() != null && data.getExtras().get("city") != null) {
			selectedCity = (City) data.getExtras().get("city");
			locationText.setText(selectedCity.getCityname());
		}
	}

	private void showCategoryDialog() {
		// categoryNames is still null while loading, or after a fetch that yielded no list.
		if (categoryNames == null) {
			Toast.makeText(this, "请检查网路连接", Toast.LENGTH_SHORT).show();
		} else {
			showDialog("选择景区类型", categoryNames, new CategoryItemClickListener(this));
		}
	}

	/**
	 * Builds a new list dialog on each call. The listener receives the dialog before any click, so
	 * it can dismiss it.
	 */
	private void showDialog(String title, String[] options, DialogItemClickListener listener) {
		Dialog dialog = new Dialog(this, R.style.dialogStyle);
		View layout = LayoutInflater.from(this).inflate(R.layout.room, null);
		ListView listView = (ListView) layout.findViewById(R.id.listview);
		((TextView) layout.findViewById(R.id.title_text)).setText(title);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options));
		listener.dialog = dialog;
		listView.setOnItemClickListener(listener);
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Blocking request with no parameters. On failure the error is logged and an empty
	 * JsonCategorySienceList is returned.
	 */
	final JsonCategorySienceList fetchCategory() {
		// Returned as is if the request or the parsing throws. Gson can also return null for empty
		// text, which CategoryAdapter tolerates.
		JsonCategorySienceList data = new JsonCategorySienceList();
		try {
			// This call blocks, so it runs only on the worker thread started in onCreate.
			String result = HttpUtil.request("http://www.galsafen.com/index.php?m=app&c=dest&a=category", null, "UTF-8");
			Log.i(result, result);
			data = new com.google.gson.Gson().fromJson(result, JsonCategorySienceList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_screening);

		ImageView back = (ImageView) findViewById(R.id.titleleft);
		back.setOnClickListener(new ScreeningBackListener(this));

		ImageView option = (ImageView) findViewById(R.id.titlehorse);
		option.setOnClickListener(new ScreeningHomeListener(this));

		priceText = (TextView) findViewById(R.id.price_price);
		ticketsThemeText = (TextView) findViewById(R.id.tickets_theme);
		locationText = (TextView) findViewById(R.id.location);
		prefs = getSharedPreferences("mData", Context.MODE_PRIVATE);

		// An empty stored string means the filter was never saved, so the layout's default text
		// stays.
		if (!prefs.getString("ticketprice", "").equals("")) {
			priceText.setText(prefs.getString("ticketprice", ""));
		}
		if (!prefs.getString("ticketcategory", "").equals("")) {
			ticketsThemeText.setText(prefs.getString("ticketcategory", ""));  //类型名称
		}
		if (!prefs.getString("ticketcity", "").equals("")) {
			locationText.setText(prefs.getString("ticketcity", ""));
			// Rebuilds the City from the saved id and name, so a search without re-picking sends
			// the same id. That id may be "" if "不限" was saved.
			selectedCity = new City(prefs.getString("ticketcityid", ""), prefs.getString("ticketcity", ""));
		}

		categoryAdapter = new CategoryAdapter(this);
		// The fetch blocks, so it runs off the UI thread.
		new Thread(new ScreeningCategoryRunnable(this)).start();
	}

	static class ScreeningBackListener implements View.OnClickListener {
		private final Activity_Ticket_Screening activity;

		ScreeningBackListener(Activity_Ticket_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Leaves without setting a result.
			activity.finish();
		}
	}

	static class ScreeningHomeListener implements View.OnClickListener {
		private final Activity_Ticket_Screening activity;

		ScreeningHomeListener(Activity_Ticket_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the main screen while this one stays on the back stack.
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	/** 后台取景区类型，交给 categoryAdapter 在界面线程填入选项 */
	static class ScreeningCategoryRunnable implements Runnable {
		private final Activity_Ticket_Screening activity;

		ScreeningCategoryRunnable(Activity_Ticket_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// categoryData is written on the worker thread and read by categoryAdapter only after
			// runOnUiThread posts it.
			activity.categoryData = activity.fetchCategory();
			activity.runOnUiThread(activity.categoryAdapter);
		}
	}

	/** 把类型名填入类型选项 */
	static class CategoryAdapter implements Runnable {
		private final Activity_Ticket_Screening activity;

		CategoryAdapter(Activity_Ticket_Screening activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// A failed or empty response leaves categoryNames null.
			if (activity.categoryData == null || activity.categoryData.getInfo() == null) {
				return;
			}
			String[] names = new String[activity.categoryData.getInfo().size()];
			for (int i = 0; i < names.length; i++) {
				// Names keep the list order, so a dialog position points at the same item in
				// categoryData.
				names[i] = activity.categoryData.getInfo().get(i).getName();
			}
			activity.categoryNames = names;
		}
	}

	abstract static class DialogItemClickListener implements AdapterView.OnItemClickListener {
		final Activity_Ticket_Screening activity;
		/**
		 * Assigned by showDialog before the dialog is shown.
		 */
		Dialog dialog;

		DialogItemClickListener(Activity_Ticket_Screening activity) {
			this.activity = activity;
		}
	}

	/** 选中类型：显示并记入 mData */
	static class CategoryItemClickListener extends DialogItemClickListener {
		CategoryItemClickListener(Activity_Ticket_Screening activity) {
			super(activity);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position matches categoryData's list because categoryNames was built from it in the
			// same order.
			JsonCategorySienceListItem category = activity.categoryData.getInfo().get(position);
			activity.ticketsThemeText.setText(category.getName());
			// Saved immediately, unlike price and city, which wait for search.
			activity.prefs.edit().putString("ticketcategory", category.getName())
					.putString("ticketcategoryid", category.getId()).commit();
			dialog.dismiss();
		}
	}

	static class PriceOptionClickListener extends DialogItemClickListener {
		PriceOptionClickListener(Activity_Ticket_Screening activity) {
			super(activity);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the label changes; search turns it into bounds.
			activity.priceText.setText(activity.priceLabels[position]);
			dialog.dismiss();
		}
	}
}
