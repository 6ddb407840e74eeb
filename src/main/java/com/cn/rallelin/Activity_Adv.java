package com.cn.rallelin;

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
import com.cn.jalvovia.HttpUtils;
import com.cn.caldedor.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class Activity_Adv extends Activity {

	ProgressBar progressBar;
	RelativeLayout refreshLayout;
	ListView listView;
	LinearLayout textLayout;
	AdvAdapter adapter = null;
	ArrayList<JsonAdvNew> advList = null;
	private ImageView titleLeftImage;
	private TextView titleView;
	private TextView titleText;
	private ImageView titleHorseImage;

	/**
	 * 获取广告信息
	 */
	public void loadAdvList() {
		try {
			String jsonurl = getIntent().getStringExtra("jsonurl");
			String jsonData = HttpUtils.doget(jsonurl, null, "UTF-8");
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// 将服务器返回json字符串转为对应对象
			advList = gson.fromJson(jsonData, new com.google.gson.reflect.TypeToken<ArrayList<JsonAdvNew>>() {}.getType());
			Log.i(jsonData, jsonData);
		} catch (Exception e) {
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
		adapter = new AdvAdapter(this);
		AdvLoader loader = new AdvLoader(this);
		new Thread(loader).start();
	}
}
