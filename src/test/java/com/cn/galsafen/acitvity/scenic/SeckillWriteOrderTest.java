/*
 * Opens a flash-sale order the way the web page does. appToOrder loads NewShoplimintedActivity,
 * takes the object registered on its WebView as GalsafenBridge and calls its AppToOrder handler by
 * reflection, then returns the intent that starts; other order tests reuse it. The test here books
 * sale 9001 and checks the per-order cap and the stored amount.
 */
package com.cn.galsafen.acitvity.scenic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import com.cn.galsafen.acitvity.NewShoplimintedActivity;
import java.lang.reflect.Method;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.PayActivity;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** A flash-sale ticket opened from the H5 page's AppToOrder call with play_id, limited to its most. */
@RunWith(RobolectricTestRunner.class)
public class SeckillWriteOrderTest {
    @Rule public Backend backend = new Backend();

    /** An H5 page calls the app's JS bridge AppToOrder with the JSON; returns the screen the app starts. */
    public static Intent appToOrder(String json) throws Exception {
        NewShoplimintedActivity h5 = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), NewShoplimintedActivity.class)
                .putExtra("url", "http://s.shop.example/h5/seckill"));
        Object bridge = shadowOf((WebView) h5.findViewById(R.id.webview1)).getJavascriptInterface("GalsafenBridge");
        // The method is looked up by name and made accessible, so the call works whatever the
        // bridge's declared class and access.
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        // The arguments are the handler name, the JSON payload and an empty third argument, in
        // that order.
        call.invoke(bridge, "AppToOrder", json, "");
        return Backend.nextStarted();
    }

    @Test
    public void twoFlashSaleTicketsAtMostAreStoredAtTheSalePrice() throws Exception {
        Backend.allowPermissions();
        backend.loginAs("13800000016");
        SeckillWriteOrderActivity a = Backend.launch(appToOrder("{\"type\":\"scenic\",\"play_id\":\"9001\"}"));
        Backend.idleUntil(() -> ((TextView) a.findViewById(R.id.seckill_production_name)).length() > 0);
        // With two plus taps, the second exceeds the sale's cap of 2 and is refused with the
        // toast.
        a.findViewById(R.id.add).performClick();
        a.findViewById(R.id.add).performClick();
        assertEquals("购买张数不能超过2", ShadowToast.getTextOfLatestToast());
        WriteOrderTest.contact(a);
        a.findViewById(R.id.nextbtn).performClick();
        Intent pay = Backend.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.server.orders.get(pay.getStringExtra("order_id"));
        assertEquals("9001", order.get("play_id").getAsString());
        // The amount is compared as the stored string: 40.00 for the two tickets, which is 20.00
        // each.
        assertEquals("40.00", order.get("amount").getAsString());
    }
}
