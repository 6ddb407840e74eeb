/*
 * Downloads an APK from a URL kept in the "mData" preferences and saves it to a fixed path on
 * external storage. It shows progress in notification 0 and reports it to a bound client, then
 * installs the file only if its signatures match the running app. onStartCommand loads the URL and
 * update key. A client binds, gets DownloadBinder, sets its callback and calls startUpdate.
 * startUpdate builds the notification and starts a thread that runs downloadRunnable. That
 * runnable posts messages to the main-thread handler, and message 0 leads to installApk.
 */
package com.cn.beldelix.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.cn.galsafen.acitvity.GalsafenApplication;
import com.cn.caldedor.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class DownloadService extends Service{
	/**
	 * Computed once, when the class loads; the download creates the directory if it is missing.
	 */
	private static final String 			SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/galsafen/UpDate/";
	/**
	 * Fixed name, so each download overwrites the last file, and installApk reads this same path.
	 */
	private static final String 			APK_FILE = SAVE_DIR+"畅行假期.apk";
	
	private NotificationManager 			notificationManager;
	private NotificationCompat.Builder 		notificationBuilder;
	/**
	 * Written by the download thread; lastProgress gates it so that at most one message is sent
	 * per whole percent.
	 */
	private int 							progress;
	private boolean 						downloadDone;
	private boolean 		 				canceled = false;
	private Context                         context = this;
	private int 							lastProgress = 0;// 记录当前的百分比
	/**
	 * Volatile because startUpdate reads it on the main thread while other threads write it; an
	 * alive thread blocks a second download.
	 */
	private volatile Thread					downloadThread;
	private String 							downloadUrl;
	/**
	 * "Y" makes installApk exit the whole app after launching the installer.
	 */
	private String 							updateKey;
	private NotificationUpdateActivity.UpdateCallback 	callback;
	private DownloadBinder 					binder;

	/**
	 * Message codes: 0 means the download ended, so install; 1 carries progress in arg1; 2 clears
	 * the notification when the download failed. The default constructor binds this handler to the
	 * thread that creates the service.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				notificationManager.cancel(0);
				installApk();
				break;
			case 1:
				int percent = msg.arg1;
				// Below 100 only the text changes; the notify after the if/else re-posts the
				// notification in both branches.
				if (percent < 100) {// 如果进度没有100,更新进度和进度条的信息
					notificationBuilder.setContentText(percent + "%");

				} else {
					// At 100 the progress notification is replaced by one whose tap opens the
					// update activity with a "completed" extra.
					notificationManager.cancel(0);
					Intent intent = new Intent(context, NotificationUpdateActivity.class);
					intent.putExtra("completed", "yes");
					PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notificationBuilder.setAutoCancel(true)// 自己主动去取消
							.setContentTitle("畅行假期").setContentText("文件已下载完毕").setContentIntent(pendingintent)
							.setWhen(System.currentTimeMillis());
					// stopSelf does not end the service while a client is still bound to it.
					DownloadService.this.stopSelf();

				}
				notificationManager.notify(0, notificationBuilder.build());
				break;
			case 2:
				notificationManager.cancel(0);
				break;
			}
		}
	};

	private Runnable downloadRunnable = new Runnable() {
		@Override
		public void run() {
			// Declared outside the try so the finally block can close whatever was opened before a
			// failure.
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL mURL = new URL(downloadUrl);
				conn = (HttpURLConnection) mURL.openConnection();
				conn.connect();
				// 获取文件大小
				int fileSize = conn.getContentLength();
				// 创建输入流
				is = conn.getInputStream();

				// 文件目录
				File file = new File(SAVE_DIR);
				if (!file.exists()) {
					file.mkdirs();// 创建目录
				}
				// 文件
				File apkFile = new File(APK_FILE);
				// 输出流
				fos = new FileOutputStream(apkFile);

				int count = 0;// 记录已下载的字节量
				// 缓存
				byte buf[] = new byte[1024];
				int read;
				do {

					read = is.read(buf);
					count += read;
					// 更新的下载进度
					progress = (int) (((float) count / fileSize) * 100);
					// 发送消息更新百分比、进度条等
					Message message = handler.obtainMessage();
					message.what = 1;
					message.arg1 = progress;
					// 百分比至少增加1%时才显示并通知回调
					if (progress >= lastProgress + 1) {
						handler.sendMessage(message);
						// 每增加1%的时候，将百分比存储在记录中
						lastProgress = progress;
						if (callback != null) {
							callback.onEvent(progress);
						}
					}
					// 下载完毕后，变换通知形式
					if (read <= 0) {
						handler.sendEmptyMessage(0);
						downloadDone = true;
						break;

					}
					// Comes after the end check so a negative count never reaches write.
					fos.write(buf, 0, read);
				} while (!downloadDone);

				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Message 2 removes the notification; no install happens on either failure path.
				handler.sendEmptyMessage(2);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			} finally {
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}

		}
	};

	/**
	 * Closing an already closed stream is harmless here; any IOException is printed and not
	 * thrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public class DownloadBinder extends Binder {

		/**
		 * Resets progress and shows a 0% notification before the thread starts, because the
		 * handler uses notificationManager and notificationBuilder.
		 */
		public void startUpdate() {
			
			if((downloadThread == null || !downloadThread.isAlive())){				
				progress = 0;
				showProgressNotification();
				// This wrapper thread only calls startDownload, which starts the thread that
				// actually downloads; downloadThread ends up pointing at that inner thread.
				downloadThread = new Thread() {
					public void run() {
						startDownload();
					}
				};
				downloadThread.start();
			}
		}

		/**
		 * The callback is read by the download thread and by installApk; the activity sets it
		 * before calling startUpdate.
		 */
		public void setListener(NotificationUpdateActivity.UpdateCallback callback) {
			DownloadService.this.callback = callback;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {

		// Returns the binder made in onCreate, so every client shares the same instance.
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder();
	}

	private void startDownload() {
		// Cleared so the loop runs again on a later start after a finished download.
		downloadDone = false;
		startDownloadThread();
	}

	/**
	 * 显示下载进度通知
	 */
	private void showProgressNotification() {
		// Both fields are created here only; the handler's cases 0, 1 and 2 depend on this having
		// run first.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("畅行假期正在更新...").setContentText("0%");
		notificationManager.notify(0, notificationBuilder.build());
	}
	private void startDownloadThread() {
		Thread thread = new Thread(downloadRunnable);
		thread.start(); // 启动线程
		downloadThread = thread;
	}
	/**
	 * Returns without action if the file is missing; a file whose signatures don't match is
	 * deleted, not installed.
	 */
	private void installApk() {
		File file = new File(APK_FILE);
		if (!file.exists()) {
			return;
		}
		if (!isSignedLikeThisApp(file)) {
			file.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 24) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
			Uri uri = FileProvider.getUriForFile(DownloadService.this, "com.cn.caldedor", file);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
        	intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
		context.startActivity(intent);
		// Tells the bound activity to finish once the installer has been launched.
		callback.onEvent("finish");

		// 强制更新时，启动安装后直接退出程序
		if (updateKey.equals("Y")) {
			GalsafenApplication.getInstance();
			GalsafenApplication.exit();
		}

	}
	/**
	 * Returns false if the archive can't be parsed, has no signatures or names another package.
	 * Otherwise Arrays.equals requires the same signatures in the same order as the installed app.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The URL and key come from preferences that UpdateChecker writes, not from this intent's
		// extras.
		SharedPreferences preferences 	= getSharedPreferences("mData", Context.MODE_PRIVATE);
		downloadUrl 					= preferences.getString("update_url", "http://download.example/android/app.apk");
		updateKey 						= preferences.getString("update_key", "Y");
		return super.onStartCommand(intent, flags, startId);
	}

}
