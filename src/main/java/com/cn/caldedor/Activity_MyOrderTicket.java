package com.cn.caldedor;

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

import com.cn.net.HttpUtil;
import com.cn.obvovan.LoadingDialog;
import com.cn.jalnenex.JsonDestOrderList;

import java.util.HashMap;
import java.util.Map;

public class Activity_MyOrderTicket extends Activity {
    
	private TextView titleText;
	private ImageView leftButton;
	private ImageView rightButton;
	
	public static int needRefresh=1;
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
	
	public JsonDestOrderList loadOrders()
	{
		JsonDestOrderList json = new JsonDestOrderList();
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
			json.clacList();
			Log.i(httpGet, httpGet);
		} catch (Exception e) 
		{
			e.printStackTrace();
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
		delayedRefreshTask.sendMessageDelayed(m, 10000L);
	}
	
	@Override
	protected void onResume() 
	{
		if (needRefresh==1)
		{
			needRefresh=0;
	     	pendingText.setVisibility(View.VISIBLE);
	     	bar3.setVisibility(View.GONE);
	     	progressBar.setVisibility(View.VISIBLE);
			orderAdapter=new OrderListAdapter(this);
			OrderLoadTask ordertask= new OrderLoadTask(this);
			new Thread(ordertask).start();
		}
		super.onResume();
	}
}
