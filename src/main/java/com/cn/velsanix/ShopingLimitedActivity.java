/*
 * A daily flash-sale screen. onCreate runs this Runnable on a worker thread. run() first schedules
 * a 5-second DataHandler check, then loadData fetches and parses the product JSON into today,
 * tomorrow and now entries. It also computes the server clock offset, downloads the image and
 * posts message 200. PollHandler, on the main thread, then binds views, fills in both products and
 * starts a static one-second Timer. Each tick has ImageHandler show the time left until the
 * server-clock midnight. If no product has arrived after 5 seconds, a retry bar is shown; tapping
 * it reruns the load. onPause cancels the timer.
 */
package com.cn.velsanix;

import java.util.TimerTask;
import java.util.Timer;
import java.util.Calendar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cn.beldelix.NetworkUtils;
import com.cn.jalnenex.City;
import com.cn.jalnenex.JsonScenic;
import com.cn.jalnenex.NewJsonDest;
import com.cn.caldedor.Activity_Dest_Info;
import com.cn.caldedor.Activity_Surounding_Info_Free;
import com.cn.caldedor.Activity_Surrounding_Info;
import com.cn.caldedor.R;

import java.io.File;
import java.util.Map;

public class ShopingLimitedActivity extends Activity implements Runnable {

	TextView activityTitle;// 抢购标题
	TextView hiddenText;
	TextView hourText;// 倒计时小时
	TextView minutesText;// 倒计时分钟
	TextView secondsText;// 倒计时秒
	TextView dotOne;// 分隔符
	TextView dotTwo;// 分隔符
	private TextView activityPrice;// 优惠价格
	TextView lookAtButton;// 查看按钮
	TextView originalPrice;// 原价

	private TextView savedText;
	TextView soldText;
	private TextView introText;
	TextView tomorrowTitle;
	TextView tomorrowPrice;
	private ImageView titleLeft;
	ImageView siteImage;
	private Map<String, Product> productMap;
	private String jsonData;
	Product todayProduct;
	Product tomorrowProduct;
	private Product nowProduct;
	private LinearLayout layout;
	private ProgressBar progressBar1;
	RelativeLayout bar2Layout;
	LinearLayout bar3Layout;
	ProgressBar progressBar4;

	private String lastImageUrl = null;
	private Bitmap siteBitmap = null;

	String titleKey = "title";
	private Thread loadThread = null;

	int[] slotCounts = new int[3];
	private boolean resumed = false;
	private int retryCount = 3;

	/**
	 * This is the local time minus server time, in milliseconds; subtracting it from the local
	 * clock gives server time. Local 1,000,000 with server 990 s gives 10,000, so local 1,005,000
	 * later reads as server 995,000.
	 */
	long startTime;
	CountdownTask countdownTimer;
	String imageUrl = null;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	/**
	 * Each call rebuilds the loader configuration: five threads, LIFO so the newest request runs
	 * first, a 1 MB LRU memory cache and a disk cache in a "data" cache directory. Only then is
	 * the image requested.
	 */
	final void loadImage(ImageView imgView, String imageUrl) {
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(this, "data");
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
				this).threadPoolSize(5)
				.threadPriority(4).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(1048576))
				.memoryCacheSize(1048576)
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir)).diskCacheSize(20*1024*1024).diskCacheFileCount(400)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator()).imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this)).imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false))
				.defaultDisplayImageOptions(options).writeDebugLogs().build();
		imageLoader.init(config);
		imageLoader.displayImage(imageUrl, imgView);
	}

	final void setStrikeText(TextView priceView, TextView originalPriceView,
			String product) {
		String mark = "<font color='#FF6600'>" + "\u3010\u4eb2,\u53ef\u662f\u6709\u4f18\u60e0\u54e6\u3011" + "</font>" + product;
		// priceView receives todayProduct's title parsed as HTML. The strike-through and
		// anti-alias flags go on originalPriceView.
		priceView.setText(Html.fromHtml(todayProduct.getTitle()));
		originalPriceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Called only from PollHandler once data exists, so the fields bound here stay null until
	 * then. ImageHandler guards on hourText for that reason.
	 */
	final void findViews() {
		activityTitle = (TextView) findViewById(R.id.textView_activity_title);
		hiddenText = (TextView) findViewById(R.id.textview_has_hiden);
		hourText = (TextView) findViewById(R.id.textView_time_hour);
		minutesText = (TextView) findViewById(R.id.textView_time_minters);
		secondsText = (TextView) findViewById(R.id.textView_time_second);
		dotOne = (TextView) findViewById(R.id.textView_dot_1);
		dotTwo = (TextView) findViewById(R.id.textView_dot_2);
		activityPrice = (TextView) findViewById(R.id.textView_activity_price);
		lookAtButton = (TextView) findViewById(R.id.textView_have_a_look_at);
		originalPrice = (TextView) findViewById(R.id.textView_orignal_price);
		savedText = (TextView) findViewById(R.id.textView_have_saved);
		soldText = (TextView) findViewById(R.id.textView_have_selled);
		introText = (TextView) findViewById(R.id.textView_product_introduction);
		titleLeft = (ImageView) findViewById(R.id.titleleft);
		siteImage = (ImageView) findViewById(R.id.imageView_site_img);
		tomorrowTitle = (TextView) findViewById(R.id.tommorrow_textView1_title);
		tomorrowPrice = (TextView) findViewById(R.id.tommorrow_textView2_price);

		bindListeners();
	}

	final void bindListeners() {
		titleLeft.setOnClickListener(new TitleClickListener(this));
		lookAtButton.setOnClickListener(new LookClickListener(this));
	}

	Handler dataHandler = new DataHandler(this);

	private void loadData() {
		// Without network nothing is posted, so only the 5-second DataHandler check reacts,
		// showing the retry bar.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			return;
		}
		JsonParser parser = new JsonParser(this);
		ProductListParser productParser = ProductListParser.getInstance();
		Log.i("JSONPARASER", ""+productParser);
		jsonData = parser.getJson(Constants.PRODUCT_URL);
		Log.i("json_", jsonData);
		productMap = productParser.parse(jsonData);
		todayProduct = productMap.get("today");
		tomorrowProduct = productMap.get("tomorrow");
		nowProduct = productMap.get("now");
		// 服务器时间(秒)与本地时间的差值
		if (nowProduct != null) {
			// getServerTime is in seconds, hence the multiplication by 1000L, done in long to
			// avoid int overflow. Without a "now" entry the previous offset, initially 0, stays.
			startTime = System.currentTimeMillis() - nowProduct.getServerTime() * 1000L;
		}
		Log.i("tommorrow", String.valueOf(tomorrowProduct));
		Log.i("44444444444444444444444444444",todayProduct.getId()+"");
		if(todayProduct!=null){
		imageUrl = todayProduct.getImageUrl();
		}
		// The download runs on the worker thread. If it yields null, PollHandler falls back to
		// loadImage with the URL.
		siteBitmap = parser.getBitmap(imageUrl);
		Log.i("bitmap", "" + siteBitmap);
		// Results are handed to the main thread, where view work is allowed.
		pollHandler.sendEmptyMessage(200);
	}

	Handler imageHandler = new ImageHandler(this);

	Handler pollHandler = new PollHandler(this);

	public void initBottomViews() {
		// 返回按钮
		ImageView backImage = (ImageView) findViewById(R.id.titleleft);
		backImage.setOnClickListener(new BackClickListener(this));

		// 进度
		layout = (LinearLayout) findViewById(R.id.layout);
		progressBar1 = (ProgressBar) findViewById(R.id.bar1);
		bar2Layout = (RelativeLayout) findViewById(R.id.bar2);
		bar3Layout = (LinearLayout) findViewById(R.id.bar3);
		bar2Layout.setOnClickListener(new BarClickListener(this));
		progressBar4 = (ProgressBar) findViewById(R.id.bar4);
	}

	public void showProduct(Product todayProduct) {
		// 显示当前产品信息
		int price = (int) Double.parseDouble(todayProduct.getPrice());
		int originalPrice = (int) Double.parseDouble(todayProduct.getOriginalPrice());
		int saved = originalPrice - price;
		activityPrice.setText("\u00a5" + (int) Double.parseDouble(todayProduct.getPrice()));
		this.originalPrice.setText("\u00a5"
				+ (int) Double.parseDouble(todayProduct.getOriginalPrice()));
		savedText.setText("\u00a5" + saved);
		soldText.setText(todayProduct.getSoldCount());
		introText.setText(todayProduct.getIntroduction());

		TextView content = (TextView) findViewById(R.id.textView_product_introduction);
		View button = findViewById(R.id.expends__viewcontent_layout);
		TextView expandImg = (TextView) findViewById(R.id.today_expend_btn);
		button.setOnClickListener(new ExpandClickListener(this, content
				, expandImg));
	}

	/**
	 * The product type selects the target screen; any other type returns null, which
	 * LookClickListener checks. "tours" and "visit" differ only in target activity and tourstype
	 * (2 versus 0).
	 */
	public Intent buildIntent(Product todayProduct) {
		Intent intent = null;
		Bundle data;
		City mcity;
		JsonScenic mscenic;
		if ("ticket".equals(todayProduct.getType())) {
			intent = new Intent(this, Activity_Dest_Info.class);
			NewJsonDest product = new NewJsonDest();
			data = new Bundle();
			product.setId("" + this.todayProduct.getTicketId());
			data.putSerializable("ticket", product);
			intent.putExtras(data);
		} else if ("tours".equals(todayProduct.getType())) {
			intent = new Intent(this, Activity_Surrounding_Info.class);
			mscenic = new JsonScenic();
			mcity = new City();
			// Parsing then re-printing normalises the id, so "007" becomes "7"; a non-integer id
			// throws NumberFormatException.
			mscenic.setId(String.valueOf(Integer.parseInt(todayProduct.getScenicId())));
			data = new Bundle();
			data.putInt("activityType", 2);
			data.putSerializable("city", mcity);
			data.putSerializable("scenic", mscenic);
			data.putInt("tourstype", 2);
			intent.putExtras(data);
		} else if ("visit".equals(todayProduct.getType())) {
			intent = new Intent(this, Activity_Surounding_Info_Free.class);
			mscenic = new JsonScenic();
			mcity = new City();
			mscenic.setId(String.valueOf(Integer.parseInt(todayProduct.getScenicId())));
			data = new Bundle();
			data.putInt("activityType", 2);
			data.putSerializable("city", mcity);
			data.putSerializable("scenic", mscenic);
			data.putInt("tourstype", 0);
			intent.putExtras(data);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.s_t_l_temp);

		/* 初始化底部工具条 */
		initBottomViews();
		/* 开辟子线程以获取数据 */
		loadThread = new Thread(this);
		loadThread.start();
		// resumed starts false, so a fresh creation leaves it true.
		if (resumed) {
			resumed = false;
		} else {
			resumed = true;
		}
	}

	@Override
	protected void onPause() {
		// The timer is static, so cancelling and clearing it stops ticks for every instance until
		// PollHandler starts a new one.
		if (CountdownTask.timer!=null) {
			CountdownTask.timer.cancel();
			CountdownTask.timer = null;
		}
		super.onPause();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because onCreate sets resumed to true, the first resume also starts a load thread beside
		// the one from onCreate. Later resumes reload, and the reload is what restarts the
		// countdown cancelled in onPause.
		if (resumed) {
			loadThread = new Thread(this);
			loadThread.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void run() {
		try {
			Log.i("run", "getData()");
			// The timeout is queued before loading, so it fires after 5 seconds even if loadData
			// throws. DataHandler then decides from todayProduct whether retry is needed.
			dataHandler.sendMessageDelayed(new Message(), 5 * 1000);
			loadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class TitleClickListener implements View.OnClickListener {
		private final ShopingLimitedActivity activity;

		TitleClickListener(ShopingLimitedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class BackClickListener implements View.OnClickListener {
		private final ShopingLimitedActivity activity;

		BackClickListener(ShopingLimitedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class LookClickListener implements View.OnClickListener {
		private final ShopingLimitedActivity activity;

		LookClickListener(ShopingLimitedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Loading may not have finished, and buildIntent can return null for unknown types, so
			// both cases are skipped.
			Intent intent = activity.todayProduct == null ? null : activity.buildIntent(activity.todayProduct); if (intent != null) { activity.startActivity(intent); }
		}
	}

	static class BarClickListener implements View.OnClickListener {
		private final ShopingLimitedActivity activity;

		BarClickListener(ShopingLimitedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Retry acts only while the retry bar is showing: it swaps in the spinner and reruns
			// the activity's run() on a new thread.
			if (activity.bar3Layout.getVisibility() == View.VISIBLE) { activity.bar3Layout.setVisibility(View.GONE); activity.progressBar4.setVisibility(View.VISIBLE); new Thread(activity).start(); }
		}
	}

	/** 数据取到（200）：显示今日和明日的商品，开始倒计时 */
	static class PollHandler extends Handler {
		private final ShopingLimitedActivity activity;

		PollHandler(ShopingLimitedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only message 200 with a today product proceeds, since every later step dereferences
			// it.
			if (msg.what != 200 || activity.todayProduct == null) {
				return;
			}
			// Views are looked up and listeners bound here, on each successful load.
			activity.findViews();
			activity.showProduct(activity.todayProduct);
			activity.setStrikeText(activity.activityTitle, activity.originalPrice, activity.todayProduct.getTitle());
			if (activity.siteBitmap != null) {
				activity.siteImage.setImageBitmap(activity.siteBitmap);
			} else if (activity.imageUrl != null) {
				activity.loadImage(activity.siteImage, activity.imageUrl);
			}
			if (activity.tomorrowProduct != null) {
				activity.tomorrowTitle.setText(activity.tomorrowProduct.getTitle());
				activity.tomorrowPrice.setText("\u00a5" + activity.tomorrowProduct.getPrice());
			}
			// Hides the loading layout once content is filled.
			activity.bar2Layout.setVisibility(View.GONE);
			activity.countdownTimer = new CountdownTask(activity.imageHandler);
			// start cancels any running timer first, so reloads never leave two timers ticking.
			CountdownTask.start(activity.countdownTimer);
		}
	}

	/** 5 秒后仍没有数据时显示“点击重试” */
	static class DataHandler extends Handler {
		private final ShopingLimitedActivity activity;

		DataHandler(ShopingLimitedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (activity.todayProduct == null) {
				activity.bar3Layout.setVisibility(View.VISIBLE);
				activity.progressBar4.setVisibility(View.GONE);
			}
		}
	}

	/** 倒计时每秒刷新：距服务器时间的当天结束还有多久，结束后显示“已结束” */
	static class ImageHandler extends Handler {
		private final ShopingLimitedActivity activity;

		ImageHandler(ShopingLimitedActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (activity.hourText == null) {
				return;
			}
			Calendar now = Calendar.getInstance();
			// The shifted time is read in the device's default time zone.
			now.setTimeInMillis(System.currentTimeMillis() - activity.startTime);
			Calendar end = (Calendar) now.clone();
			end.set(Calendar.HOUR_OF_DAY, 0);
			end.set(Calendar.MINUTE, 0);
			end.set(Calendar.SECOND, 0);
			end.set(Calendar.MILLISECOND, 0);
			// end is the next midnight of the server clock. At 22:30:15, left is 5385 s, shown as
			// 01:29:45 (5385/3600 = 1, 5385/60 % 60 = 29, 5385 % 60 = 45).
			end.add(Calendar.DATE, 1);
			long left = Math.max(0, (end.getTimeInMillis() - now.getTimeInMillis()) / 1000);
			activity.hourText.setText(String.format("%02d", left / 3600));
			activity.minutesText.setText(String.format("%02d", left / 60 % 60));
			activity.secondsText.setText(String.format("%02d", left % 60));
			// Since end is always the next midnight, left reaches 0 only when less than a second
			// remains.
			activity.hiddenText.setVisibility(left == 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** 每秒通知一次 ImageHandler；timer 为所有页面共用，离开页面时取消 */
	static class CountdownTask extends TimerTask {
		/**
		 * This timer is shared by all instances, so only one countdown runs at a time.
		 */
		static Timer timer;
		private final Handler handler;

		CountdownTask(Handler handler) {
			this.handler = handler;
		}

		static void start(CountdownTask task) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// The first tick is immediate, then one follows every 1000 ms. Ticks run on the Timer
			// thread and reach the main thread through the handler.
			timer.schedule(task, 0, 1000);
		}

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

	/** 介绍展开/收起 */
	static class ExpandClickListener implements View.OnClickListener {
		private final TextView content;
		private final TextView expand;

		ExpandClickListener(ShopingLimitedActivity activity, TextView content, TextView expand) {
			this.content = content;
			this.expand = expand;
		}

		@Override
		public void onClick(View v) {
			// The fold state is read from maxLines, toggling between 3 and 100. If the layout
			// starts at another value, the first click folds the text to 3.
			boolean folded = content.getMaxLines() == 3;
			content.setMaxLines(folded ? 100 : 3);
			expand.setText(folded ? "收起" : "展开");
		}
	}
}
