/*
 * Asks the server through Volley for the latest version and compares its number with the app's
 * version id. When the server's is newer, it stores the URL and the forced-update flag in the
 * "mData" preferences for DownloadService and opens NotificationUpdateActivity with the details.
 * showLoading controls the spinner, the failure toast and the "already latest" dialog, so a silent
 * check shows nothing unless an update exists.
 */
package com.cn.beldelix.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.jalnenex.NewContants;
import com.cn.jalnenex.fresh.UpdateEntity;
import com.cn.galsafen.base.BaseView;
import com.cn.galsafen.dialog.ProgressDialogHelper;
import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.beldelix.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {

	private Context context;
	private int currentVersionId;
	private boolean showLoading = false;
	private ProgressDialogHelper loadingDialog;

	/**
	 * The current version id is read once here and used by every later comparison.
	 */
	public UpdateChecker(Context context, boolean showLoading) {
		this.context = context;
		this.showLoading = showLoading;
		currentVersionId = GalsafenApplication.getInstance().getVersionId();
	}

	private void showLatestDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("已经是最新版");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * The loading dialog exists only when showLoading is true; handleUpdate dismisses it.
	 */
	public void check() {
		if (showLoading) {
			loadingDialog = new ProgressDialogHelper(context);
			loadingDialog.show();
		}

		requestUpdate();
	}

	private void requestUpdate() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", "2");
		param.put("android_version", Build.VERSION.SDK_INT + "");// 安卓版本号

		// context must also implement BaseView, or this cast throws ClassCastException.
		ApiRequest<UpdateEntity> request = new ApiRequest<UpdateEntity>((BaseView) context, NewContants.URL_UPDATE, param,
				UpdateEntity.class, new Response.Listener<UpdateEntity>() {
					@Override
					public void onResponse(UpdateEntity response) {
						handleUpdate(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A null response dismisses the loading dialog.
						handleUpdate(null);
						if (showLoading) {
							Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
		GalsafenApplication.getInstance().getRequestQueue().add(request);
	}

	protected void handleUpdate(UpdateEntity response) {

		if (response == null) {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		} else {
			if (showLoading) {
				loadingDialog.dismiss();
			}

			// parseInt throws on a non-numeric version. Example: server "15" against current 14
			// starts the update; 14 or lower shows the dialog only if showLoading.
			int serverVersionId = Integer.parseInt(response.getSelf_add_version());
			if (serverVersionId > currentVersionId) {
				SharedPreferences preferences = GalsafenApplication.getInstance().getSharedPreferences("mData",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("update_key", response.getIs_update());
				editor.putString("update_url", response.getUrl());
				// commit writes synchronously, so the preferences hold the URL and key before the
				// activity, and later the service, read them.
				editor.commit(); 

				Intent intent = new Intent(context, NotificationUpdateActivity.class);
				intent.putExtra("url", response.getUrl());
				intent.putExtra("message", response.getMessage());
				intent.putExtra("key", response.getIs_update());
				intent.putExtra("version", response.getVersion());
				intent.putExtra("size", response.getSize());
				context.startActivity(intent);
			} else {
				if (showLoading) {
					showLatestDialog();
				}
			}
		}
	}

}
