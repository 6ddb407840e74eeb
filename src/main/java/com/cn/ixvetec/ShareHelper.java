package com.cn.ixvetec;

import android.content.Context;

import com.cn.galsafen.dialog.ShareDialog;

/**
 * 分享管理器
 */
public class ShareHelper {

	public interface ShareCallback {
		/** 分享结果（分享是否成功） */
		public void onResult(boolean result);
	}

	/**
	 * The dialog takes content before url, so the arguments are reordered here.
	 */
	public static void shareLink(final Context context,String title,String url,String content,String imgUrl) {

		final ShareDialog sharedialog = new ShareDialog(context);
		sharedialog.setShareContent(title, content, url, imgUrl);
		sharedialog.show();

	}

}
