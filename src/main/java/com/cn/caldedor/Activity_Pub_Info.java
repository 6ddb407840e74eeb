/*
 * Shows one hotel's detail page. onCreate reads the stay dates from the launching intent, sets a
 * 10-second timeout message and starts HotelLoadRunnable on a worker thread; that thread fetches
 * the hotel and its introduction, then posts HotelDataLoader to the UI thread to fill the views,
 * the image pager and the room rows. If bar2 is still visible when the timeout fires, bar3 is
 * shown and tapping bar2 fetches again. With more than one image, a background loop moves
 * pageIndex every 3 seconds and HotelUiHandler turns the pager to it. New dates from the calendar
 * trigger a reload, and a finish flag from the order screen is passed back to this screen's
 * caller.
 */
package com.cn.caldedor;

import java.util.ArrayList;
import com.cn.jalnenex.NewJsonRoomTypes;
import com.cn.jalnenex.NewJsonPubs;
import android.view.ViewGroup;
import android.support.v4.view.PagerAdapter;
import com.cn.galsafen.acitvity.MainFragmentActivity;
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
import com.cn.beldelix.CommonUtils;
import com.cn.jalnenex.JsonIntroduction;
import com.cn.jalnenex.NewJsonPubList;
import com.cn.pelsarix.ViewPagerCustomDuration;
import com.cn.galsafen.acitvity.BaiduMapActivity;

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
	/**
	 * Atomic because slideImages changes it on the banner thread while HotelUiHandler reads it on
	 * the UI thread.
	 */
	AtomicInteger pageIndex = new AtomicInteger(0);
	/**
	 * Direction of the banner: true steps toward the last image, false toward the first; only
	 * slideImages touches it.
	 */
	private boolean scrollForward = true;
	/**
	 * Volatile because onDestroy clears it on the UI thread while the banner thread's loop reads
	 * it.
	 */
	volatile boolean autoScroll = true;
	int currentPage = 0;
	String leftDateValue;
	String rightDateValue;
	
	/**
	 * 加载图片
	 */
	final void loadImage(ImageView img , String url) {
		// Each view gets its own new ImageLoadTask, which is given the url to load into img.
		new ImageLoadTask(img).execute(url);
	}
	 
	 /**
	  * 轮播图片
	  */
	 final void slideImages() {
	    // Steps pageIndex one place in the current direction and reverses at either end, then
	    // sleeps. With 3 images the sequence from 0 is 1, 2, then 3 overflows and becomes 1 going
	    // back, then 0, then -1 becomes 0 going forward, so index 0 comes up twice at the turn.
	    if (scrollForward){
	    	pageIndex.incrementAndGet();
	    }else{
	    	pageIndex.decrementAndGet();
	    }
        // Past the last index, two is taken off in total so the next image is the second-last
        // rather than the last again.
        if (pageIndex.get() > imageUrls.length - 1) {
        	pageIndex.getAndAdd(-1);
        	pageIndex.decrementAndGet();
        	scrollForward = false;
        	
        }else 
        	if(pageIndex.get() == -1){
        	pageIndex.incrementAndGet();
        	scrollForward = true;
        }
        try {
            // The 3-second sleep paces the banner loop and blocks whatever thread calls this, so
            // it must only run on a worker thread. An interrupt ends the sleep early and is
            // ignored.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        
	}
	 

	/**
	 * The Handler is built while the activity is constructed on the main thread, so it uses the
	 * main looper and its messages can touch the pager.
	 */
	final Handler uiHandler = new HotelUiHandler(this);

	private Handler delayHandler = new HotelHandler(this);
	
	/**
	 * 获取酒店图片和酒店简介
	 */
	public NewJsonPubList fetchHotelData(HashMap<String, String> parameterMap){
		// Runs on the worker thread and makes two blocking GET requests. The hotelid extra is
		// added into the caller's map, so both requests carry it. Any exception is swallowed. If
		// the first request fails, the empty NewJsonPubList is returned. If only the introduction
		// step fails, the parsed hotel data is still returned and introductionText keeps its old
		// value.
		NewJsonPubList data = new NewJsonPubList();
		JsonIntroduction introduction = new JsonIntroduction();
		try {
			// getExtras() is null when the intent has no extras, and the resulting exception is
			// caught below. A missing key gives 0.
			parameterMap.put("hotelid", String.valueOf(getIntent().getExtras().getInt("hotelid")));
			String content = HttpUtil.get("http://www.hotels.example/index.php?m=app&c=hotel&a=hotel_show",parameterMap,"UTF-8");
			String result = HttpUtil.get("http://www.hotels.example/index.php?m=app&c=hotel&a=hotel_introduction",parameterMap,"UTF-8");
			com.google.gson.Gson json = new com.google.gson.Gson();
			data = json.fromJson(content, NewJsonPubList.class);
			introduction = json.fromJson(result, JsonIntroduction.class);
			// Throws if the introduction list is empty. This happens after data is assigned, so
			// the hotel data survives.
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
		// Statistics are ended after the activity finishes. Before a successful load hotelData or
		// its list is null or empty, and that exception is only printed.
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
		// The order screen was started with request code 100. When it reports isfinish, the same
		// flag is passed on with result code 100 so the caller can close too.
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
				// The calendar returns the chosen check-in date under this key as spelled. It goes
				// into rightDateValue, and leftDateValue becomes that date plus count days, with a
				// default of 1. A count of 3 puts the second date three days after the first.
				if (data.getStringExtra("CAlENDARVIEW") != null) {
					rightDateValue = data.getStringExtra("CAlENDARVIEW");
					rightDate.setText(rightDateValue);
					try {
						int count = data.getIntExtra("count", 1);
						leftDateValue = CommonUtils.addDaysToDate(rightDateValue, count);
						leftDate.setText(leftDateValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The timeout acts only if bar2 is still visible, that is, if no load has
					// succeeded yet. After a successful first load this message changes nothing.
					new HotelDelayHandler(Activity_Pub_Info.this).sendMessageDelayed(new Message(), 10000);

					// A fresh map holding only todate. fetchHotelData then adds hotelid to it
					// before requesting.
					hotelParams = new HashMap<String, String>();
					hotelParams.put("todate", rightDateValue);
					HotelLoadRunnable runnable = new HotelLoadRunnable(Activity_Pub_Info.this);
					Thread thread = new Thread(runnable);
					thread.start();
				}
			}
		}
	}

	/**
	 * Receives clicks by view id. The map and introduction cases read data that only exists after
	 * a successful load.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.room_bar:
			mapIntent = new Intent(Activity_Pub_Info.this , BaiduMapActivity.class);
			mapExtras = new Bundle();
			mapExtras.putString("hotel_map", hotelData.getHotelShow().get(0).getMap());
			mapExtras.putString("title",  hotelData.getHotelShow().get(0).getTitle());
			mapIntent.putExtras(mapExtras);
			startActivity(mapIntent);
			break;
		case R.id.date_bar:
				// Opens the calendar with the current check-in date and the stay length in days.
				// If the day difference fails to compute, count stays 0. The pick returns through
				// request code 0.
				Intent intent = new Intent(Activity_Pub_Info.this, CalendarView.class);
				intent.putExtra("date",rightDateValue);
				long dayCount = 0;
				try {
					dayCount =CommonUtils.daysBetweenStandardDates(rightDateValue, leftDateValue);
				} catch (Exception e) {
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
			// Still null until an introduction has been parsed.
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
		// All views are bound before the loader thread starts, because HotelDataLoader uses them
		// once the fetch returns.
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
		// Cache folder under the app's storage root. It is created if missing, and the result of
		// mkdirs is not checked.
		cacheDir = new File(MainFragmentActivity.getStorageRoot(), "cache");
		if(!cacheDir.exists())  {
			cacheDir.mkdirs();
		}
		shareButton = (ImageView)findViewById(R.id.bmp_share);
		launchIntent = getIntent();
		// rdate is the check-in date and ldate is the date count days later, matching how the
		// calendar result fills them.
		leftDateValue = launchIntent.getExtras().getString("ldate");
		rightDateValue = launchIntent.getExtras().getString("rdate");
		// Must exist before the worker thread starts, because HotelLoadRunnable posts this field
		// to the UI thread.
		dataLoader = new HotelDataLoader(Activity_Pub_Info.this);
		new HotelDelayHandler(this).sendMessageDelayed(new Message(), 10000);
		hotelParams = new HashMap<String, String>();
		HotelLoadRunnable loadRunnable = new HotelLoadRunnable(this);
		Thread loadThread = new Thread(loadRunnable);
		loadThread.start();
	}
	 @Override
	    protected void onDestroy() {
		 // Stops the banner loop. The thread may still be in its 3-second sleep, so one more pager
		 // message can arrive after this.
		 autoScroll = false;
		 super.onDestroy();
	        System.gc();
	    }

	    /** Store the current viewpager item in bundle */
	    @Override
	    public void onSaveInstanceState(Bundle bundle) {
	        super.onSaveInstanceState(bundle);
	        // Saves the pager position under STATE_POSITION.
	        bundle.putInt("STATE_POSITION", imagePager.getCurrentItem());
	    }
	

	static class InfoBackListener implements View.OnClickListener {
		private final Activity_Pub_Info activity;

		InfoBackListener(Activity_Pub_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.goBack();
		}
	}

	static class InfoHomeListener implements View.OnClickListener {
		private final Activity_Pub_Info activity;

		InfoHomeListener(Activity_Pub_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class CallListener implements View.OnClickListener {
		private final Activity_Pub_Info activity;

		CallListener(Activity_Pub_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:400-000-0000")));
		}
	}

	static class Bar2ClickListener implements View.OnClickListener {
		private final Activity_Pub_Info activity;

		Bar2ClickListener(Activity_Pub_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Acts only while the retry bar bar3 is shown. It swaps bar3 for the spinner bar4 and
			// refetches with the current hotelParams. HotelDataLoader hides bar4 again only if
			// that fetch also comes back empty.
			if (activity.bar3Layout.getVisibility() == View.VISIBLE) { activity.bar3Layout.setVisibility(View.GONE); activity.progressBar4.setVisibility(View.VISIBLE); new Thread(new HotelLoadRunnable(activity)).start(); }
		}
	}

	/** 后台取酒店详情，取到后交给 dataLoader 在界面线程显示 */
	static class HotelLoadRunnable implements Runnable {
		private final Activity_Pub_Info activity;

		HotelLoadRunnable(Activity_Pub_Info activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// hotelData is written on the worker thread. runOnUiThread then queues dataLoader,
			// which reads the field on the UI thread.
			activity.hotelData = activity.fetchHotelData(activity.hotelParams);
			activity.runOnUiThread(activity.dataLoader);
		}
	}

	/** 显示酒店名、位置、日期、图片和房型；点房型进入酒店下单 */
	static class HotelDataLoader implements Runnable {
		private final Activity_Pub_Info activity;
		/**
		 * Keeps repeated runs of this loader, one per reload, from starting a second banner
		 * thread.
		 */
		private boolean bannerStarted;

		HotelDataLoader(Activity_Pub_Info activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// A failed or empty fetch shows the retry bar and hides its spinner. bar2 is left
			// visible, so the timeout and retry paths keep working.
			if (activity.hotelData == null || activity.hotelData.getHotelShow() == null || activity.hotelData.getHotelShow().isEmpty()) {
				activity.bar3Layout.setVisibility(View.VISIBLE);
				activity.progressBar4.setVisibility(View.GONE);
				return;
			}
			final NewJsonPubs hotel = activity.hotelData.getHotelShow().get(0);
			activity.hotelName.setText(hotel.getTitle());
			activity.positionText.setText(hotel.getPosition());
			activity.rightDate.setText(activity.rightDateValue);
			activity.leftDate.setText(activity.leftDateValue);
			// A null image list becomes an empty array, so the loop and the length check below
			// need no null test.
			activity.imageUrls = hotel.getImages() == null ? new String[0] : hotel.getImages();
			// Each load builds a new page list and a new adapter, so the pager never mixes pages
			// from two loads.
			activity.pageViews = new ArrayList<View>();
			for (String url : activity.imageUrls) {
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				activity.loadImage(image, url);
				activity.pageViews.add(image);
			}
			activity.imagePager.setAdapter(new HotelPagerAdapter(activity));
			LinearLayout rooms = (LinearLayout) activity.findViewById(R.id.room_list);
			// Old rows are cleared first so a reload does not duplicate rooms.
			rooms.removeAllViews();
			if (hotel.getRoom() != null) {
				for (final NewJsonRoomTypes room : hotel.getRoom()) {
					TextView row = new TextView(activity);
					row.setPadding(16, 16, 16, 16);
					row.setText(room.getRoom_name() + "    ￥" + room.getGalsafen_price() + "    预订");
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent order = new Intent(activity, Activity_Order_Hotel_Info.class);
							order.putExtra("hotel", hotel);
							order.putExtra("roomtype", room);
							order.putExtra("ldate", activity.leftDateValue);
							order.putExtra("rdate", activity.rightDateValue);
							// Request code 100 lets onActivityResult close this screen when the
							// order screen reports isfinish.
							activity.startActivityForResult(order, 100);
						}
					});
					rooms.addView(row);
				}
			}
			// Success hides both loading indicators and reveals the content.
			activity.progressBar1.setVisibility(View.GONE);
			activity.bar2Layout.setVisibility(View.GONE);
			activity.layoutContainer.setVisibility(View.VISIBLE);
			// The banner needs at least two images to have anywhere to move.
			if (!bannerStarted && activity.imageUrls.length > 1) {
				bannerStarted = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Each pass sleeps 3 seconds inside slideImages and then asks uiHandler to
						// show the new index. The loop ends once autoScroll is cleared or the
						// activity is finishing.
						while (activity.autoScroll && !activity.isFinishing()) {
							activity.slideImages();
							activity.uiHandler.sendEmptyMessage(0);
						}
					}
				}).start();
			}
		}
	}

	static class HotelPagerAdapter extends PagerAdapter {
		private final Activity_Pub_Info activity;

		HotelPagerAdapter(Activity_Pub_Info activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Page count comes straight from the list built by HotelDataLoader.
			return activity.pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page key is the view itself, so an identity check is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Views are reused, not recreated. Each is added on instantiation and removed in
			// destroyItem, so it never has two parents.
			container.addView(activity.pageViews.get(position));
			return activity.pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** 轮播：翻到 pageIndex 所指的图片 */
	static class HotelUiHandler extends Handler {
		private final Activity_Pub_Info activity;

		HotelUiHandler(Activity_Pub_Info activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main looper and moves the pager to whatever index the banner thread last
			// left.
			activity.imagePager.setCurrentItem(activity.pageIndex.get());
		}
	}

	static class HotelHandler extends Handler {
		HotelHandler(Activity_Pub_Info activity) {
		}
	}

	/** 10 秒仍未取到时显示“点击重试” */
	static class HotelDelayHandler extends Handler {
		private final Activity_Pub_Info activity;

		HotelDelayHandler(Activity_Pub_Info activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// bar2 is hidden only by a successful HotelDataLoader run, so a visible bar2 means
			// nothing has loaded yet.
			if (activity.bar2Layout.getVisibility() == View.VISIBLE) {
				activity.bar3Layout.setVisibility(View.VISIBLE);
				activity.progressBar4.setVisibility(View.GONE);
			}
		}
	}
}
