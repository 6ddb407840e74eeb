/*
 * Runs an auto-advancing, looping image carousel inside a supplied view that holds a pager, a
 * dot-indicator row and a placeholder image. Callers feed it either advert records through showAdv
 * or plain image URLs through showImg. Both paths fill the shared Images list and call
 * setSlideAdv, which installs the adapter, the touch and page listeners and the dots, then starts
 * autoplay through mHandler. A tap goes to clicked, which takes a different branch depending on
 * isInfo. Hosts pause and resume autoplay with removeHandler and reStartHandler.
 */
package com.cn.prirarel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.cn.jalnenex.AdvType;
import com.cn.jalnenex.fresh.SubjectBean;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import com.cn.galsafen.adapter.SlideShowAdapter;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.imageshow.ActivityShowImage;

import java.util.ArrayList;
import java.util.List;

public class SlideShow {

	private Context context;
	private HorizontalViewPager adv;
	private LinearLayout adv_point;
	private ImageView advImg;
	private View advView;
	/**
	 * Delay in milliseconds, used both for the autoplay step and for resuming after a touch ends.
	 */
	private final int TIME = 3000;
	private ArrayList<String> Images; 
	private int mLastPointPos = 0;
	private int pos;
	/**
	 * Set by showImg to true and by showAdv to false; clicked reads it to choose between the image
	 * viewer and advert navigation.
	 */
	private Boolean isInfo;
	private List<SubjectBean> mData;
	private float rawX,rawY;
	
	/**
	 * initView must run first so that adv and advImg are not null. The same params object then
	 * gives the pager and the placeholder image the requested pixel height.
	 */
	public SlideShow(Context context, View advView,int img,int height) {
		this.context = context;
		this.advView = advView;
		initView();
		ViewGroup.LayoutParams params = adv.getLayoutParams();
		params.height = height;
		adv.setLayoutParams(params);
		advImg.setLayoutParams(params);
		advImg.setImageResource(img);
	}

	private void initView() {
		adv = (HorizontalViewPager) advView.findViewById(R.id.vp_pager);
		adv_point = (LinearLayout) advView.findViewById(R.id.ll_container);
		advImg = (ImageView) advView.findViewById(R.id.iv_adv);
	}
	
	public void showAdv(List<SubjectBean> data){
		// A null or empty list only hides the pager and returns, so the previous Images, listeners
		// and dots are not rebuilt.
		isInfo = false;
		if(data == null || data.size() == 0){
			adv.setVisibility(View.GONE);
			return;
		}
		adv.setVisibility(View.VISIBLE);
		mData = data;
		Images = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			Images.add(data.get(i).getImage_url());
		}
		setSlideAdv();
	}
	
	/**
	 * An empty input returns without touching visibility, unlike showAdv, and the caller's list is
	 * stored as is.
	 */
	public void showImg(ArrayList<String> images) {
		if(images == null || images.size() == 0){
			return;
		}
		Images = images;
		isInfo = true;
		setSlideAdv();
		
	}
	
	private void setSlideAdv() {

		adv.setAdapter(new SlideShowAdapter(context,Images));

		// 从中间位置开始，以便左右循环滑动
		adv.setCurrentItem(1000 * Images.size());
		adv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rawX = event.getRawX();
					rawY = event.getRawY();
					// Pausing autoplay while a finger is down keeps the handler from moving the
					// page during a drag.
					mHandler.removeCallbacksAndMessages(null);
					break;
				case MotionEvent.ACTION_UP:
					float upRawX = event.getRawX();
					float upRawY = event.getRawY();
					// Movement under 5 px on both axes counts as a tap; anything larger is a
					// swipe. Either way autoplay resumes TIME ms later.
					if(Math.abs(upRawX - rawX)<5f && Math.abs(upRawY-rawY)<5f){
						clicked();
					}
					mHandler.sendEmptyMessageDelayed(0, TIME);
					break;
				case MotionEvent.ACTION_CANCEL:
					mHandler.sendEmptyMessageDelayed(0, TIME);
					break;
				default:
					break;
				}
				// Returning false lets the pager still receive the event, so swiping keeps
				// working.
				return false;
			}

		});
		adv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Maps the virtual page to a real index, e.g. page 4006 with 4 images gives 2;
				// clicked also reads pos to pick the tapped advert.
				pos = arg0 % Images.size();

				adv_point.getChildAt(pos).setEnabled(true);
				adv_point.getChildAt(mLastPointPos).setEnabled(false);
				mLastPointPos = pos;
			}
		});
		// Only the first dot starts enabled, and later dots get a 5 dp left gap; the selector
		// drawable shows the enabled state as the current page.
		adv_point.removeAllViewsInLayout();
		for (int i = 0; i < Images.size(); i++) {
			ImageView point = new ImageView(context);

			point.setImageResource(R.drawable.shape_circle_selector);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != 0) {
				params.leftMargin = CommonUtils.dpToPx(context, 5.0F);
				point.setEnabled(false);
			}
			point.setLayoutParams(params);
			adv_point.addView(point);
		}

		// Clears any pending step left from an earlier call so that only one autoplay chain runs;
		// a single image hides the dots and does not autoplay.
		mHandler.removeCallbacksAndMessages(null);
		if (Images.size() == 1) {
			adv_point.setVisibility(View.GONE);
		} else {
			adv_point.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(0, TIME);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int item = adv.getCurrentItem() + 1;
			adv.setCurrentItem(item);
			mHandler.sendEmptyMessageDelayed(0, TIME);
		};
	};
	
	/**
	 * Image mode opens the full viewer with the whole list. Advert mode needs a network
	 * connection, otherwise it shows a message. It logs an analytics event, then jumps by id and
	 * type when link_url is empty, or else opens the link page with the URL and name.
	 */
	private void clicked() {
		if(isInfo){
			Intent it = new Intent(context, ActivityShowImage.class);
			it.putStringArrayListExtra("images", Images);
			context.startActivity(it);
		}else{
			//首页顶部广告栏
			if (CommonUtils.isNetworkConnected(context)) {
				
			StatService.onEvent(context, "galsafenTopAdvClick", mData.get(pos).getName());
			if(mData.get(pos).getLink_url().equals("")){
				CommonUtils.jumpToAdvTarget(context, mData.get(pos).getId(), AdvType.Type(mData.get(pos).getType()),mData.get(pos).getName());
			}else{
				Intent intent=new Intent(context, NewShoplimintedActivity.class);
				intent.putExtra("linkurl",mData.get(pos).getLink_url());
				intent.putExtra("name",mData.get(pos).getName());
				context.startActivity(intent);
			}
		} else {
			CommonUtils.showMessage(context, "请连接网络");
		}
		}
		
	}
	
	public void reStartHandler() {
		//开启 handler
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(0, TIME);
	}
	
	public void removeHandler() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
