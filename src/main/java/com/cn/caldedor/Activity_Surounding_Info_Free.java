/*
 * Shows a free-travel tour for the JsonScenic passed in the "scenic" extra. onCreate wires the
 * views and starts SuroundingFreeLoader. On a worker thread, the loader fetches four documents for
 * the tour id in turn, then posts DATA_LOADED to myHandler. SuroundingFreeHandler then fills the
 * title, features, image pager and bookable items on the UI thread. With more than one image, it
 * also starts a thread that calls autoScroll and posts BANNER_TICK to turn the pager. A 10-second
 * delay handler and the bar listener provide the retry path.
 */
package com.cn.caldedor;

import java.util.ArrayList;
import com.cn.jalnenex.JsonScenicChild;
import com.cn.jalnenex.JsonImage;
import android.view.ViewGroup;
import android.support.v4.view.PagerAdapter;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobstat.StatService;
import com.cn.jalnenex.JsonFeehelp;
import com.cn.jalnenex.JsonImportant;
import com.cn.jalnenex.JsonScenic;
import com.cn.jalnenex.JsonScenicList;
import com.cn.jalnenex.Stroke;
import com.cn.jalvovia.HttpUtil;
import com.cn.pelsarix.ViewPagerCustomDuration;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行程预览
 */
public class Activity_Surounding_Info_Free extends Activity {

	ProgressBar bar4Progress;

	/**
	 * 标题
	 */
	private ImageView titleLeftIcon;
	private ImageView titleHorseIcon;

	/**
	 * From the "tourstype" extra; passed unchanged to the order screen.
	 */
	int toursType;

	/**
	 * From the "activityType" extra; passed to the order screen as "type".
	 */
	int activityType;
	
	ViewPagerCustomDuration viewPager;
	
	RelativeLayout bar2Layout;
	RelativeLayout listBarLayout;
	ImageView shareButton;
	
	ProgressBar bar1Progress;
	
	List<View> pageViews;

	ImageLoader imageLoader = ImageLoader.getInstance();

	JsonScenic scenic;
	Stroke strokeData;
	JsonFeehelp feehelpData;
	JsonImportant importantData;

	TextView lineNameView;

	String[] imageUrls;
	LinearLayout contentLayout ;
	LinearLayout bar3Layout;
	/**
	 * Shared by the four load methods, each of which puts the same toursid key before its request.
	 */
	HashMap<String, String> params;
	JsonScenicList scenicList;
	SharedPreferences prefs;
	RelativeLayout detailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_free);
		
		contentLayout = (LinearLayout) findViewById(R.id.layout);
		bar1Progress = (ProgressBar) findViewById(R.id.bar1);
		bar2Layout = (RelativeLayout) findViewById(R.id.bar2);
		bar3Layout = (LinearLayout) findViewById(R.id.bar3);
		listBarLayout = (RelativeLayout) findViewById(R.id.list_bar);
		
		/*
		 * 顶部bar2的点击事件
		 */
		bar2Layout.setOnClickListener(new SuroundingFreeBarListener(this));

		bar4Progress = (ProgressBar) findViewById(R.id.bar4);
		
		intent = getIntent();

		toursType = intent.getExtras().getInt("tourstype");

		activityType = intent.getExtras().getInt("activityType");

		// The load methods read scenic.getId(). A missing "scenic" extra makes each request fall
		// into its catch and return an empty object.
		scenic = (JsonScenic) intent.getExtras().getSerializable("scenic");
		
		
		titleLeftIcon = (ImageView) findViewById(R.id.titleleft);
		titleLeftIcon.setOnClickListener(new SuroundingFreeTitleLeftListener(this));
		titleHorseIcon = (ImageView) findViewById(R.id.titlehorse);
		titleHorseIcon.setOnClickListener(new SuroundingFreeTitleHorseListener(this));

		ImageButton callButton = (ImageButton) findViewById(R.id.call);
		callButton.setOnClickListener(new SuroundingFreeCallListener(this));
		
		// 价格包含
		RelativeLayout priceLayout = (RelativeLayout) findViewById(R.id.price_layout);
		priceLayout.setOnClickListener(new SuroundingFreePriceListener(this));
		
		// 通知说明
		RelativeLayout noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
		noticeLayout.setOnClickListener(new SuroundingFreeNoticeListener(this));

		// 行程路线
		RelativeLayout itineraryLayout = (RelativeLayout) findViewById(R.id.itinerary_layout);
		itineraryLayout.setOnClickListener(new SuroundingFreeItineraryListener(this));
		
		
		viewPager = (ViewPagerCustomDuration) findViewById(R.id.vp);
		viewPager.setScrollDurationFactor(4.00);
		shareButton = (ImageView) findViewById(R.id.bmp_share);
		lineNameView = (TextView) findViewById(R.id.line_name);
		featureBar = (RelativeLayout) findViewById(R.id.feature_bar);
		featureText = (TextView) findViewById(R.id.txt_feature);
		expandText = (TextView) findViewById(R.id.txt_expand);
		featureBar.setOnClickListener(new SuroundingFreeFeatureListener(this));
		Message msg = new Message();
		Handler handler = new SuroundingFreeDelayHandler(this);
		// After 10 seconds, SuroundingFreeDelayHandler shows the retry bar if the content has not
		// yet replaced the loading area.
		handler.sendMessageDelayed(msg, 10000);

		pagerAdapter = new SuroundingFreePagerAdapter(this);
		// 传送数据到服务端参数
		params = new HashMap<String, String>();
		SuroundingFreeLoader dataLoader = new SuroundingFreeLoader(this);
		// Set before the thread starts so that a retry tap cannot start a second loader while this
		// one runs. The handler clears it when DATA_LOADED arrives.
		loading = true;
		new Thread(dataLoader).start();
	}

	/**
	 * Index of the banner page to show next. The scroll thread writes it and the UI handler reads
	 * it.
	 */
	AtomicInteger counter = new AtomicInteger(0);
	private boolean forward = true;
	private int position = 0;
	/**
	 * Called only from the banner thread. It moves counter one step, bounces at both ends, then
	 * sleeps 3 seconds, so ticks arrive about every 3 seconds. With three images counter runs 1,
	 * 2, 1, 0, 0, 1, 2. Passing the last index pulls it back by two and reverses, and reaching -1
	 * pushes it to 0 and reverses.
	 */
	final void autoScroll(){
		if (forward) 
			counter.incrementAndGet();
		else 
			counter.decrementAndGet();
		// The handler sets imageUrls before this thread starts, so it is non-null here.
		if((int)(imageUrls.length -1) < (int)counter.get()){
				counter.getAndAdd(-1);
				counter.decrementAndGet();
				forward = false;
		} else if(counter.get() == -1){
			counter.incrementAndGet();
			forward = true;
		}
	    try {
				// An interrupt only cuts one pause short; the loop goes on.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
	}

	/**
	 * Each page image loads through its own ImageLoadTask.
	 */
	final void loadImage(ImageView imageView, String url){
		ImageLoadTask task = new ImageLoadTask(imageView);
		task.execute(url);
	}

	SuroundingFreePagerAdapter pagerAdapter;
	DisplayImageOptions imageOptions2;
	/**
	 * Created with the activity on the UI thread, so both DATA_LOADED and BANNER_TICK are handled
	 * there.
	 */
	final Handler myHandler = new SuroundingFreeHandler(this);

	Intent intent;

	/**
	 * Any failure, including a null scenic, returns an empty JsonScenicList rather than throwing.
	 */
	public JsonScenicList loadScenicList(HashMap<String, String> hashMap) {
		try {
			hashMap.put("toursid", String.valueOf(scenic.getId()));
			String result = HttpUtil.request("http://www.tourapp.example/index.php?m=app&c=tours&a=tours_VISIT_SHOW", hashMap, "UTF-8");
			Log.i("sinjapo", result + "");
			return new Gson().fromJson(result, JsonScenicList.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return new JsonScenicList();
		}
	}

	/**
	 * Same pattern for the itinerary, which the itinerary row hands to Activity_Stroke.
	 */
	public Stroke loadStroke(HashMap<String, String> hashMap) {
		try {
			hashMap.put("toursid", String.valueOf(scenic.getId()));
			String result = HttpUtil.request("http://www.tourapp.example/index.php?m=app&c=tours&a=tours_stroke", hashMap, "UTF-8");

			return new Gson().fromJson(result, Stroke.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return new Stroke();
		}
	}

	/**
	 * Same pattern for the fee notes shown by the price row.
	 */
	public JsonFeehelp loadFeehelp(HashMap<String, String> hashMap) {
		try {
			hashMap.put("toursid", String.valueOf(scenic.getId()));
			String result = HttpUtil.request("http://www.tourapp.example/index.php?m=app&c=tours&a=tours_feehelp", hashMap, "UTF-8");

			return new Gson().fromJson(result, JsonFeehelp.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return new JsonFeehelp();
		}
	}

	/**
	 * Same pattern for the booking notes shown by the notice row.
	 */
	public JsonImportant loadImportant(HashMap<String, String> hashMap) {
		try {
			hashMap.put("toursid", String.valueOf(scenic.getId()));
			String result = HttpUtil.request("http://www.tourapp.example/index.php?m=app&c=tours&a=tours_important", hashMap, "UTF-8");

			return new Gson().fromJson(result, JsonImportant.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return new JsonImportant();
		}
	}

	/**
	 * The banner thread checks this on each pass. Clearing it in onDestroy lets that thread stop
	 * after its current sleep.
	 */
	volatile boolean running = true;

	/**
	 * Written only on the UI thread (onCreate, the bar listener and the handler).
	 */
	boolean loading;

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// The page-end statistic uses the first tour's title. If data never loaded, the lookup
		// throws and is caught, so finishing is unaffected.
		try {
			StatService.onPageEnd(this, scenicList.getToursVisitShow().get(0)
					.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private RelativeLayout featureBar;
	TextView featureText,expandText;
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		super.onSaveInstanceState(savedInstanceState);
		int i = this.viewPager.getCurrentItem();
		// Stores the current pager page under "STATE_POSITION".
		savedInstanceState.putInt("STATE_POSITION", i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// When the order screen reports isfinish, the flag is passed on with result 100 and
			// this screen closes too, so several screens can close in one chain.
			if (data != null && data.getBooleanExtra("isfinish", false)) {
				Intent intent = new Intent();
				intent.putExtra("isfinish", true);
				setResult(100, intent);
				finish();
			}
			break;
		}
	}

	static class SuroundingFreeTitleLeftListener implements View.OnClickListener {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeTitleLeftListener(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class SuroundingFreeTitleHorseListener implements View.OnClickListener {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeTitleHorseListener(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class SuroundingFreeCallListener implements View.OnClickListener {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeCallListener(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:400-000-0000")));
		}
	}

	static class SuroundingFreeBarListener implements View.OnClickListener {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeBarListener(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Acts only while the retry bar shows. The loading check stops a second loader from
			// starting while the first is still running.
			if (activity.bar3Layout.getVisibility() == View.VISIBLE) { activity.bar3Layout.setVisibility(View.GONE); activity.bar4Progress.setVisibility(View.VISIBLE); if (!activity.loading) { activity.loading = true; new Thread(new SuroundingFreeLoader(activity)).start(); } }
		}
	}

	static class SuroundingFreePriceListener implements View.OnClickListener {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreePriceListener(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Shows empty text when fee notes are not loaded or have no entry; otherwise shows the
			// first entry's HTML.
			activity.showWeb("费用说明", activity.feehelpData == null || activity.feehelpData.getFeehelp().isEmpty() ? "" : activity.feehelpData.getFeehelp().get(0).getFee_help());
		}
	}

	static class SuroundingFreeNoticeListener implements View.OnClickListener {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeNoticeListener(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Shows empty text when booking notes are not loaded or have no entry; otherwise shows
			// the first entry's HTML.
			activity.showWeb("预订须知", activity.importantData == null || activity.importantData.getImportant().isEmpty() ? "" : activity.importantData.getImportant().get(0).getImportant());
		}
	}

	static class SuroundingFreeItineraryListener implements View.OnClickListener {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeItineraryListener(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// strokeData may still be null before loading, in which case Activity_Stroke shows an
			// empty page.
			activity.startActivity(new Intent(activity, Activity_Stroke.class).putExtra("data", activity.strokeData));
		}
	}

	static class SuroundingFreeFeatureListener implements View.OnClickListener {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeFeatureListener(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// A limit of 3 lines counts as folded. A tap expands to 100 lines and shows "收起", and
			// another tap folds back and shows "展开".
			boolean folded = activity.featureText.getMaxLines() == 3; activity.featureText.setMaxLines(folded ? 100 : 3); activity.expandText.setText(folded ? "收起" : "展开");
		}
	}

	/**
	 * The loader sends DATA_LOADED and the banner thread sends BANNER_TICK. The handler treats any
	 * value other than BANNER_TICK as loaded data.
	 */
	static final int DATA_LOADED = 1;
	static final int BANNER_TICK = 2;

	/** 打开网页页显示一段说明 */
	final void showWeb(String title, String html) {
		startActivity(new Intent(this, Activity_Webview.class).putExtra("title", title).putExtra("data", html));
	}

	/** 后台取自由行详情、行程、费用说明和须知 */
	static class SuroundingFreeLoader implements Runnable {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeLoader(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The four requests run one after another, each adding toursid to the same params map.
			// Failures are caught inside each method, so the message below is still posted.
			activity.scenicList = activity.loadScenicList(activity.params);
			activity.strokeData = activity.loadStroke(activity.params);
			activity.feehelpData = activity.loadFeehelp(activity.params);
			activity.importantData = activity.loadImportant(activity.params);
			activity.myHandler.sendEmptyMessage(DATA_LOADED);
		}
	}

	/** 详情取到后显示线路名、特色、图片和可订的产品；轮播时翻页 */
	static class SuroundingFreeHandler extends Handler {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeHandler(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// A banner tick only moves the pager to the page held in counter.
			if (msg.what == BANNER_TICK) {
				activity.viewPager.setCurrentItem(activity.counter.get());
				return;
			}
			// Clearing the flag here lets the bar listener start a retry.
			activity.loading = false;
			// A null list or one with no tours shows retry and keeps the loading area visible.
			if (activity.scenicList == null || activity.scenicList.getToursVisitShow().isEmpty()) {
				activity.bar3Layout.setVisibility(View.VISIBLE);
				activity.bar4Progress.setVisibility(View.GONE);
				return;
			}
			JsonScenic show = activity.scenicList.getToursVisitShow().get(0);
			activity.lineNameView.setText(show.getTitle());
			activity.featureText.setText(show.getFeatures());
			JsonImage[] images = show.getImages() == null ? new JsonImage[0] : show.getImages();
			// imageUrls and pageViews are rebuilt together, so autoScroll's upper bound matches
			// the pager's page count.
			activity.imageUrls = new String[images.length];
			activity.pageViews = new ArrayList<View>();
			for (int i = 0; i < images.length; i++) {
				activity.imageUrls[i] = images[i].getUrl();
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				activity.loadImage(image, images[i].getUrl());
				activity.pageViews.add(image);
			}
			// Setting the adapter after pageViews is filled gives the pager the new page count.
			activity.viewPager.setAdapter(activity.pagerAdapter);
			LinearLayout visits = (LinearLayout) activity.findViewById(R.id.visit_list);
			// Cleared first so that a reload does not duplicate the rows.
			visits.removeAllViews();
			for (int i = 0; i < show.getVisitlist().size(); i++) {
				// The row index is captured as item so the order screen knows which entry was
				// chosen. The whole scenicList goes with it.
				final int item = i;
				JsonScenicChild visit = show.getVisitlist().get(i);
				TextView row = new TextView(activity);
				row.setPadding(16, 16, 16, 16);
				row.setText(visit.getTitle() + "    ￥" + visit.getGalsafen_price() + "    预订");
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent order = new Intent(activity, Activity_Orders_Travel_Free.class);
						order.putExtra("tourstype", activity.toursType);
						order.putExtra("item", item);
						order.putExtra("scenic", activity.scenicList);
						order.putExtra("type", activity.activityType);
						// Request 100; onActivityResult handles an isfinish answer.
						activity.startActivityForResult(order, 100);
					}
				});
				visits.addView(row);
			}
			// Swaps the loading area for the content only after every row has been built.
			activity.bar1Progress.setVisibility(View.GONE);
			activity.bar2Layout.setVisibility(View.GONE);
			activity.contentLayout.setVisibility(View.VISIBLE);
			// A single image needs no rotation, so no banner thread starts.
			if (images.length > 1) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Stops once onDestroy clears running or the activity is finishing. Each
						// pass spends about 3 seconds asleep inside autoScroll.
						while (activity.running && !activity.isFinishing()) {
							activity.autoScroll();
							activity.myHandler.sendEmptyMessage(BANNER_TICK);
						}
					}
				}).start();
			}
		}
	}

	static class SuroundingFreePagerAdapter extends PagerAdapter {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreePagerAdapter(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Returns zero before data arrives, so an early adapter shows no pages.
			return activity.pageViews == null ? 0 : activity.pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the prebuilt page view and returns the view itself as the key, which
			// isViewFromObject matches by identity.
			container.addView(activity.pageViews.get(position));
			return activity.pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page from the container but keeps it in pageViews for reuse.
			container.removeView((View) object);
		}
	}

	/** 10 秒仍未取到时显示“点击重试” */
	static class SuroundingFreeDelayHandler extends Handler {
		private final Activity_Surounding_Info_Free activity;

		SuroundingFreeDelayHandler(Activity_Surounding_Info_Free activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// bar2Layout stays visible until SuroundingFreeHandler shows content, so this acts
			// only when nothing has been shown after 10 seconds.
			if (activity.bar2Layout.getVisibility() == View.VISIBLE) {
				activity.bar3Layout.setVisibility(View.VISIBLE);
				activity.bar4Progress.setVisibility(View.GONE);
			}
		}
	}
}
