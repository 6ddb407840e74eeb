/*
 * A Handler that asks TinkerPatch for an update at once when schedule is called, then repeats the
 * fetch every interval plus ten minutes. For example, 3 hours re-sends after 11,400,000 ms.
 */
package com.cn.beldelix;

import android.os.Handler;
import android.os.Message;

import com.tinkerpatch.sdk.TinkerPatch;

public class PatchFetchHandler extends Handler {
    private long intervalMillis;

    public void schedule(int fetchPatchIntervalByHours) {
        TinkerPatch.with().setFetchPatchIntervalByHours(fetchPatchIntervalByHours);
        intervalMillis = fetchPatchIntervalByHours * 3600000L;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TinkerPatch.with().fetchPatchUpdate(false);
        sendEmptyMessageDelayed(0, intervalMillis + 10 * 60 * 1000);
    }
}
