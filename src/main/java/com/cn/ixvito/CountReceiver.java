/*
 * On a "get_count" broadcast, starts CountService only when the application's shared CountId list
 * exists and is not empty, so no upload runs with nothing to send.
 */
package com.cn.ixvito;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn.galsafen.acitvity.GalsafenApplication;

/**
 * 统计BroadcastReceiver
 */
public class CountReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("get_count")
				&& GalsafenApplication.CountId != null && GalsafenApplication.CountId.size() != 0) {
			Intent mIntent = new Intent(context, CountService.class);
			context.startService(mIntent);
		}
	}
}
