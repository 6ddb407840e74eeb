/*
 * Shows a list of ads fetched as JSON from the URL in the launching intent, under a title taken
 * from the intent's name extra. onCreate wires the title buttons and starts an AdvLoader thread.
 * The loader runs loadAdvList off the UI thread, then on the UI thread hides the progress bar and
 * either attaches AdvAdapter or reveals the tap-to-retry layout. The helper classes reach the
 * activity's fields directly, and advList is the state they share.
 */
package com.cn.rallelin;

import android.widget.BaseAdapter;
import android.view.ViewGroup;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.content.Intent;
import android.view.View;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalnenex.JsonAdvNew;
import com.cn.jalvovia.HttpUtil;
import com.cn.caldedor.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class Activity_Adv extends Activity {

	ProgressBar progressBar;
	RelativeLayout refreshLayout;
	ListView listView;
	LinearLayout textLayout;
	AdvAdapter adapter = null;
	/**
	 * Stays null until a parse succeeds; the loader and the adapter both test it for null to
	 * choose between the retry view and the list.
	 */
	ArrayList<JsonAdvNew> advList = null;
	private ImageView titleLeftImage;
	private TextView titleView;
	private TextView titleText;
	private ImageView titleHorseImage;

	/**
	 * 获取广告信息
	 */
	public void loadAdvList() {
		// Runs on a worker thread started by AdvLoader, so the network call never blocks the UI;
		// any exception is only logged and leaves advList as it was, which on a first attempt
		// means null and the retry layout.
		try {
			String jsonurl = getIntent().getStringExtra("jsonurl");
			String jsonData = HttpUtil.get(jsonurl, null, "UTF-8");
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// 将服务器返回json字符串转为对应对象
			advList = gson.fromJson(jsonData, new com.google.gson.reflect.TypeToken<ArrayList<JsonAdvNew>>() {}.getType());
			Log.i(jsonData, jsonData);
		} catch (Exception e) {
			Log.e("Activity_Adv", "loadAdvList failed", e);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ztc_main);

		refreshLayout = (RelativeLayout) findViewById(R.id.refreshrl);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getIntent().getStringExtra("name"));

		textLayout = (LinearLayout) findViewById(R.id.txtll);

		titleView = (TextView) findViewById(R.id.title_text);
		titleLeftImage = (ImageView) findViewById(R.id.titleleft);
		titleLeftImage.setOnClickListener(new BackClickListener(this));

		titleHorseImage = (ImageView) findViewById(R.id.titlehorse);
		titleHorseImage.setOnClickListener(new HorseClickListener(this));
		refreshLayout.setOnClickListener(new RefreshClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (ListView) findViewById(R.id.list);
		// The adapter is built now but attached only after a successful load, so the list stays
		// empty while loading.
		adapter = new AdvAdapter(this);
		AdvLoader loader = new AdvLoader(this);
		new Thread(loader).start();
	}

	static class BackClickListener implements View.OnClickListener {
		private final Activity_Adv activity;

		BackClickListener(Activity_Adv activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class HorseClickListener implements View.OnClickListener {
		private final Activity_Adv activity;

		HorseClickListener(Activity_Adv activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class RefreshClickListener implements View.OnClickListener {
		private final Activity_Adv activity;

		RefreshClickListener(Activity_Adv activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Swaps the retry layout for the progress bar and loads again on a new thread; the
			// loader then decides which of the two to show.
			activity.refreshLayout.setVisibility(View.GONE); activity.progressBar.setVisibility(View.VISIBLE); new Thread(new AdvLoader(activity)).start();
		}
	}

	/** 后台取广告列表，取到后显示，失败时显示“点击重试” */
	static class AdvLoader implements Runnable {
		private final Activity_Adv activity;

		AdvLoader(Activity_Adv activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.loadAdvList();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressBar.setVisibility(View.GONE);
					if (activity.advList == null) {
						activity.refreshLayout.setVisibility(View.VISIBLE);
						return;
					}
					activity.listView.setAdapter(activity.adapter);
				}
			});
		}
	}

	/** 每条广告一行：标题、简介和价格 */
	static class AdvAdapter extends BaseAdapter {
		private final Activity_Adv activity;

		AdvAdapter(Activity_Adv activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Reports zero rows while advList is null, so the list never indexes a missing list.
			return activity.advList == null ? 0 : activity.advList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.advList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one and inflates pubs_list_item
			// otherwise; the four ids below must exist in that layout.
			View row = convertView != null ? convertView
					: activity.getLayoutInflater().inflate(R.layout.pubs_list_item, parent, false);
			JsonAdvNew adv = activity.advList.get(position);
			((TextView) row.findViewById(R.id.item_name)).setText(adv.getTitle());
			((TextView) row.findViewById(R.id.item_address)).setText(adv.getDescription());
			((TextView) row.findViewById(R.id.item_price)).setText("￥" + adv.getGalsafen_price());
			((TextView) row.findViewById(R.id.item_distance)).setText("门市价￥" + adv.getMarket_price());
			return row;
		}
	}
}
