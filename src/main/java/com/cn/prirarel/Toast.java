/*
 * Shows a short text notice built from an inflated layout. makeText stores the view and the
 * duration on a new instance. show either hands the text to the platform toast for one device
 * brand, or adds the view straight to the window manager and removes it after mDuration
 * milliseconds. After that removal mNextView is null.
 */
package com.cn.prirarel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cn.caldedor.R;
import com.sina.weibo.sdk.utils.LogUtil;

public class Toast {

	/**
	 * Durations are in milliseconds and are passed directly as the removal delay.
	 */
	public static final int LENGTH_LONG = 3000;
	public static final int LENGTH_SHORT  =1500;
	
	private WindowManager wm;
	private Context mContext;
	
	private View mNextView;
	private int mDuration;
	
	private static TextView tv;
	
	/**
	 * Only the application context is kept, so the instance does not hold on to an activity.
	 */
	public Toast(Context context) {
		mContext=context.getApplicationContext();
	}
	
	/**
	 * The static tv is overwritten on each call, so it always points at the most recently built
	 * view.
	 */
	public static Toast makeText(Context context,CharSequence text,int duration) throws  Resources.NotFoundException{
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.transient_notification, null);
		tv = (TextView) v.findViewById(R.id.message);
		tv.setText(text);
		result.mNextView=v;
		result.mDuration = duration;
		
		return result;
	}
	
	/**
	 * Looks up the resource text, then delegates to the CharSequence overload.
	 */
	public static Toast makeText(Context context, int resId, int duration)
            throws Resources.NotFoundException {
		
		return makeText(context,context.getResources().getText(resId),duration);
	}
	
	/**
	 * Adds 0.5 before truncating to round: 64 dp at density 3.0 gives 192.5, which becomes 192.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	
	public void show(){
		// This branch shows the platform toast with this toast's own text, always at short
		// length whatever mDuration is.
		if(isMIUI()){
			LogUtil.i("noti", "isMIUI");
			android.widget.Toast.makeText(mContext, ((TextView) mNextView.findViewById(R.id.message)).getText(), android.widget.Toast.LENGTH_SHORT).show();
		}else{
			wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity=Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL;
			params.height=WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable and not touchable, so the window takes no input while it keeps the
			// screen on.
			params.flags=WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON  | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			params.format=PixelFormat.TRANSLUCENT;
			params.windowAnimations=R.style.AppTheme;
			// With bottom gravity this lifts the view 64 dp above the bottom edge.
			params.y = dip2px(mContext, 64);
			params.type=WindowManager.LayoutParams.TYPE_TOAST;
			
			wm.addView(mNextView, params);
			// A Handler created with no argument binds to the calling thread's looper, so show
			// must run on a looper thread such as the main thread.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// The null check makes removal happen at most once.
					if (mNextView!= null) {
						// remove the view from the window
						wm.removeView(mNextView);
						mNextView = null;
						wm = null;
					}
				}
			}, mDuration);	

		}
		
	}
	
	/**
	 * Compares the device brand case-insensitively with a single brand name.
	 */
	private boolean isMIUI(){
		
		return   "Xiaomi".equalsIgnoreCase(Build.BRAND.toString());
		
	}
	
}
