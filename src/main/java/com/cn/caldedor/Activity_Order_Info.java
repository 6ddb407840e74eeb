/*
 * Shows one booked order. onCreate fills six text views from the launching intent's extras: the
 * title, price, today's date, order id, visit date and head count. It wires the back, share and
 * dial buttons, creates the handler, and then starts an OrderLoader thread. That thread calls
 * loadOrder, which posts the stored user id and the order id to an endpoint chosen by the "type"
 * extra and parses the reply into orderList. It then sends an empty message to OrderUpdateHandler,
 * which runs on the main thread and replaces the price text with the server total of the first
 * order. orderType and notifier are both set in onCreate before the thread starts, because the
 * loader reads both.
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
import com.cn.jalnenex.JsonScenic;
import com.cn.jalnenex.JsonScenicChild;
import com.cn.jalnenex.JsonScenicList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Activity_Order_Info extends Activity {
	/*<!--订单里的详情,旅游和目的地的版块,此版块主要含义是订单详情,旅游和目的地在订单详情里显示的页面和信息不同-->*/

	OrderUpdateHandler notifier;
    /*<!--用来管理个人的信息的SharedPreferences-->*/
    private SharedPreferences prefs;
	/**
	 * Written by the loader thread and read by the handler, which only runs after the message that
	 * follows the write.
	 */
	JsonDestOrderList orderList;
	/**
	 * Set from the "type" extra in onCreate; "dest", "hotel" and "line" each select a different
	 * order endpoint in loadOrder.
	 */
	private String orderType;
	
	/**
	 * Runs on the OrderLoader thread and blocks on the network. If the request or the parsing
	 * throws, the exception is caught and the empty list built on the first line is returned.
	 */
	public JsonDestOrderList loadOrder(){
		JsonDestOrderList orderList = new JsonDestOrderList();
		prefs = getSharedPreferences("mData",
				Context.MODE_PRIVATE);
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("userid",prefs.getString("userid", ""));
		// Uses the same "order_id" extra that onCreate shows in tv22.
		params.put("orderid", getIntent().getStringExtra("order_id"));
		try {
			String url="";
			//判断数据的类型
			if(orderType.equals("dest")){
				url="http://www.app-host.example/index.php?m=app&c=order&a=dest_order";
			}else if(orderType.equals("hotel")){
				url="http://www.app-host.example/index.php?m=app&c=order&a=hotel_order";
			}else if(orderType.equals("line")){
				url="http://www.app-host.example/index.php?m=app&c=order&a=tours_order";
			}
			// If Gson yields null here (it does for an empty reply), orderList is already null
			// when clacList throws, so null is returned; the handler checks for null before using
			// it.
			String s = HttpUtil.request(url, params);
			orderList = new Gson().fromJson(s, JsonDestOrderList.class);
			orderList.clacList();
			Log.i(s, s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return orderList;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_info);
        //左边返回的图标
		ImageView back=(ImageView)findViewById(R.id.titleleft);
        //点击事件
		back.setOnClickListener(new BackClickListener2(Activity_Order_Info.this));
		//分享的图标
		ImageView favorite=(ImageView)findViewById(R.id.titlehorse);
		favorite.setOnClickListener(new ShareClickListener(Activity_Order_Info.this));
		//textview1,用来显示名字的
		TextView tv11=(TextView)findViewById(R.id.text11);
		//textview2,用来显示价格的
		TextView tv12=(TextView)findViewById(R.id.text12);
		//textview2,用来显示购买日期的
		TextView tv21=(TextView)findViewById(R.id.text21);
		//textview2,用来显示订单号的
		TextView tv22=(TextView)findViewById(R.id.text22);
		//textview3,用来显示游览日期的
		TextView tv31=(TextView)findViewById(R.id.text31);
		//textview3,用来显示游览人数的
		TextView tv32=(TextView)findViewById(R.id.text32);
		// Extras read below: "type", "item", "scenic", "price" as a double shown with two decimals
		// in Locale.US (128.5 becomes "128.50"), "order_id", "date" and "number" as an int. The
		// purchase date shown is the device's current date, not a value from the order.
		Intent intent=getIntent();
		//从上一个activity中获取数据
		orderType=intent.getExtras().getString("type");
		// The "item" extra decides how "scenic" is read. When it is present, "scenic" is a
		// JsonScenicList and the title comes from entry item of the visit list of its first tour
		// show; for example, item 2 gives the third child's title. Otherwise "scenic" is a single
		// JsonScenic.
		if(intent.getIntExtra("item", -1)!=-1){
			//给textview1赋值
			tv11.setText(((JsonScenicChild)((JsonScenic)((JsonScenicList)intent.getExtras().getSerializable("scenic")).getToursVisitShow().get(0)).getVisitlist().get(intent.getIntExtra("item", -1))).getTitle());
		}else{
			//给textview1赋值
			tv11.setText(((JsonScenic)intent.getExtras().getSerializable("scenic")).getTitle());
		}
		//给textview2赋值
		tv12.setText(getString(R.string.text12, String.format(Locale.US, "%.2f", intent.getExtras().getDouble("price"))));
		//给textview2赋值
		tv21.setText(getString(R.string.text21, new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))));
		//给textview2赋值
		tv22.setText(getString(R.string.text22, intent.getStringExtra("order_id")));
        //给textview3赋值
		tv31.setText(getString(R.string.text31, intent.getExtras().getString("date")));
		//给textview3赋值
		tv32.setText(getString(R.string.text32, intent.getExtras().getInt("number")));
        //底部的图标
		ImageView call=(ImageView)findViewById(R.id.search);
        //点击事件
		call.setOnClickListener(new SearchClickListener(Activity_Order_Info.this));
        //订单更新处理
		notifier = new OrderUpdateHandler(Activity_Order_Info.this);
		//加载订单
		OrderLoader loadOrder=new OrderLoader(Activity_Order_Info.this);
		//开启线程
		new Thread(loadOrder).start();
	}

	/**
	 * Returns result code 100 with isfinish set to true. Activity_Orders_Travel opens this screen
	 * with request code 100 and finishes itself whenever that request returns.
	 */
	static class BackClickListener2 implements View.OnClickListener {
		private final Activity_Order_Info activity;

		BackClickListener2(Activity_Order_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.setResult(100, new Intent().putExtra("isfinish", true)); activity.finish();
		}
	}

	static class ShareClickListener implements View.OnClickListener {
		private final Activity_Order_Info activity;

		ShareClickListener(Activity_Order_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			new ShareHelper(activity).open();
		}
	}

	static class SearchClickListener implements View.OnClickListener {
		private final Activity_Order_Info activity;

		SearchClickListener(Activity_Order_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")));
		}
	}

	/** 后台读取服务器上的这张订单 */
	static class OrderLoader implements Runnable {
		private final Activity_Order_Info activity;

		OrderLoader(Activity_Order_Info activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The assignment happens before the message is sent, so handleMessage sees the loaded
			// list.
			activity.orderList = activity.loadOrder();
			activity.notifier.sendEmptyMessage(0);
		}
	}

	/** 用服务器上的订单金额刷新页面 */
	static class OrderUpdateHandler extends Handler {
		private final Activity_Order_Info activity;

		/**
		 * Created in onCreate on the main thread, so the handler is bound to the main looper and
		 * handleMessage may touch views.
		 */
		OrderUpdateHandler(Activity_Order_Info activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// A missing or empty list leaves the intent-supplied price on screen.
			if (activity.orderList == null || activity.orderList.getList().isEmpty()) {
				return;
			}
			// Only the first order in the list is used. Its total string is passed to text12 as it
			// stands, without the two-decimal formatting that onCreate applies.
			JsonDestOrder order = activity.orderList.getList().get(0);
			if (order.getTotal() != null) {
				((TextView) activity.findViewById(R.id.text12)).setText(activity.getString(R.string.text12, order.getTotal()));
			}
		}
	}
}
