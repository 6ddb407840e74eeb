/*
 * Shows one booked hotel order. It follows the same flow as the tour order screen, but its extras
 * are different: a plain "title" string, the price as a string, and check-in and check-out dates
 * in place of visit date and head count. onCreate sets the type and notifier and then starts
 * HotelOrderLoader. That loader calls loadOrder off the main thread, stores the parsed list, and
 * messages HotelOrderUpdateHandler. The handler, bound to the main looper, overwrites the price
 * text with the first order's server total when one exists.
 */
package com.cn.caldedor;

import com.cn.jalnenex.JsonDestOrder;
import com.cn.ixvetec.ShareHelper;
import android.os.Message;
import android.os.Handler;
import android.net.Uri;
import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cn.jalvovia.HttpUtil;
import com.cn.jalnenex.JsonDestOrderList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Activity_Order_Info_Hotel extends Activity {
	/*<!--根据用户的id和订单的类型显示订单详情的数据-->*/
	HotelOrderUpdateHandler notifier;
	private SharedPreferences prefs;
	/**
	 * Filled by the loader thread; read on the main thread only after the loader's message
	 * arrives.
	 */
	JsonDestOrderList orderList;
	private String orderType;
	
	/**
	 * 加载订单数据
	 */
	public JsonDestOrderList loadOrder(){
		//创建数据存储list
		JsonDestOrderList orderList = new JsonDestOrderList();
		//读取用户的数据
		prefs = getSharedPreferences("mData",
				Context.MODE_PRIVATE);
		//传入hashmap中
		HashMap<String, String> params = new HashMap<String, String>();
		// The user id defaults to "" when nothing is stored under "userid" in the "mData"
		// preferences.
		params.put("userid", prefs.getString("userid", ""));
		params.put("orderid", getIntent().getStringExtra("order_id"));
		try {
			// The same three type values as the tour detail screen map to the same three
			// endpoints, so this screen can also show dest or line orders.
			String url = "";
			if (orderType.equals("dest")) {
				url = "http://www.app-host.example/index.php?m=app&c=order&a=dest_order";
			} else if (orderType.equals("hotel")) {
				url = "http://www.app-host.example/index.php?m=app&c=order&a=hotel_order";
			} else if (orderType.equals("line")) {
				url = "http://www.app-host.example/index.php?m=app&c=order&a=tours_order";
			}
			// This is a blocking request, so it must stay on the worker thread; Android throws
			// NetworkOnMainThreadException for network calls on the main thread.
			String s = HttpUtil.request(url, params);
			//对数据进行整理，解析
			orderList = new Gson().fromJson(s, JsonDestOrderList.class);
			orderList.clacList();
			Log.i(s, s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any exception the empty list created at the top is returned. If Gson produced null
		// before clacList failed, the result is null, and the handler guards against that.
		return orderList;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_info_hotel);
		ImageView back = (ImageView) findViewById(R.id.titleleft);
		//返回键
		back.setOnClickListener(new HotelBackClickListener(Activity_Order_Info_Hotel.this));
		//分享键
		ImageView favorite = (ImageView) findViewById(R.id.titlehorse);
		favorite.setOnClickListener(new HotelShareClickListener(Activity_Order_Info_Hotel.this));
       //id,用来控制textview的内容的变化
		TextView tv11 = (TextView) findViewById(R.id.text11);
		TextView tv12 = (TextView) findViewById(R.id.text12);
		TextView tv21 = (TextView) findViewById(R.id.text21);
		TextView tv22 = (TextView) findViewById(R.id.text22);
		TextView tv31 = (TextView) findViewById(R.id.text31);
		TextView tv32 = (TextView) findViewById(R.id.text32);
        /*<!--根据不同的id，将数据赋值给textview中-->*/
		Intent intent = getIntent();
		//获取订单的类型
		orderType = intent.getExtras().getString("type");
		// The title and price arrive as plain strings here. The price is inserted into text12
		// unformatted, unlike the tour screen, which formats a double.
		tv11.setText(intent.getExtras().getString("title"));
		tv12.setText(getString(R.string.text12, intent.getExtras().getString(
				"price")));
		// The date shown is today's device date, formatted with the default locale.
		tv21.setText(getString(R.string.text21, new SimpleDateFormat(
				"yyyy-MM-dd").format(new Date(System.currentTimeMillis()))));
		tv22.setText(getString(R.string.text22,
				intent.getStringExtra("order_id")));
		// The text312 and text322 formats reuse the two bottom views to show the in_date and
		// out_date extras.
		tv31.setText(getString(R.string.text312,
				intent.getExtras().getString("in_date")));
		tv32.setText(getString(R.string.text322,
				intent.getExtras().getString("out_date")));
		//底部的图标
		ImageView call = (ImageView) findViewById(R.id.search);
		//点击事件
		call.setOnClickListener(new HotelSearchClickListener(
				Activity_Order_Info_Hotel.this));
		//订单更新处理
		notifier = new HotelOrderUpdateHandler(Activity_Order_Info_Hotel.this);
		//加载订单信息
		HotelOrderLoader loadOrder = new HotelOrderLoader(
				Activity_Order_Info_Hotel.this);
		// notifier must already be assigned at this point, because the loader sends its message
		// through it.
		new Thread(loadOrder).start();
	}

	static class HotelBackClickListener implements View.OnClickListener {
		private final Activity_Order_Info_Hotel activity;

		HotelBackClickListener(Activity_Order_Info_Hotel activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Result code 100 with isfinish set to true tells the screen that launched this one to
			// close as well.
			activity.setResult(100, new Intent().putExtra("isfinish", true)); activity.finish();
		}
	}

	static class HotelShareClickListener implements View.OnClickListener {
		private final Activity_Order_Info_Hotel activity;

		HotelShareClickListener(Activity_Order_Info_Hotel activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			new ShareHelper(activity).open();
		}
	}

	static class HotelSearchClickListener implements View.OnClickListener {
		private final Activity_Order_Info_Hotel activity;

		HotelSearchClickListener(Activity_Order_Info_Hotel activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")));
		}
	}

	/** 后台读取服务器上的这张订单 */
	static class HotelOrderLoader implements Runnable {
		private final Activity_Order_Info_Hotel activity;

		HotelOrderLoader(Activity_Order_Info_Hotel activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Stores the result before messaging, so handleMessage reads the new list on the main
			// thread.
			activity.orderList = activity.loadOrder();
			activity.notifier.sendEmptyMessage(0);
		}
	}

	/** 用服务器上的订单金额刷新页面 */
	static class HotelOrderUpdateHandler extends Handler {
		private final Activity_Order_Info_Hotel activity;

		HotelOrderUpdateHandler(Activity_Order_Info_Hotel activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// A null or empty list keeps the price passed in the intent.
			if (activity.orderList == null || activity.orderList.getList().isEmpty()) {
				return;
			}
			JsonDestOrder order = activity.orderList.getList().get(0);
			// A null total also leaves the intent price on screen.
			if (order.getTotal() != null) {
				((TextView) activity.findViewById(R.id.text12)).setText(activity.getString(R.string.text12, order.getTotal()));
			}
		}
	}
}
