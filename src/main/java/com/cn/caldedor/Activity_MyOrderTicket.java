/*
 * Shows the signed-in user's orders of one kind, dest, hotel or line, picked by the type extra.
 * When the static needRefresh flag is 1, onResume starts OrderLoadTask on a new thread. The task
 * fetches and parses the list through loadOrders, stores it in orderList and messages
 * OrderHandler, which builds one row per order on the UI thread using OrderListAdapter. A
 * DelayedRefreshTask fires 10 seconds after each start and reveals the retry bar if orderList is
 * still null; tapping that bar or the title refresh icon calls reload. Leaving through back or the
 * title back icon sets needRefresh to 1 so the next visit reloads.
 */
package com.cn.caldedor;

import com.cn.jalnenex.JsonDestOrder;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jalvovia.HttpUtil;
import com.cn.obvovan.LoadingDialog;
import com.cn.jalnenex.JsonDestOrderList;

import java.util.HashMap;
import java.util.Map;

public class Activity_MyOrderTicket extends Activity {
    
	private TextView titleText;
	private ImageView leftButton;
	private ImageView rightButton;
	
	/**
	 * Static, so it is shared by every instance: 1 means the next onResume must reload, and
	 * onResume resets it to 0 before loading.
	 */
	public static int needRefresh=1;
	/**
	 * Created with the activity on the UI thread, so its messages are handled there even when sent
	 * from the loader thread.
	 */
	Handler handler= new OrderHandler(this);
	LayoutInflater inflater;
	LinearLayout roomContainer;
	View view;
	JsonDestOrderList orderList;
	private LoadingDialog loadingDialog;
	OrderListAdapter orderAdapter;
	
	TextView tabOneText;
	TextView tabTwoText;
	TextView tabThreeText;
	TextView tabFourText;
	TextView tabFiveText;
	ImageView arrowImage;
	TextView emptyText;
	private SharedPreferences prefs;
	private Intent intent;
	RelativeLayout pendingText;
	LinearLayout bar3;
	ProgressBar progressBar;
    String type;
	
	public void resetAndFinish()
	{
		needRefresh=1;
		finish();
	}
	private String note="";
	
	/**
	 * Runs on the loader thread; a null return, from any exception including a null type or bad
	 * JSON, is what OrderHandler and DelayedRefreshTask treat as a failed load.
	 */
	public JsonDestOrderList loadOrders()
	{
		JsonDestOrderList json = new JsonDestOrderList();
		// For a type other than the three below the url stays empty.
		String url="";
		prefs = getSharedPreferences("mData", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid",prefs.getString("userid", ""));
		try 
		{
			// the order list endpoint depends on the kind of order shown
			if(type.equals("dest"))
				url="http://www.tours.example/index.php?m=app&c=order&a=dest_order";
			else if(type.equals("hotel"))
				url="http://www.tours.example/index.php?m=app&c=order&a=hotel_order";
			else if(type.equals("line"))
				url="http://www.tours.example/index.php?m=app&c=order&a=tours_order";
			String httpGet = HttpUtil.doGet(url, params);
			com.google.gson.Gson jsonMapper = new com.google.gson.Gson(); 
			json =jsonMapper.fromJson(httpGet, JsonDestOrderList.class); 
			// Called on the parsed object before it is returned; if Gson yields null for an empty
			// reply this call throws and the method returns null.
			json.clacList();
			Log.i(httpGet, httpGet);
		} catch (Exception e) 
		{
			e.printStackTrace();
			json = null;
		}
		return json;
	}
	
	@Override
	public void onBackPressed() 
	{
		finish();
		needRefresh=1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_announcement);
		pendingText = (RelativeLayout)findViewById(R.id.bar2);
		bar3 = (LinearLayout)findViewById(R.id.bar3);
		pendingText.setOnClickListener(new BarClickListener(this));
		progressBar = (ProgressBar)findViewById(R.id.bar4);
		titleText=(TextView) this.findViewById(R.id.title_text);
		titleText.setText("订单列表");
		leftButton=(ImageView) this.findViewById(R.id.titleleft);
		leftButton.setOnClickListener(new BackClickListener(this));
		rightButton=(ImageView) this.findViewById(R.id.titlehorse);
		rightButton.setOnClickListener(new RefreshClickListener(this));
		intent=this.getIntent();
		type=intent.getExtras().getString("type");
		roomContainer=(LinearLayout)this.findViewById(R.id.roomall);
		inflater = LayoutInflater.from(getApplicationContext());
    		loadingDialog=new LoadingDialog(this);
		Message m=new Message();
		DelayedRefreshTask delayedRefreshTask=new DelayedRefreshTask(this);
		// The initial load is started by onResume, which follows onCreate; this message only arms
		// the 10-second retry check for it.
		delayedRefreshTask.sendMessageDelayed(m, 10000L);
	}
	
	@Override
	protected void onResume() 
	{
		// Skipped when returning from another screen without needRefresh set, so the rows already
		// built stay on screen.
		if (needRefresh==1)
		{
			needRefresh=0;
	     	pendingText.setVisibility(View.VISIBLE);
	     	bar3.setVisibility(View.GONE);
	     	progressBar.setVisibility(View.VISIBLE);
			// A fresh adapter reads orderList through the activity on every call, so it reflects
			// whatever load finished last.
			orderAdapter=new OrderListAdapter(this);
			OrderLoadTask ordertask= new OrderLoadTask(this);
			new Thread(ordertask).start();
		}
		super.onResume();
	}

	static class BackClickListener implements View.OnClickListener {
		private final Activity_MyOrderTicket activity;

		BackClickListener(Activity_MyOrderTicket activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.resetAndFinish();
		}
	}

	/** 后台读取订单列表 */
	static class OrderLoadTask implements Runnable {
		private final Activity_MyOrderTicket activity;

		OrderLoadTask(Activity_MyOrderTicket activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// orderList is written on this background thread and read afterwards on the UI thread
			// when the message arrives.
			activity.orderList = activity.loadOrders();
			activity.handler.sendEmptyMessage(0);
		}
	}

	/** 每张订单一行：名称、订单号、金额、状态 */
	static class OrderListAdapter extends BaseAdapter {
		private final Activity_MyOrderTicket activity;

		OrderListAdapter(Activity_MyOrderTicket activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so asking before a load finishes gives 0 rather
			// than failing.
			return activity.orderList == null ? 0 : activity.orderList.getList().size();
		}

		@Override
		public Object getItem(int position) {
			return activity.orderList.getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JsonDestOrder order = activity.orderList.getList().get(position);
			// Each call inflates a new row; OrderHandler adds every row to a LinearLayout directly
			// rather than through a list view.
			View row = activity.inflater.inflate(R.layout.my_order_item, parent, false);
			// The shown name follows type: hotel uses the hotel name, line the tour name, and
			// anything else the destination name.
			String name = "hotel".equals(activity.type) ? order.getHotel_name()
					: "line".equals(activity.type) ? order.getTours_name() : order.getDest_name();
			((TextView) row.findViewById(R.id.item_name)).setText(name);
			((TextView) row.findViewById(R.id.item_order_id)).setText("订单号：" + order.getOrder_id());
			((TextView) row.findViewById(R.id.item_total)).setText("￥" + order.getTotal());
			((TextView) row.findViewById(R.id.item_status)).setText(order.getStatus());
			return row;
		}
	}

	/** 订单读到后逐行显示，没有订单时显示提示 */
	static class OrderHandler extends Handler {
		private final Activity_MyOrderTicket activity;

		OrderHandler(Activity_MyOrderTicket activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Rows from any earlier load are removed first, so a reload does not duplicate them.
			activity.roomContainer.removeAllViews();
			// On failure the retry bar is shown and pendingText stays visible, which is what lets
			// its click listener start a reload.
			if (activity.orderList == null) {
				activity.bar3.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				return;
			}
			for (int i = 0; i < activity.orderAdapter.getCount(); i++) {
				activity.roomContainer.addView(activity.orderAdapter.getView(i, null, activity.roomContainer));
			}
			// An empty but successful list gets a placeholder text instead of rows.
			if (activity.orderAdapter.getCount() == 0) {
				activity.emptyText = new TextView(activity);
				activity.emptyText.setText("暂无订单");
				activity.roomContainer.addView(activity.emptyText);
			}
			activity.pendingText.setVisibility(View.GONE);
		}
	}

	/** 10 秒仍未读到时显示“点击重试” */
	static class DelayedRefreshTask extends Handler {
		private final Activity_MyOrderTicket activity;

		DelayedRefreshTask(Activity_MyOrderTicket activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// A finished successful load leaves orderList set and this does nothing; if the load
			// is still running after 10 seconds the retry bar appears while the thread keeps
			// going.
			if (activity.orderList == null) {
				activity.bar3.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
			}
		}
	}

	static class BarClickListener implements View.OnClickListener {
		private final Activity_MyOrderTicket activity;

		BarClickListener(Activity_MyOrderTicket activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Taps on the pending bar only retry once the retry bar is showing, so taps during a
			// load are ignored.
			if (activity.bar3.getVisibility() == View.VISIBLE) {
				activity.reload();
			}
		}
	}

	static class RefreshClickListener implements View.OnClickListener {
		private final Activity_MyOrderTicket activity;

		RefreshClickListener(Activity_MyOrderTicket activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.reload();
		}
	}

	/** 显示加载中并重新读取 */
	void reload() {
		// Clearing the list first makes the new 10-second check see this load as pending.
		orderList = null;
		pendingText.setVisibility(View.VISIBLE);
		bar3.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		new DelayedRefreshTask(this).sendMessageDelayed(new Message(), 10000L);
		new Thread(new OrderLoadTask(this)).start();
	}
}
