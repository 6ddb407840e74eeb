/*
 * Registers itself as the process-wide handler for uncaught exceptions. init stores the context
 * and saves the previous default handler. On a crash, handleException shows a short toast with the
 * error message from a new thread, and uncaughtException then waits one second and kills the
 * process.
 */
package com.cn.beldelix;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 全局异常捕获
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance; // 单例
	private Context context; // 程序context对象
	private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认UncaughtExceptionHandler

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();

		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;

		// Kept so that uncaughtException can hand the exception to it when this handler declines.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为系统默认的异常处理器
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		if (!handleException(e) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);// 没自己处理则交给系统处理
		} else {// 如果处理了，等待1秒后退出
			try {
				// The pause gives the toast thread time to show its message before the process
				// ends.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				Log.e(CrashHandler.class.getSimpleName(), "crash", e1);
			}
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 自定义错误捕获
	 * 
	 * @param ex
	 * @return true：如果处理了该异常信息返回true；
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null)
			return true;

		final String msg = ex.getLocalizedMessage();
		new Thread() {
			@Override
			public void run() {
				// A toast needs a Looper on the thread that shows it, and loop() keeps this thread
				// alive while the toast is on screen.
				Looper.prepare();
				Toast.makeText(context, "出错啦:"+msg, Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
		return true;
	}
}
