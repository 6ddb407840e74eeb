/*
 * Shows a scenic spot's details: its name, address, an auto-scrolling image banner and a ticket
 * list, plus links to a map, web pages for the introduction and booking notes, and the phone
 * dialer. onCreate reads the NewJsonDest extra "ticket", starts a 10-second timeout and runs
 * DestInfoLoader. The loader calls fetchDestInfo on a background thread and posts DATA_LOADED to
 * the shared handler. DestInfoHandler fills the views on the UI thread and, when there is more
 * than one image, starts a thread that calls advanceBanner and posts BANNER_TICK until autoPlay is
 * cleared or the activity is finishing. A visible topBar marks the not-yet-loaded state for both
 * the handler and the timeout.
 */
package com.cn.caldedor;

import com.cn.jalnenex.NewJsonTicket;
import java.util.ArrayList;
import android.widget.ArrayAdapter;
import android.support.v4.view.PagerAdapter;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.cn.beldelix.CommonUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.mobstat.StatService;
import com.cn.jalvovia.HttpUtil;
import com.cn.jalnenex.Introduction;
import com.cn.jalnenex.NewDestOrderneed;
import com.cn.jalnenex.NewJsonDest;
import com.cn.jalnenex.NewJsonDestInfo;
import com.cn.jalnenex.NewJsonDestInfoTickList;
import com.cn.jalnenex.NewJsonDestIntroduction;
import com.cn.jalnenex.NewJsonDestOrderneed;
import com.cn.pelsarix.ViewPagerCustomDuration;
import com.cn.galsafen.acitvity.BaiduMapActivity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class Activity_Dest_Info extends Activity {
  private TextView titleText;
  private ImageView backButton;
  private ImageView callButton;
  TextView hotelNameText;
  TextView positionText;
  ViewPagerCustomDuration viewPager;
  DestPagerAdapter pagerAdapter;
  /**
   * Replaced by the loader thread with the parsed details and read on the UI thread. Its first
   * destShow entry feeds the views, the web pages and the page-end statistic.
   */
  NewJsonDestInfoTickList tickList = new NewJsonDestInfoTickList();
  com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
  LinearLayout contentLayout;
  ProgressBar topProgressBar;
  RelativeLayout topBar;
  LinearLayout bottomBar;
  ProgressBar bottomProgressBar;
  NewJsonDest destData;
  private Intent webIntent;
  private Intent sourceIntent;
  Intent mapIntent;
  Bundle mapBundle;
  /**
   * Set by the handler before any banner thread starts; advanceBanner bounds the banner index by
   * its length.
   */
  String[] imageUrls;
  ImageView shareButton;
  HashMap<String,String> requestParams;
  /**
   * Current banner page. The banner thread writes it and the handler reads it when it applies
   * BANNER_TICK.
   */
  AtomicInteger scrollCounter = new AtomicInteger(0);
  private boolean scrollForward = true;
  /**
   * volatile so that the banner thread sees the change onDestroy makes on the UI thread and leaves
   * its loop.
   */
  volatile boolean autoPlay = true;
  DisplayImageOptions displayOptions;
  List<View> pageViews = new PageViewList(this);
  SharedPreferences prefs;
  /**
   * One handler serves both DATA_LOADED and BANNER_TICK. It is created with the activity, on the
   * UI thread.
   */
  final Handler handler = new DestInfoHandler(this);

  final void loadImage(ImageView view, String url) {
    ImageLoadTask resourceLoadTask = new ImageLoadTask(view);
    resourceLoadTask.execute(new String[] { url });
  }

  // Moves the banner index back and forth between the first and last image
  final void advanceBanner() {
    // Bounces the index between 0 and length-1. With 3 images and the index at 2 going forward,
    // the increment gives 3, which is past the end, so 2 is subtracted to reach 1 and the
    // direction flips. Going back, -1 is raised to 0 and the direction flips forward again.
    if (this.scrollForward)
      this.scrollCounter.incrementAndGet();
    else {
      this.scrollCounter.decrementAndGet();
    }
    if (this.scrollCounter.get() > this.imageUrls.length - 1) {
      this.scrollCounter.getAndAdd(-1);
      this.scrollCounter.decrementAndGet();
      this.scrollForward = false;
    } else if (this.scrollCounter.get() == -1) {
      this.scrollCounter.incrementAndGet();
      this.scrollForward = true;
    }
    // The 3-second sleep sets the banner's pace. It runs on the banner thread, never on the UI
    // thread.
    try {
      Thread.sleep(3000L);
    } catch (InterruptedException localInterruptedException) {
    }
  }

  /**
   * Makes three requests with the same params (details, booking notes, introduction) and copies
   * the notes and introduction text into the first details entry. A failure in the booking-notes
   * step is caught on its own, so the details still arrive without notes. A failure anywhere else
   * is logged and the current destInfo is returned, which is the empty object it started as if the
   * details step failed.
   */
  public NewJsonDestInfoTickList fetchDestInfo(HashMap<String,String> requestParams) {
    NewJsonDestInfoTickList destInfo = new NewJsonDestInfoTickList();
    NewJsonDestOrderneed orderNeed = new NewJsonDestOrderneed();
    NewJsonDestIntroduction destIntroduction = new NewJsonDestIntroduction();
    try
    {
      if (this.destData != null) {
        // The params map is reused across retries, so destid is simply overwritten each time.
        requestParams.put("destid", this.destData.getId());
      }
      String response = HttpUtil.fetch("http://www.travelapp.example/index.php?m=app&c=dest&a=dest_show", requestParams, "UTF-8");
      Log.i("JsonString_Dest_info", ""+response);
      com.google.gson.Gson jsonMapper = new com.google.gson.Gson();

      destInfo = jsonMapper.fromJson(response, NewJsonDestInfoTickList.class);
      try {
        response = HttpUtil.fetch("http://www.travelapp.example/index.php?m=app&c=dest&a=dest_booknotes", requestParams, "UTF-8");
        orderNeed = jsonMapper.fromJson(response, NewJsonDestOrderneed.class);
        ((NewJsonDestInfo)destInfo.getDestShow().get(0)).setOrderNeed(((NewDestOrderneed)orderNeed.getBooknotes().get(0)).getBook_notes());
      } catch (Exception e) {
        e.printStackTrace();
      }

      response = HttpUtil.fetch("http://www.travelapp.example/index.php?m=app&c=dest&a=dest_introduction", requestParams, "UTF-8");
      destIntroduction = jsonMapper.fromJson(response, NewJsonDestIntroduction.class);
      ((NewJsonDestInfo)destInfo.getDestShow().get(0)).setIntroduction(((Introduction)destIntroduction.getIntroduction().get(0)).getIntroduction());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return destInfo;
  }

  public void closeActivity() {
    finish();
  }

  /**
   * Sizes the list so it shows all rows without scrolling, taking each row as 60dp tall and adding
   * one divider per row plus one more. For example, with 3 rows of 120px and a 2px divider, the
   * height is 360 + 2*4 = 368px.
   */
  public void setListHeight(ListView listView) {
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter == null) {
      return;
    }
    int totalHeight = 0;
    for (int i = 0; i < listAdapter.getCount(); i++) {
      totalHeight += CommonUtils.dpToPx(this, 60.0F);
    }

    ViewGroup.LayoutParams params = listView.getLayoutParams();
    int divider = listView.getDividerHeight();
    params.height = (totalHeight + divider * (listAdapter.getCount() + 1));
    listView.setLayoutParams(params);
  }

  @Override
  public void finish()
  {
    // super.finish runs first so the activity closes even if the statistic call below throws; the
    // catch lets finish complete when the details were never loaded.
    super.finish();
    try {
      StatService.onPageEnd(this, ((NewJsonDestInfo)this.tickList.getDestShow().get(0)).getTitle());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    // A child screen has asked for this one to close as well, so the flag is passed up with the
    // same code 100.
    case 100:
      if (data != null) {
        boolean isfinish = data.getBooleanExtra("isfinish", false);
        if (isfinish) {
          Intent result = new Intent();
          result.putExtra("isfinish", true);
          setResult(100, result);
          finish();
        }
      }
    default:
        break;
    }
  }

  public void onClick(View view)
  {
    // Handles clicks by view id. The map arrow opens the map with the spot's map value, the
    // feature text toggles between 3 and 100 lines, and two rows open the web view with the
    // introduction or the booking notes from the first details entry.
    switch (view.getId()) {
    case R.id.room_arrow:
      this.mapIntent = new Intent(this, BaiduMapActivity.class);
      this.mapBundle = new Bundle();
      this.mapBundle.putString("hotel_map", this.destData.getMap());
      Log.i("jt.getMap()", ""+this.destData.getMap());
      this.mapIntent.putExtras(this.mapBundle);
      startActivity(this.mapIntent);
      break;
    case R.id.txt_expand:
    case R.id.feature_bar:
      TextView org_txt_feature = (TextView)findViewById(R.id.txt_feature);
      TextView txt_expand = (TextView)findViewById(R.id.txt_expand);
      // 3 lines is the collapsed state and 100 lines serves as the expanded state.
      if (org_txt_feature.getMaxLines() == 3) {
        org_txt_feature.setMaxLines(100);
        txt_expand.setText("收起");
      } else {
        org_txt_feature.setMaxLines(3);
        txt_expand.setText("展开");
      }
      break;
    case R.id.RelativeLayout01:
      this.webIntent = new Intent(this, Activity_Webview.class);
      Bundle bundle3 = new Bundle();
      bundle3.putString("title", "景区详情");
      bundle3.putString("data", ((NewJsonDestInfo)this.tickList.getDestShow().get(0)).getIntroduction());
      this.webIntent.putExtras(bundle3);

      startActivity(this.webIntent);
      break;
    case R.id.orderneed:
      this.sourceIntent = new Intent(this, Activity_Webview.class);
      Bundle bundle = new Bundle();
      bundle.putString("title", "预订须知");
      bundle.putString("data", ((NewJsonDestInfo)this.tickList.getDestShow().get(0)).getOrderNeed());
      this.sourceIntent.putExtras(bundle);
      startActivity(this.sourceIntent);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      try
      {
      	setContentView(R.layout.activity_ticket_info);
      	
      	this.titleText = ((TextView)findViewById(R.id.title_text));
      	this.topProgressBar = ((ProgressBar)findViewById(R.id.bar1));
      	this.topBar = ((RelativeLayout)findViewById(R.id.bar2));
      	this.bottomBar = ((LinearLayout)findViewById(R.id.bar3));
      	this.contentLayout = ((LinearLayout)findViewById(R.id.layout));
      	this.topBar.setOnClickListener(new DestTopBarClickListener(this));
      	
      	this.bottomProgressBar = ((ProgressBar)findViewById(R.id.bar4));
      	this.titleText.setText("景区详情");
      	
      	this.backButton = ((ImageView)findViewById(R.id.titleleft));
      	this.backButton.setOnClickListener(new DestBackClickListener(this));
      	
      	this.callButton = ((ImageView)findViewById(R.id.titlehorse));
      	this.callButton.setOnClickListener(new DestHomeClickListener(this));
      	
      	((ImageButton)findViewById(R.id.call)).setOnClickListener(new DestCallClickListener(this));
      	
      	this.sourceIntent = getIntent();
      	// The caller must pass the spot under "ticket"; its id becomes destid in the requests.
      	this.destData = ((NewJsonDest)this.sourceIntent.getExtras().getSerializable("ticket"));
      	com.google.gson.Gson jt33 = new com.google.gson.Gson();

              Log.i("NewJsonDest_needed_map=",""+jt33.toJson(this.destData, NewJsonDest.class));
      	this.viewPager = ((ViewPagerCustomDuration)findViewById(R.id.vp));
      	this.viewPager.setScrollDurationFactor(4.0D);
      	this.positionText = ((TextView)findViewById(R.id.position_text));
      	this.hotelNameText = ((TextView)findViewById(R.id.hotel_name));

      	this.shareButton = ((ImageView)findViewById(R.id.bmp_share));

      	DestTimeoutHandler timeoutHandler = new DestTimeoutHandler(this);
    	
      	Message msg = new Message();

      	// After 10 seconds, if the loading bar is still visible, the retry prompt replaces the
      	// spinner.
      	timeoutHandler.sendMessageDelayed(msg, 10000L);
      	
      	this.pagerAdapter = new DestPagerAdapter(this);
      	this.requestParams = new HashMap<String,String>();
      	DestInfoLoader destInfoLoader = new DestInfoLoader(this);
      	new Thread(destInfoLoader).start();
      }catch (Exception e) {
		e.printStackTrace();
      }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt("STATE_POSITION", this.viewPager.getCurrentItem());
  }

  @Override
  protected void onDestroy()
  {
    // Clearing autoPlay ends the banner thread's loop after its current sleep.
    this.autoPlay = false;
    super.onDestroy();
  }

	static class DestBackClickListener implements View.OnClickListener {
		private final Activity_Dest_Info activity;

		DestBackClickListener(Activity_Dest_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.closeActivity();
		}
	}

	static class DestHomeClickListener implements View.OnClickListener {
		private final Activity_Dest_Info activity;

		DestHomeClickListener(Activity_Dest_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, MainFragmentActivity.class));
		}
	}

	static class DestCallClickListener implements View.OnClickListener {
		private final Activity_Dest_Info activity;

		DestCallClickListener(Activity_Dest_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:400-000-0000")));
		}
	}

	static class DestTopBarClickListener implements View.OnClickListener {
		private final Activity_Dest_Info activity;

		DestTopBarClickListener(Activity_Dest_Info activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Retries only while the prompt is showing, by rerunning the loader. The repeated
			// DATA_LOADED is still accepted because topBar stays visible until a load succeeds.
			if (activity.bottomBar.getVisibility() == View.VISIBLE) { activity.bottomBar.setVisibility(View.GONE); activity.bottomProgressBar.setVisibility(View.VISIBLE); new Thread(new DestInfoLoader(activity)).start(); }
		}
	}

  static final int DATA_LOADED = 1;
  static final int BANNER_TICK = 2;

  /** 后台取景区详情、预订须知和简介 */
  static class DestInfoLoader implements Runnable {
    private final Activity_Dest_Info activity;

    DestInfoLoader(Activity_Dest_Info activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // Writes tickList from this background thread; the message that follows makes the UI thread
      // read it.
      activity.tickList = activity.fetchDestInfo(activity.requestParams);
      activity.handler.sendEmptyMessage(DATA_LOADED);
    }
  }

  /** 详情取到后显示名称、地址、图片和门票；轮播时翻页 */
  static class DestInfoHandler extends Handler {
    private final Activity_Dest_Info activity;

    DestInfoHandler(Activity_Dest_Info activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      // A banner tick only moves the pager to the index the banner thread computed.
      if (msg.what == BANNER_TICK) {
        activity.viewPager.setCurrentItem(activity.scrollCounter.get());
        return;
      }
      // Once the content is shown topBar is gone, so later DATA_LOADED messages are ignored and
      // the views and banner thread are not set up twice.
      if (activity.topBar.getVisibility() != View.VISIBLE) {
        return;
      }
      if (activity.tickList == null || activity.tickList.getDestShow() == null || activity.tickList.getDestShow().isEmpty()) {
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.bottomProgressBar.setVisibility(View.GONE);
        return;
      }
      NewJsonDestInfo info = activity.tickList.getDestShow().get(0);
      activity.hotelNameText.setText(info.getTitle());
      activity.positionText.setText(info.getPosition());
      // Missing images become an empty array, which gives an empty banner and no banner thread.
      activity.imageUrls = info.getImages() == null ? new String[0] : info.getImages();
      activity.pageViews.clear();
      for (String url : activity.imageUrls) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        activity.loadImage(image, url);
        activity.pageViews.add(image);
      }
      activity.viewPager.setAdapter(activity.pagerAdapter);
      ArrayList<String> rows = new ArrayList<String>();
      if (info.getTickets() != null) {
        for (NewJsonTicket ticket : info.getTickets()) {
          rows.add(ticket.getTicket_name() + "    ￥" + ticket.getGalsafen_price());
        }
      }
      ListView tickets = (ListView) activity.findViewById(R.id.listview);
      tickets.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
      // Gives the ticket list a fixed height that covers all its rows.
      activity.setListHeight(tickets);
      activity.topProgressBar.setVisibility(View.GONE);
      activity.topBar.setVisibility(View.GONE);
      activity.contentLayout.setVisibility(View.VISIBLE);
      // A single image has nothing to scroll to, so no banner thread is started.
      if (activity.imageUrls.length > 1) {
        new Thread(new Runnable() {
          @Override
          public void run() {
            // isFinishing also stops the loop once finish has been called, before onDestroy clears
            // autoPlay.
            while (activity.autoPlay && !activity.isFinishing()) {
              activity.advanceBanner();
              activity.handler.sendEmptyMessage(BANNER_TICK);
            }
          }
        }).start();
      }
    }
  }

  /**
   * Plain list of banner pages; the handler fills it and DestPagerAdapter reads it by position.
   */
  static class PageViewList extends ArrayList<View> {
    PageViewList(Activity_Dest_Info activity) {
    }
  }

  static class DestPagerAdapter extends PagerAdapter {
    private final Activity_Dest_Info activity;

    DestPagerAdapter(Activity_Dest_Info activity) {
      this.activity = activity;
    }

    @Override
    public int getCount() {
      return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself, so identity is the match test.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(activity.pageViews.get(position));
      return activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }

  /** 10 秒仍未取到时显示“点击重试” */
  static class DestTimeoutHandler extends Handler {
    private final Activity_Dest_Info activity;

    DestTimeoutHandler(Activity_Dest_Info activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      // A visible loading bar means DATA_LOADED has not yet been handled successfully.
      if (activity.topBar.getVisibility() == View.VISIBLE) {
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.bottomProgressBar.setVisibility(View.GONE);
      }
    }
  }
}
