/*
 * Downloads an update package in the background, showing progress in one notification that finally
 * becomes a tap-to-install prompt. onStartCommand reads the apkurl extra, picks the save path,
 * posts the first notification and starts DownloadRunnable. downloadFile streams the body to disk
 * and refreshes the notification as it goes. UpdateHandler receives DOWNLOAD_OK or
 * DOWNLOAD_FAILED, posts the final notification and stops the service. Every notify call uses id
 * 0, so each one replaces the previous entry.
 */
package com.cn.solvefen;

import android.os.Message;
import android.net.Uri;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;


import com.cn.caldedor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class UpdateService extends Service {
	static String appName;
	String apkUrl;
	File cacheDir = null;
	File apkFile = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	private Intent emptyIntent = null;
	PendingIntent pendingIntent = null;
	/**
	 * Created during construction, the handler is bound to the thread that builds the service, so
	 * the worker's result is handled there.
	 */
	Handler handler = new UpdateHandler(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appName = getApplication().getString(R.string.app_name);
		// A restart may arrive with a null intent; there is nothing to download then, so the
		// service stops and asks not to be restarted.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		apkUrl = intent.getStringExtra("apkurl");
		// SD卡可用时，存放在SD卡的缓存目录中
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = new File(MainFragmentActivity.getStorageRoot() + "/cache/");
			apkFile = new File(cacheDir.getPath(), "galsafen.apk");
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		emptyIntent = new Intent();
		pendingIntent = PendingIntent.getActivity(this, 0, emptyIntent, 0);
		// Icon and ticker must be set first, because setLatestEventInfo copies them from the
		// current notification into the rebuilt one.
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始下载";
		setLatestEventInfo(appName, "", pendingIntent);
		notificationManager.notify(0, notification);
		new Thread(new DownloadRunnable(this)).start();
		return super.onStartCommand(intent, flags, startId);
	}

	public long downloadFile(final String url, final File saveFile) throws Exception {
		long percent = 0;
		long downloadFileSize;
		final DecimalFormat decimalFormat = new DecimalFormat("0.00");
		HttpURLConnection httpConn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		String filesize = null;
		try {
			int bytesRead = 0;
			downloadFileSize = 0L;
			URL mUrl = new URL(url);
			httpConn = (HttpURLConnection) mUrl.openConnection();
			httpConn.setRequestProperty("User-Agent", "PacificHttpClient");
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(20000);

			int fileSize = httpConn.getContentLength();// 根据响应获取文件大小
			filesize = decimalFormat.format(fileSize / 1024d / 1024d) + "M";

			// Only a 404 status is rejected here; other statuses go on to read the body.
			if (httpConn.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConn.getInputStream();
			fos = new FileOutputStream(saveFile, false);
			byte[] buffer = new byte[1024 * 4];
			while ((bytesRead = is.read(buffer)) > 0) {
				fos.write(buffer, 0, bytesRead);
				downloadFileSize += bytesRead;
				// 每下载10%更新一次
				if (percent == 0 || (int) (downloadFileSize * 100 / fileSize) - 10 > percent) {
					percent += 10;
					setLatestEventInfo("正在下载    ",
							decimalFormat.format(downloadFileSize / 1024d / 1024d) + "M / " + filesize, pendingIntent);
					notificationManager.notify(0, notification);
				}
			}
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return downloadFileSize;
	}

	/**
	 * Puts title, text and tap intent in the notification, through Notification.Builder, as the SDK
	 * has no setLatestEventInfo.
	 */
	void setLatestEventInfo(CharSequence title, CharSequence text, PendingIntent intent) {
		// Builds a fresh Notification on every call and replaces the field, so callers must notify
		// with the field only after calling this.
		notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setContentTitle(title).setContentText(text).setContentIntent(intent).build();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	static final int DOWNLOAD_OK = 1;
	static final int DOWNLOAD_FAILED = 0;

	/** 后台下载安装包 */
	static class DownloadRunnable implements Runnable {
		private final UpdateService service;

		DownloadRunnable(UpdateService service) {
			this.service = service;
		}

		@Override
		public void run() {
			try {
				service.cacheDir.mkdirs();
				long size = service.downloadFile(service.apkUrl, service.apkFile);
				service.handler.sendEmptyMessage(size > 0 ? DOWNLOAD_OK : DOWNLOAD_FAILED);
			} catch (Exception e) {
				service.handler.sendEmptyMessage(DOWNLOAD_FAILED);
			}
		}
	}

	/** 下载结束：完成时点通知即安装，失败时提示；然后停止服务 */
	static class UpdateHandler extends Handler {
		private final UpdateService service;

		UpdateHandler(UpdateService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DOWNLOAD_OK) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(service.apkFile), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The install intent replaces the empty placeholder, so tapping the final
				// notification hands the saved file to whatever handles the package archive type.
				service.pendingIntent = PendingIntent.getActivity(service, 0, install, 0);
				service.setLatestEventInfo(appName, "下载完成，点击安装", service.pendingIntent);
			} else {
				service.setLatestEventInfo(appName, "下载失败", service.pendingIntent);
			}
			service.notificationManager.notify(0, service.notification);
			// Stopping the service does not cancel notification 0, so the final message and its
			// tap action remain.
			service.stopSelf();
		}
	}
}
