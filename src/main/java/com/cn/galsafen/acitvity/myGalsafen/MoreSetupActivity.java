/*
 * Settings screen that keeps two on/off switches (sound and shake) in the private preferences file
 * "mData" and offers a confirmation dialog that clears cached data. Each switch change is written
 * straight away. Its saved value is read back when the screen is created. Confirming the dialog
 * empties the application's shared Volley request cache and deletes a "cache" subdirectory and a
 * ".nomedia" entry under a base path. That base path is on external storage when it is mounted and
 * in the app's internal cache directory otherwise.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.galsafen.acitvity.BaseActivity;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.prirarel.SwitchButton;

import java.io.File;

/**
 * 设置的Activity
 *
 */
@SuppressWarnings("ResourceAsColor")
public class MoreSetupActivity extends BaseActivity {
	/**
	 * Opened in onCreate; holds the boolean keys "slipBtnsound" and "slipBtnshake", both read with
	 * a default of false when absent.
	 */
	private SharedPreferences mData;
	private SwitchButton slipBtnsound;
	private SwitchButton slipBtnshake;

	private ImageView title_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.activity_more_setup, "设置");
		mData = this.getSharedPreferences("mData", Context.MODE_PRIVATE);

		title_call = (ImageView) this.findViewById(R.id.title_call);
		title_call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(MoreSetupActivity.this, MainFragmentActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainFragmentActivity to the front and
				// finishes the activities stacked above it instead of adding a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// The listener stays attached but the icon is hidden, so it cannot be tapped while GONE.
		title_call.setVisibility(View.GONE);

		slipBtnsound = (SwitchButton) findViewById(R.id.slipBtnsound);
		slipBtnsound.setOnChangeListener(new SwitchButton.OnChangeListener() {
			
			@Override
			public void onChange(SwitchButton sb, boolean state) {

				SharedPreferences.Editor editor = mData.edit();
				editor.putBoolean("slipBtnsound", state);
				// commit() writes synchronously, so the stored value is updated before the
				// callback returns.
				editor.commit();

			}
		});
		
		// Restores the saved state after the listener is attached; a first launch shows the switch
		// off because of the false default.
		slipBtnsound.setCheck(mData.getBoolean("slipBtnsound", false));
		
		slipBtnshake = (SwitchButton) findViewById(R.id.slipBtnshake);
		slipBtnshake.setOnChangeListener(new SwitchButton.OnChangeListener() {
			
			@Override
			public void onChange(SwitchButton sb, boolean state) {

				SharedPreferences.Editor editor = mData.edit();
				editor.putBoolean("slipBtnshake", state);
				editor.commit();
			}
		});
		slipBtnshake.setCheck(mData.getBoolean("slipBtnshake", false));
		
		
	}
	/**
	 * Dispatches on the clicked view's id; only RL3 does anything, and it opens a confirm/cancel
	 * dialog for clearing the cache.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL3:
            final Dialog dialog = new Dialog(MoreSetupActivity.this,R.style.dialogStyle);
            View view = LayoutInflater.from(MoreSetupActivity.this).inflate(R.layout.dialog_sure,null);
            Button button_sure = (Button) view.findViewById(R.id.ok);
            TextView tv_title = (TextView) view.findViewById(R.id.title_text);
            tv_title.setText("提示信息");
            TextView edit = (TextView) view.findViewById(R.id.edit);
            edit.setText("将删除图片缓存，会员信息。\n确定要清除缓存吗？");
            // setLines(2) with setSingleLine(false) lets the "\n" in the message show as two
            // lines.
            edit.setLines(2);
            edit.setSingleLine(false);

			button_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clearing runs on the UI thread before the toast, and the success toast is
					// shown unconditionally since clearCache returns nothing.
					clearCache(MoreSetupActivity.this);
					toast("清除成功");
					dialog.dismiss();
				}
			});
			Button button_cancel = (Button) view.findViewById(R.id.cancel);
			button_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// The dialog is 100 px narrower than the display, e.g. 1080 px wide becomes 980 px,
			// and its height wraps the content.
			Display display = getWindowManager().getDefaultDisplay();
			dialog.setContentView(view, new LinearLayout.LayoutParams(display
					.getWidth() - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			break;
		default:
			break;
		}
	}
	//清除缓存
	public void clearCache(Context context) {
		// Clears the in-memory/disk cache of the app-wide Volley queue first, then deletes the two
		// file paths derived from getCacheDirPath().
		GalsafenApplication mApplication = GalsafenApplication.getInstance();
		// 清理Volley缓存
		mApplication.getRequestQueue().getCache().clear();
		File cacheDir = new File(getCacheDirPath()+"//cache");
		File nomediaFileCacheDir = new File(getCacheDirPath(), ".nomedia");

		CommonUtils.deleteFile(cacheDir);
		CommonUtils.deleteFile(nomediaFileCacheDir);
	}
	 /** 获得缓存根目录路径 **/

	   private String getCacheDirPath() {

	       // When external storage is mounted, the external root is concatenated with the internal
	       // files path, e.g. "/storage/emulated/0" + "/data/user/0/pkg/files" gives
	       // "/storage/emulated/0/data/user/0/pkg/files/"; otherwise it is the internal cache dir
	       // plus "/". Both branches end with "/".
	       String cacheDirPath = "";

	       String rootPathStr = getCacheDir().getPath();

	       String rootPathStrSd = Environment.getExternalStorageDirectory()

	               .getPath()

	               + getFilesDir().getAbsolutePath();

	       String state = android.os.Environment.getExternalStorageState();

	       if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {

	           cacheDirPath = rootPathStrSd + "/";

	       } else {

	           cacheDirPath = rootPathStr + "/";

	       }

	       return cacheDirPath;

	   }
}
