package com.cn.caldedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.mobstat.StatService;
import com.cn.jalvovia.HttpUtil;
import com.cn.ralrazo.ui.CalendarView;
import com.cn.util.DateUtil;
import com.cn.jalnenex.JsonIntroduction;
import com.cn.jalnenex.NewJsonPubList;
import com.cn.pelsarix.ViewPagerCustomDuration;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Activity_Pub_Info extends Activity{

	DisplayImageOptions imageLoader;
	private String introductionText;
	private TextView titleText;
	private Intent launchIntent;
	private ImageView backButton;
	private ImageView homeButton;
	HashMap<String, String> hotelParams;
	TextView positionText;
	TextView leftDate;
	TextView rightDate;
	HotelDataLoader dataLoader;
	NewJsonPubList hotelData;
	ImageView shareButton;
	LinearLayout layoutContainer;
	ProgressBar progressBar1;
	RelativeLayout bar2Layout;
	LinearLayout bar3Layout;
	ProgressBar progressBar4;
	TextView hotelName;
	ViewPagerCustomDuration imagePager ;
	List<View> pageViews ;
	String[] imageUrls;
	Intent mapIntent ; 
	Bundle mapExtras;
	File cacheDir;
	com.nostra13.universalimageloader.core.ImageLoader imageLoaderInstance = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	AtomicInteger pageIndex = new AtomicInteger(0);
	private boolean scrollForward = true;
	boolean autoScroll = true;
	int currentPage = 0;
	String leftDateValue;
	String rightDateValue;
	
	/**
	 * 加载图片
	 */
	final void loadImage(ImageView img , String url) {
		new ImageLoadTask(img).execute(url);
	}
	 
	 /**
	  * 轮播图片
	  */
	 final void slideImages() {
	    if (scrollForward){
	    	pageIndex.incrementAndGet();
	    }else{
	    	pageIndex.decrementAndGet();
	    }
        if (pageIndex.get() > imageUrls.length - 1) {
        	pageIndex.getAndAdd(-1);
        	pageIndex.decrementAndGet();
        	scrollForward = false;
        	
        }else 
        	if(pageIndex.get() == -1){
        	pageIndex.incrementAndGet();
        	scrollForward = true;
        }
        // Blocks the calling thread for 3 seconds per step, so this belongs on a worker thread. On
        // the UI thread it would freeze the screen.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        
	}
	 

	final Handler uiHandler = new HotelUiHandler(this);

	private Handler delayHandler = new HotelHandler(this);
	
	/**
	 * 获取酒店图片和酒店简介
	 */
	public NewJsonPubList fetchHotelData(HashMap<String, String> parameterMap){
		NewJsonPubList data = new NewJsonPubList();
		JsonIntroduction introduction = new JsonIntroduction();
		try {
			parameterMap.put("hotelid", String.valueOf(getIntent().getExtras().getInt("hotelid")));
			String content = HttpUtil.get("http://www.hotels.example/index.php?m=app&c=hotel&a=hotel_show",parameterMap,"UTF-8");
			String result = HttpUtil.get("http://www.hotels.example/index.php?m=app&c=hotel&a=hotel_introduction",parameterMap,"UTF-8");
			com.google.gson.Gson json = new com.google.gson.Gson();
			data = json.fromJson(content, NewJsonPubList.class);
			introduction = json.fromJson(result, JsonIntroduction.class);
			// Only the first introduction entry is used. If that list is empty, the exception is
			// caught and introductionText keeps its previous value, null at first.
			introductionText = introduction.getIntroduction().get(0).getIntroduction();
		} catch (Exception e) {
		}
		return data;
	}
	
	/**
	 * 退出
	 */

	public void goBack(){
		this.finish();
	}
	
	@Override
	public void finish() {
		// The activity finishes first, so a failure in the statistics call below cannot keep it
		// open. Before hotelData is loaded, that call throws and is only logged.
		super.finish();
		try {
			StatService.onPageEnd(Activity_Pub_Info.this, hotelData.getHotelShow().get(0).getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Passes "isfinish" back up with result 100 and closes this screen too, so a finish
		// request travels through every screen that forwards it this way.
		case 100:
			if(data!=null) { 
				if (data.getBooleanExtra("isfinish", false)) {
					Intent intent = new Intent();
					intent.putExtra("isfinish", true);
					setResult(100 , intent);
					finish();
				}
			}
			break;
		case 0:
			if(data!=null) {
				// The key is spelled "CAlENDARVIEW" and must match the calendar screen's extra
				// exactly. The check-out date is check-in plus "count" days, default 1.
				if (data.getStringExtra("CAlENDARVIEW") != null) {
					rightDateValue = data.getStringExtra("CAlENDARVIEW");
					rightDate.setText(rightDateValue);
					try {
						int count = data.getIntExtra("count", 1);
						leftDateValue = DateUtil.addDays(rightDateValue, count);
						leftDate.setText(leftDateValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
					new HotelDelayHandler(Activity_Pub_Info.this).sendMessageDelayed(new Message(), 10000);

					// The new map carries only todate; fetchHotelData adds hotelid before the
					// requests.
					hotelParams = new HashMap<String, String>();
					hotelParams.put("todate", rightDateValue);
					HotelLoadRunnable runnable = new HotelLoadRunnable(Activity_Pub_Info.this);
					Thread thread = new Thread(runnable);
					thread.start();
				}
			}
		}
	}

	public void onClick(View v){
		switch (v.getId()) {
		case R.id.room_bar:
			mapIntent = new Intent(Activity_Pub_Info.this , LocationmubiaoOverlayDemo.class);
			mapExtras = new Bundle();
			mapExtras.putString("hotel_map", hotelData.getHotelShow().get(0).getMap());
			mapExtras.putString("title",  hotelData.getHotelShow().get(0).getTitle());
			mapIntent.putExtras(mapExtras);
			startActivity(mapIntent);
			break;
		case R.id.date_bar:
				Intent intent = new Intent(Activity_Pub_Info.this, CalendarView.class);
				intent.putExtra("date",rightDateValue);
				long dayCount = 0;
				try {
					// Check-in is the first argument and check-out the second. On a parse error
					// the count sent to the calendar stays 0.
					dayCount =DateUtil.daysBetween(rightDateValue, leftDateValue);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				intent.putExtra("count",(int)dayCount);
				intent.putExtra("hasPrice", false);
				startActivityForResult(intent, 0);
			break;
		case R.id.pubintroductionbar:
			Intent toWebviewIntent = new Intent(this, Activity_Webview.class);
			Bundle webViewData = new Bundle();
			webViewData.putString("title", "酒店简介");
			// Null until the introduction request has succeeded.
			webViewData.putString("data", introductionText);
			toWebviewIntent.putExtras(webViewData);
			startActivity(toWebviewIntent);
			break;
		default:
			break;
		}
	}

	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_info);
		layoutContainer = (LinearLayout) findViewById(R.id.layout);
		progressBar1 = (ProgressBar) findViewById(R.id.bar1);
		bar2Layout = (RelativeLayout) findViewById(R.id.bar2); 
		bar3Layout = (LinearLayout) findViewById(R.id.bar3);
		bar2Layout.setOnClickListener(new Bar2ClickListener(
				this));
		progressBar4 = (ProgressBar) findViewById(R.id.bar4);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("酒店详情");
		backButton = (ImageView)findViewById(R.id.titleleft);
		backButton.setOnClickListener(new InfoBackListener(this));
		homeButton = (ImageView)findViewById(R.id.titlehorse);
		homeButton.setOnClickListener(new InfoHomeListener(this));
		ImageButton callyou = (ImageButton) findViewById(R.id.call);
		callyou.setOnClickListener(new CallListener(this));
		imagePager = (ViewPagerCustomDuration) findViewById(R.id.vp);
		imagePager.setScrollDurationFactor(4);
		hotelName = (TextView) findViewById(R.id.hotel_name);
		positionText = (TextView)findViewById(R.id.position);
		leftDate = (TextView)findViewById(R.id.ldate);
		rightDate  = (TextView)findViewById(R.id.rdate);
		cacheDir = new File(MainTabActivity.getStorageRoot(), "cache");
		if(!cacheDir.exists())  {
			cacheDir.mkdirs();
		}
		shareButton = (ImageView)findViewById(R.id.bmp_share);
		launchIntent = getIntent();
		// The launch intent must carry extras, because getExtras() is dereferenced directly. It
		// holds ldate (check-out) and rdate (check-in); fetchHotelData also reads hotelid from it.
		leftDateValue = launchIntent.getExtras().getString("ldate");
		rightDateValue = launchIntent.getExtras().getString("rdate");
		dataLoader = new HotelDataLoader(Activity_Pub_Info.this);
		new HotelDelayHandler(this).sendMessageDelayed(new Message(), 10000);
		hotelParams = new HashMap<String, String>();
		// The load runs on its own thread because fetchHotelData blocks on network I/O.
		HotelLoadRunnable loadRunnable = new HotelLoadRunnable(this);
		Thread loadThread = new Thread(loadRunnable);
		loadThread.start();
	}
	 @Override
	    protected void onDestroy() {
		 super.onDestroy();
	        System.gc();
	    }

	    /** Store the current viewpager item in bundle */
	    @Override
	    public void onSaveInstanceState(Bundle bundle) {
	        bundle.putInt("STATE_POSITION", imagePager.getCurrentItem());
	    }
	
}
