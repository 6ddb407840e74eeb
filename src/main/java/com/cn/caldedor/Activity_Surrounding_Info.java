/*
 * Shows the detail page of one tour route. On creation it starts DataLoadTask on a worker thread,
 * which makes five HTTP requests one after another through the shared params map, then posts
 * ScenicLoader to the UI thread to fill in the title, features, price and image pager. When there
 * is more than one image, ScenicLoader starts a banner thread that calls advancePage every three
 * seconds and signals InfoHandler to move the pager to the shared index. Dated prices collect in
 * selectedPrices, which the calendar screen receives; the day picked there sets selectedPrice,
 * which the booking button needs before it opens the order screen. DelayedHandler and
 * InfoBarClickListener give a tap-to-retry path while no content has appeared.
 */
package com.cn.caldedor;

import com.cn.ralrazo.ui.CalendarView;
import com.cn.jalnenex.JsonImage;
import com.cn.jalnenex.DatePriceList;
import android.widget.Toast;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobstat.StatService;
import com.cn.jalvovia.HttpUtil;
import com.cn.beldelix.CommonUtils;
import com.cn.jalnenex.JsonFeehelp;
import com.cn.jalnenex.JsonImportant;
import com.cn.jalnenex.JsonScenic;
import com.cn.jalnenex.JsonScenicList;
import com.cn.jalnenex.Stroke;
import com.cn.jalnenex.fresh.DatePriceBean;
import com.cn.pelsarix.ViewPagerCustomDuration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Activity_Surrounding_Info extends Activity {

	private ImageView titleLeftIcon;
	SharedPreferences prefs;

	ScenicLoader scenicLoader;

	String[] pageTitles;
	int tourType;

	int activityType;
	LinearLayout mainLayout, bottomLayout;
	RelativeLayout bodyLayout, bottomBar, detailLayout;
	TextView lineName, priceText, expandText, featureText;
	private TextView dateText;

	ProgressBar progressBar1, progressBar2;
	ViewPagerCustomDuration viewPager;
	DisplayImageOptions pagerAdapter;
	List<View> views;
	ImageView shareImage, loginIcon;
	private RelativeLayout featureBar;
	HashMap<String, String> params;
	JsonScenic scenic;
	DatePriceBean selectedPrice = new DatePriceBean();
	ArrayList<DatePriceBean> selectedPrices = new ArrayList<DatePriceBean>();

	/**
	 * Pager position shared by the banner thread, which changes it in advancePage, and InfoHandler
	 * on the UI thread, which reads it; the atomic type makes each step visible across the two
	 * threads.
	 */
	AtomicInteger index = new AtomicInteger(0);
	private ImageView titleHorseIcon;

	JsonScenicList scenicList;
	JsonScenicList scenicDetail;
	Stroke stroke;
	JsonFeehelp feeHelp;
	JsonImportant important;

	Intent intent;

	/**
	 * Direction of the banner sweep; advancePage flips it at either end.
	 */
	private boolean forward = true;

	/**
	 * Moves index one step in the current direction, bounces at the ends, then sleeps three
	 * seconds on the calling banner thread, which sets the slide interval. With three images it
	 * runs 0,1,2: from 2 the step gives 3, which is past the last index, so it drops by two to 1
	 * and turns backwards. From 0 the backward step gives -1, which is undone to 0 with forward
	 * set again, so the first image stays up for two intervals while the last shows for one.
	 */
	final void advancePage() {
		if (forward) {
			index.incrementAndGet();
		} else {
			index.decrementAndGet();
		}
		if (index.get() > (pageTitles.length - 1)) {
			index.getAndAdd(-1);
			index.decrementAndGet();
			forward = false;
		} else if (index.get() == -1) {
			index.incrementAndGet();
			forward = true;
		}
		// The interrupt is swallowed, so it only cuts one wait short; the loop in ScenicLoader
		// ends through running and isFinishing instead.
		try {
			Thread.sleep(3000);
		} catch (final InterruptedException e) {
		}
	}

	/**
	 * Cleared in onDestroy. The banner loop checks it before each step, so it stops within one
	 * three-second sleep.
	 */
	boolean running = true;

	/**
	 * True while a DataLoadTask is running: it is set on the UI thread before each start and
	 * cleared by ScenicLoader.
	 */
	boolean loading;

	/**
	 * Starts an ImageLoadTask for this view with the given URL; ScenicLoader calls it once for
	 * each pager image.
	 */
	private void loadImage(final ImageView imageView, final String imageUrl) {
		final ImageLoadTask imageLoadTask = new ImageLoadTask(imageView);
		imageLoadTask.execute(imageUrl);
	}

	/**
	 * Appends to selectedPrices each entry of supportedDates whose yyyy-MM-dd date, parsed to
	 * midnight, is the same instant as calendar, so calendar must also sit at midnight, which
	 * fetchDatePrices ensures. Duplicate entries for a day are all appended, and an unparsable
	 * date throws ParseException out of the loop, which skips the remaining entries.
	 */
	private void collectPricesForDate(
			final ArrayList<DatePriceBean> supportedDates,
			final Calendar calendar) throws ParseException {
		final SimpleDateFormat tf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < supportedDates.size(); i++) {
			final Calendar gcal = Calendar.getInstance();
			gcal.setTime(tf.parse(supportedDates.get(i).getDate()));
			if (gcal.getTime().compareTo(calendar.getTime()) == 0) {
				selectedPrices.add(supportedDates.get(i));
			}
		}
	}

	/**
	 * Fetches the route detail for the tour id of the intent's scenic. It writes toursid into the
	 * caller's map, so the shared params map also carries it into the later requests. The field
	 * starts as an empty JsonScenicList and is returned unchanged if the request or the Gson parse
	 * throws; DataLoadTask stores the result in scenicDetail.
	 */
	public JsonScenicList fetchScenicList(
			final HashMap<String, String> criteria) {
		scenicList = new JsonScenicList();
		try {
			criteria.put("toursid", String.valueOf(scenic.getId()));
			final String jsonString = HttpUtil
					.request("http://www.tours-app.example/index.php?m=app&c=tours&a=tours_show",
							criteria, "UTF-8");
			Log.i("dev_jsonstring", jsonString + "");
			scenicList = new com.google.gson.Gson().fromJson(jsonString, JsonScenicList.class);
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
		return scenicList;
	}

	/**
	 * Reads one date-keyed JSON object and returns dated prices for the 60 days counted from
	 * CommonUtils.getCurrentDate(), in day order. Each key is that day's string with every "-0"
	 * replaced by "-", so a zero-padded month or day such as 03 is looked up as 3. Days whose key
	 * is absent from the text are skipped by the contains check, and a key that is present but is
	 * not an object is logged and skipped. A matching object that lacks date, price, number or
	 * baby_price throws JSONException to the caller.
	 */
	public ArrayList<DatePriceBean> parsePrices(final String prices)
			throws ParseException, JSONException {
		final JSONObject json = (JSONObject) new JSONTokener(prices)
				.nextValue();
		final ArrayList<DatePriceBean> datePrices = new ArrayList<DatePriceBean>();
		final String oldDate = CommonUtils.getCurrentDate();

		for (int i = 0; i < 60; i++) {
			final String str2 = CommonUtils.addDaysToDate(oldDate, i).replace("-0", "-");
			if (prices.contains(str2)) {
				JSONObject obj = null;

				try {
					obj = json.getJSONObject(str2);
				} catch (final Exception e) {
					e.printStackTrace();
				}
				if (obj != null) {
					final DatePriceBean datePrice = new DatePriceBean();
					datePrice.setDate(obj.getString("date"));
					datePrice.setPrice(obj.getString("price"));
					datePrice.setNumber(obj.getString("number"));
					datePrice.setBaby_price(obj.getString("baby_price"));
					datePrices.add(datePrice);
				}
			}
		}
		return datePrices;
	}

	/**
	 * For each occurrence of delim, returns the text after it up to the first following end,
	 * leaving end out; text before the first delim is dropped. String.split treats delim as a
	 * regular expression. Example: s "a<x>b;c<x>d;", delim "<x>", end ";" splits into "a", "b;c"
	 * and "d;", which yields "b" and "d". A piece with no end makes indexOf return -1 and
	 * substring throw, and fetchDatePrices then stops in its catch.
	 */
	public ArrayList<String> splitBetween(final String s, final String delim,
			final String end) {
		final ArrayList<String> splitedResult = new ArrayList<String>();
		final String[] split = s.split(delim);
		for (int i = 0; i + 1 < split.length; i++) {
			final String splitedS = split[i + 1].substring(0, split[i + 1]
					.indexOf(end));
			splitedResult.add(splitedS);
		}
		return splitedResult;
	}

	/**
	 * Follows the pattern of fetchScenicList for the itinerary: it adds toursid to the map and
	 * returns an empty Stroke if the request or the parse throws.
	 */
	public Stroke fetchStroke(final HashMap<String, String> criteria) {
		Stroke jsonStroke = new Stroke();
		try {
			criteria.put("toursid", String.valueOf(scenic.getId()));
			final String jsonString = HttpUtil
					.request("http://www.tours-app.example/index.php?m=app&c=tours&a=tours_stroke",
							criteria, "UTF-8");
			Log.i("JsonString__stroke", jsonString + "");
			jsonStroke = new com.google.gson.Gson().fromJson(jsonString, Stroke.class);
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
		return jsonStroke;
	}

	/**
	 * Fetches the fee notes in the same way; InfoPriceLayoutClickListener shows the first entry's
	 * text.
	 */
	public JsonFeehelp fetchFeeHelp(final HashMap<String, String> criteria) {
		JsonFeehelp jsonFeeHelp = new JsonFeehelp();
		try {
			criteria.put("toursid", String.valueOf(scenic.getId()));
			final String jsonString = HttpUtil
					.request("http://www.tours-app.example/index.php?m=app&c=tours&a=tours_feehelp",
							criteria, "UTF-8");
			jsonFeeHelp = new com.google.gson.Gson().fromJson(jsonString, JsonFeehelp.class);
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
		return jsonFeeHelp;
	}

	/**
	 * Fetches the booking notes in the same way; InfoNoticeClickListener shows the first entry's
	 * text.
	 */
	public JsonImportant fetchImportant(final HashMap<String, String> criteria) {
		JsonImportant jsonImportant = new JsonImportant();
		try {
			criteria.put("toursid", String.valueOf(scenic.getId()));
			final String jsonString = HttpUtil
					.request("http://www.tours-app.example/index.php?m=app&c=tours&a=tours_important",
							criteria, "UTF-8");
			jsonImportant = new com.google.gson.Gson().fromJson(jsonString, JsonImportant.class);
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
		return jsonImportant;
	}

	/**
	 * Builds the bookable dates. The response text is cut into the blocks that follow each
	 * "tours_special_price": key, and parsePrices reads each block. The combined list is then
	 * matched day by day for 60 days from today's midnight, so selectedPrices receives entries in
	 * calendar-day order, whatever order the blocks came in. Nothing is returned; selectedPrices
	 * is the only output. Any exception stops the work where it happens, and entries already
	 * appended stay in the list.
	 */
	public void fetchDatePrices(final HashMap<String, String> criteria) {
		ArrayList<DatePriceBean> datePrices = new ArrayList<DatePriceBean>();
		try {
			criteria.put("toursid", String.valueOf(scenic.getId()));
			final String jsonString = HttpUtil
					.request("http://www.tours-app.example/index.php?m=app&c=tours&a=tours_date",
							criteria, "UTF-8");

			final String a1 = "\"tours_special_price\":";
			final String a2 = "}]";
			final ArrayList<String> splitBetween = splitBetween(jsonString, a1,
					a2);
			// Each tours_special_price block's dates are added to datePrices.
			for (int i = 0; i < splitBetween.size(); i++) {
				datePrices.addAll(parsePrices(splitBetween.get(i)));
			}

			final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and parsing the current time again drops the hours, minutes and seconds
			// and gives local midnight, which the exact-instant comparison in collectPricesForDate
			// needs.
			final Date d = df.parse(df.format(new Date()));
			final Calendar gcal = Calendar.getInstance();
			gcal.setTime(d);
			for (int i = 0; i < 60; i++) {
				collectPricesForDate(datePrices, gcal);
				gcal.add(Calendar.DAY_OF_MONTH, 1);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the page first, then reports the statistics page end under the loaded route's title.
	 * If the detail never loaded, the lookup throws and is only logged.
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			StatService.onPageEnd(this, ((JsonScenic) scenicDetail
					.getToursShow().get(0)).getTitle());
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Request 0 returns from the calendar opened by InfoPriceClickListener and request 100 from
	 * the order screen opened by InfoLoginClickListener; resultCode is not checked.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent i) {
		switch (requestCode) {
		case 0:
			if (i != null
					&& i.getStringExtra("CAlENDARVIEW") != null) {
				final String c = i.getStringExtra("CAlENDARVIEW");
				// Uses the list price of the scenic passed in the intent when the picked day
				// matches no dated entry; in that case selectedPrice keeps its previous value.
				String price = String.valueOf(scenic.getGalsafen_price());
				for (int j = 0; j < selectedPrices.size(); j++) {
					String datePrice = "";
					try {
						// Parsing and formatting again turns each stored date into zero-padded
						// yyyy-MM-dd before the string comparison, so a stored month or day
						// written without a leading zero still matches. A date that fails to parse
						// leaves datePrice as an empty string.
						final SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						final Date now = sdf.parse(selectedPrices.get(j)
								.getDate());
						datePrice = sdf.format(now);
					} catch (final ParseException e) {
						e.printStackTrace();
					}
					if (c.equals(datePrice)) {
						selectedPrice = selectedPrices.get(j);
						price = selectedPrices.get(j).getPrice();
						break;
					}
				}
				dateText.setText(c);
				priceText.setText(price + "元");

			}
			break;
		// When the order screen reports isfinish, this page passes the same flag up with result
		// code 100 and closes itself.
		case 100:
			if (i != null && i.getBooleanExtra("isfinish", false)) {
				final Intent intent = new Intent();
				intent.putExtra("isfinish", true);
				setResult(100, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_travel);

		mainLayout = (LinearLayout) findViewById(R.id.layout);
		bodyLayout = (RelativeLayout) findViewById(R.id.layout2);
		progressBar1 = (ProgressBar) findViewById(R.id.bar1);
		bottomBar = (RelativeLayout) findViewById(R.id.bar2);
		bottomLayout = (LinearLayout) findViewById(R.id.bar3);

		bottomBar.setOnClickListener(new InfoBarClickListener(this));
		progressBar2 = (ProgressBar) findViewById(R.id.bar4);

		// getExtras() is used without a null check, and scenic supplies the tour id for every
		// request, so the caller must provide these extras.
		intent = getIntent();
		tourType = intent.getExtras().getInt("tourstype");
		activityType = intent.getExtras().getInt("activityType");
		scenic = (JsonScenic) intent.getExtras().getSerializable("scenic");

		titleLeftIcon = (ImageView) findViewById(R.id.titleleft);
		titleLeftIcon.setOnClickListener(new BackClickListener3(this));
		titleHorseIcon = (ImageView) findViewById(R.id.titlehorse);
		titleHorseIcon.setOnClickListener(new InfoTitleHorseClickListener(this));
		((ImageButton) findViewById(R.id.call))
				.setOnClickListener(new InfoCallClickListener(this));
		loginIcon = (ImageView) findViewById(R.id.login_name1);
		loginIcon.setOnClickListener(new InfoLoginClickListener(this));
		((RelativeLayout) findViewById(R.id.price_layout))
				.setOnClickListener(new InfoPriceLayoutClickListener(this));
		((RelativeLayout) findViewById(R.id.price))
				.setOnClickListener(new InfoPriceClickListener(this));

		((RelativeLayout) findViewById(R.id.notice_layout))
				.setOnClickListener(new InfoNoticeClickListener(this));
		((RelativeLayout) findViewById(R.id.itinerary_layout))
				.setOnClickListener(new InfoItineraryClickListener(this));

		dateText = (TextView) findViewById(R.id.date_tv);
		priceText = (TextView) findViewById(R.id.price_tv);

		viewPager = (ViewPagerCustomDuration) findViewById(R.id.vp);
		viewPager.setScrollDurationFactor(4);

		shareImage = (ImageView) findViewById(R.id.bmp_share);
		lineName = (TextView) findViewById(R.id.line_name);
		featureBar = (RelativeLayout) findViewById(R.id.feature_bar);
		featureText = (TextView) findViewById(R.id.txt_feature);
		expandText = (TextView) findViewById(R.id.txt_expand);

		featureBar.setOnClickListener(new InfoFeatureBarClickListener(this));
		// Ten-second timeout for the first load: DelayedHandler turns the spinner into the retry
		// layout if the content is still hidden by then.
		new DelayedHandler(this).sendMessageDelayed(new Message(), 10000);
		scenicLoader = new ScenicLoader(this);
		params = new HashMap<String, String>();
		final DataLoadTask loadTask = new DataLoadTask(this);
		// loading is set before the thread starts, so a retry tap during this load does not launch
		// a second DataLoadTask.
		loading = true;
		new Thread(loadTask).start();
	}

	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

	@Override
	protected void onDestroy() {
		// Clearing running lets the banner thread leave its loop at its next check, which also
		// tests isFinishing.
		running = false;
		super.onDestroy();
	}

	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Built during field initialisation, which runs on the UI thread when the activity is
	 * constructed, so InfoHandler handles banner messages on that thread's looper.
	 */
	final Handler handler = new InfoHandler(this);

	static class BackClickListener3 implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		BackClickListener3(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class InfoTitleHorseClickListener implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		InfoTitleHorseClickListener(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class InfoCallClickListener implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		InfoCallClickListener(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:400-000-0000")));
		}
	}

	static class InfoBarClickListener implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		InfoBarClickListener(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The retry layout becomes visible only through ScenicLoader finding no detail or
			// through the ten-second timeout. Tapping it swaps it for the spinner and starts a new
			// DataLoadTask, unless one is still running, whose ScenicLoader then settles the view.
			if (activity.bottomLayout.getVisibility() == View.VISIBLE) { activity.bottomLayout.setVisibility(View.GONE); activity.progressBar2.setVisibility(View.VISIBLE); if (!activity.loading) { activity.loading = true; new Thread(new DataLoadTask(activity)).start(); } }
		}
	}

	static class InfoPriceLayoutClickListener implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		InfoPriceLayoutClickListener(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Passes an empty string when the fee notes have not loaded or came back empty, so the
			// web page opens blank.
			activity.showWeb("费用说明", activity.feeHelp == null || activity.feeHelp.getFeehelp().isEmpty() ? "" : activity.feeHelp.getFeehelp().get(0).getFee_help());
		}
	}

	static class InfoNoticeClickListener implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		InfoNoticeClickListener(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Uses the same empty-string fallback with the first booking-notes entry.
			activity.showWeb("预订须知", activity.important == null || activity.important.getImportant().isEmpty() ? "" : activity.important.getImportant().get(0).getImportant());
		}
	}

	static class InfoItineraryClickListener implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		InfoItineraryClickListener(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// stroke is still null if the itinerary has not loaded yet; it is passed as it is.
			activity.startActivity(new Intent(activity, Activity_Stroke.class).putExtra("data", activity.stroke));
		}
	}

	static class InfoFeatureBarClickListener implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		InfoFeatureBarClickListener(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Toggles the features text between three lines and a hundred. The max line count is
			// the only state, so any value other than 3 counts as expanded.
			boolean folded = activity.featureText.getMaxLines() == 3; activity.featureText.setMaxLines(folded ? 100 : 3); activity.expandText.setText(folded ? "收起" : "展开");
		}
	}

	static class InfoPriceClickListener implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		InfoPriceClickListener(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Copies selectedPrices into a DatePriceList for the calendar. Request code 0 brings
			// the picked day back through onActivityResult.
			DatePriceList prices = new DatePriceList(); prices.getDatepriceList().addAll(activity.selectedPrices); activity.startActivityForResult(new Intent(activity, CalendarView.class).putExtra("hasPrice", true).putExtra("NewDatePricelist", prices), 0);
		}
	}

	/** 打开网页页显示一段说明 */
	final void showWeb(String title, String html) {
		startActivity(new Intent(this, Activity_Webview.class).putExtra("title", title).putExtra("data", html));
	}

	/** 后台取线路详情、行程、费用说明、须知和团期价格，取到后交给 scenicLoader */
	static class DataLoadTask implements Runnable {
		private final Activity_Surrounding_Info activity;

		DataLoadTask(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs the five requests one after another on the worker thread, each adding toursid
			// to the same params map. The results go into activity fields, which the click
			// listeners null-check before use.
			activity.scenicDetail = activity.fetchScenicList(activity.params);
			activity.stroke = activity.fetchStroke(activity.params);
			activity.feeHelp = activity.fetchFeeHelp(activity.params);
			activity.important = activity.fetchImportant(activity.params);
			// fetchDatePrices returns nothing; it appends to selectedPrices directly.
			activity.fetchDatePrices(activity.params);
			activity.runOnUiThread(activity.scenicLoader);
		}
	}

	/** 显示线路名、特色、价格和图片，开始轮播 */
	static class ScenicLoader implements Runnable {
		private final Activity_Surrounding_Info activity;
		private boolean bannerStarted;

		ScenicLoader(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Cleared first, so a retry can start again whichever branch follows.
			activity.loading = false;
			// No detail means the request or the parse failed or the list was empty; the retry
			// layout replaces the spinner and the main layout is left as it is.
			if (activity.scenicDetail == null || activity.scenicDetail.getToursShow().isEmpty()) {
				activity.bottomLayout.setVisibility(View.VISIBLE);
				activity.progressBar2.setVisibility(View.GONE);
				return;
			}
			JsonScenic show = activity.scenicDetail.getToursShow().get(0);
			activity.lineName.setText(show.getTitle());
			activity.featureText.setText(show.getFeatures());
			activity.priceText.setText(show.getGalsafen_price() + "元");
			// A route without images gets an empty pager and no banner thread.
			JsonImage[] images = show.getImages() == null ? new JsonImage[0] : show.getImages();
			// pageTitles holds the image URLs; advancePage uses only its length, as the bound of
			// the last page.
			activity.pageTitles = new String[images.length];
			activity.views = new ArrayList<View>();
			for (int i = 0; i < images.length; i++) {
				activity.pageTitles[i] = images[i].getUrl();
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				activity.loadImage(image, images[i].getUrl());
				activity.views.add(image);
			}
			activity.viewPager.setAdapter(new InfoPagerAdapter(activity.views));
			activity.progressBar1.setVisibility(View.GONE);
			activity.bottomBar.setVisibility(View.GONE);
			activity.mainLayout.setVisibility(View.VISIBLE);
			// bannerStarted lives on the single ScenicLoader created in onCreate, so repeated
			// successful loads start at most one banner thread; a single image needs no rotation.
			if (!bannerStarted && images.length > 1) {
				bannerStarted = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Each pass sleeps three seconds inside advancePage, then asks InfoHandler
						// to show the new index.
						while (activity.running && !activity.isFinishing()) {
							activity.advancePage();
							activity.handler.sendEmptyMessage(0);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * The pages are the prebuilt image views themselves. instantiateItem adds the view for the
	 * position and returns that same view as the page key, which is why isViewFromObject is an
	 * identity test and destroyItem removes the key as a view.
	 */
	static class InfoPagerAdapter extends PagerAdapter {
		private final List<View> views;

		InfoPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** 轮播：翻到 index 所指的图片 */
	static class InfoHandler extends Handler {
		private final Activity_Surrounding_Info activity;

		InfoHandler(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread and shows the index that the banner thread last wrote.
			activity.viewPager.setCurrentItem(activity.index.get());
		}
	}

	/** 10 秒仍未取到时显示“点击重试” */
	static class DelayedHandler extends Handler {
		private final Activity_Surrounding_Info activity;

		DelayedHandler(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// bottomBar is hidden only by a ScenicLoader run that found the detail, so if it is
			// still visible after ten seconds, no content has arrived yet.
			if (activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.bottomLayout.setVisibility(View.VISIBLE);
				activity.progressBar2.setVisibility(View.GONE);
			}
		}
	}

	/** 预订：未登录先登录，未选团期时提示，否则进入下单页 */
	static class InfoLoginClickListener implements View.OnClickListener {
		private final Activity_Surrounding_Info activity;

		InfoLoginClickListener(Activity_Surrounding_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// An empty or missing userid in the mData preferences counts as logged out; the login
			// screen gets backToOrder set to "true".
			if ("".equals(activity.getSharedPreferences("mData", MODE_PRIVATE).getString("userid", ""))) {
				Toast.makeText(activity, "用户未登录", Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, ActivityMyjuntu_Login.class).putExtra("backToOrder", "true"));
				return;
			}
			// selectedPrice starts as an empty bean and gets a date only when onActivityResult
			// matched the calendar's pick to a dated entry.
			if (activity.selectedPrice.getDate() == null) {
				Toast.makeText(activity, "请选择出游日期", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent order = new Intent(activity, Activity_Orders_Travel.class);
			order.putExtra("tourstype", activity.tourType);
			// Reads the first loaded route detail, so this path expects the detail load to have
			// succeeded. Request code 100 routes the order screen's result back to
			// onActivityResult.
			order.putExtra("scenic", activity.scenicDetail.getToursShow().get(0));
			order.putExtra("date", activity.selectedPrice);
			order.putExtra("type", activity.activityType);
			activity.startActivityForResult(order, 100);
		}
	}
}
