/*
 * Tests NewShoplimintedActivity, which loads its linkurl extra into a WebView. The tests check
 * that the logged-in user's token becomes a jt_token cookie for that URL, and that a login while
 * the screen is stopped leads to one reload. They check that the GalsafenBridge handler AppToOrder
 * picks a write-order screen from the type and from whether a play_id is present. They also check
 * that PageWebViewClient turns app links into detail screens, tel: links into a call dialog and
 * error codes into warning texts. pageCalls imitates the page's script by invoking the bridge
 * reflectively, and ProductDetailTest.next supplies each started intent.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import com.cn.caldedor.R;
import java.lang.reflect.Method;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.Backend;

/** The in-app H5 screen, its cookie, JS bridge, link interception and error pages. */
@RunWith(RobolectricTestRunner.class)
public class InAppPageTest {
    @Rule public Backend backend = new Backend();
    /**
     * A flash-sale URL; its play_id 9001 is the value the seckill order screen must receive in the
     * first test.
     */
    private static final String SALE = "http://s.shop.example/h5/seckill?play_id=9001";

    private NewShoplimintedActivity open(String url) throws Exception {
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), NewShoplimintedActivity.class).putExtra("linkurl", url));
    }

    /** What the page's script does: window.GalsafenBridge.callHandler(name, data, callback). */
    private static void pageCalls(NewShoplimintedActivity page, String handler, String data) throws Exception {
        // The bridge object is read back from the shadow WebView under the name the activity
        // registered with addJavascriptInterface. Its class is not known here, so the call goes
        // through reflection.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview1)).getJavascriptInterface("GalsafenBridge");
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // setAccessible lets the call succeed even when the bridge's class is not public, for
        // example a nested or anonymous class.
        call.setAccessible(true);
        // The third argument is the callback, passed empty because no test reads a reply.
        call.invoke(bridge, handler, data, "");
        // An always-true condition is used only to let queued work run before the caller checks
        // for a started screen.
        Backend.idleUntil(() -> true);
    }

    @Test
    public void flashSaleButtonOpensTheSeckillOrderWithTheUsersCookie() throws Exception {
        String token = backend.loginAs("13800000001");
        NewShoplimintedActivity page = open(SALE);
        // The WebView must have loaded exactly the linkurl extra, unchanged.
        assertEquals(SALE, shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());
        // The cookie for the sale URL must carry the token of the user who logged in before
        // launch.
        assertTrue(CookieManager.getInstance().getCookie(SALE).contains("jt_token=" + token));
        pageCalls(page, "AppToOrder", "{\"type\":\"scenic\",\"play_id\":\"9001\"}");
        Intent order = ProductDetailTest.next();
        assertEquals("com.cn.galsafen.acitvity.scenic.SeckillWriteOrderActivity", order.getComponent().getClassName());
        assertEquals("9001", order.getStringExtra("play_id"));
    }

    @Test
    public void aLoginInBetweenReloadsThePageWithTheNewCookie() throws Exception {
        // Keeps the controller from setup() so the same instance can be stopped and restarted
        // around the login.
        ActivityController<NewShoplimintedActivity> shown = Robolectric.buildActivity(NewShoplimintedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewShoplimintedActivity.class).putExtra("linkurl", SALE)).setup();
        shown.pause().stop();
        String token = backend.loginAs("13800000003");
        // After the restart, exactly one reload must have been requested, and the cookie must now
        // hold the second user's token.
        shown.restart().start().resume();
        assertEquals(1, shadowOf((WebView) shown.get().findViewById(R.id.webview1)).getReloadInvocations());
        assertTrue(CookieManager.getInstance().getCookie(SALE).contains("jt_token=" + token));
    }

    @Test
    public void appToOrderPicksTheWriteOrderScreenByType() throws Exception {
        backend.loginAs("13800000001");
        NewShoplimintedActivity page = open(SALE);
        // Each pair maps an AppToOrder type to a class-name suffix under com.cn.galsafen.acitvity;
        // these payloads carry product_id and price_id but no play_id.
        String[][] cases = {{"route", "route.RouteWriteOrderActivity"}, {"group_ticket", "scenic.WriteOrderActivity"},
                {"hotel", "hotel.HotelWriteOrderActivity"}, {"scenic_hotel", "scenicHotel.ScenicHotelWriteOrderActivity"},
                {"packet_group", "route.ExperienceGroupWriteOrderActivity"}, {"package_ticket", "scenic.PackageTicketWriteOrderActivity"}};
        for (String[] c : cases) {
            pageCalls(page, "AppToOrder", "{\"type\":\"" + c[0] + "\",\"product_id\":\"1001\",\"price_id\":\"1001\"}");
            Intent order = ProductDetailTest.next();
            assertEquals("com.cn.galsafen.acitvity." + c[1], order.getComponent().getClassName());
            assertEquals("1001", order.getStringExtra("price_id"));
        }
        // The same hotel type sent with a play_id instead must go to the hotel seckill screen, so
        // a play_id selects the flash-sale screen.
        pageCalls(page, "AppToOrder", "{\"type\":\"hotel\",\"play_id\":\"9004\"}");
        assertEquals("com.cn.galsafen.acitvity.hotel.HotelSeckillWriteOrderActivity", ProductDetailTest.next().getComponent().getClassName());
    }

    @Test
    public void anOutsidePageOpenedFromALinkReachesNoHandler() throws Exception {
        backend.loginAs("13800000001");
        NewShoplimintedActivity page = open(SALE);
        // Moves the WebView's current entry to an outside URL, after which the same AppToOrder
        // call must start nothing; getNextStartedActivity returns null when no intent was queued.
        shadowOf((WebView) page.findViewById(R.id.webview1)).pushEntryToHistory("http://outside.example/page");
        pageCalls(page, "AppToOrder", "{\"type\":\"route\",\"product_id\":\"1001\",\"price_id\":\"1001\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFlashSaleNeedsLogin() throws Exception {
        // No loginAs is called here, so the flash-sale order must open the login screen instead.
        NewShoplimintedActivity page = open(SALE);
        pageCalls(page, "AppToOrder", "{\"type\":\"route\",\"play_id\":\"9006\"}");
        assertEquals("com.cn.galsafen.acitvity.myGalsafen.LoginActivity", ProductDetailTest.next().getComponent().getClassName());
    }

    @Test
    public void appLinksOpenTheDetailByTypeAndTelOpensTheCallDialog() throws Exception {
        NewShoplimintedActivity page = open(SALE);
        WebView web = page.findViewById(R.id.webview1);
        // The client is taken from the shadow and called directly, so no real navigation happens;
        // a true return means the WebView does not load the URL itself.
        PageWebViewClient client = (PageWebViewClient) shadowOf(web).getWebViewClient();
        String[][] cases = {{"line", "route.RouteInfoActivity"}, {"dest", "scenic.ScenicInfoActivity"},
                {"hotel", "hotel.HotelInfoActivity"}, {"ticketPub", "scenicHotel.ScenicHotelInfoActivity"}};
        for (String[] c : cases) {
            // The params query holds raw JSON with a type and an id; line, dest, hotel and
            // ticketPub each map to one detail screen.
            assertTrue(client.shouldOverrideUrlLoading(web, "juntutravelapp://show?params={\"type\":\"" + c[0] + "\",\"id\":\"1001\"}"));
            Intent detail = ProductDetailTest.next();
            assertEquals("com.cn.galsafen.acitvity." + c[1], detail.getComponent().getClassName());
            assertEquals("1001", detail.getStringExtra("id"));
        }
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:400-000-0000"));
        // A tel: link is consumed and opens a dialog that contains tv_call.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_call));
    }

    @Test
    public void webErrorsShowTheirPages() throws Exception {
        NewShoplimintedActivity page = open(SALE);
        WebView web = page.findViewById(R.id.webview1);
        PageWebViewClient client = (PageWebViewClient) shadowOf(web).getWebViewClient();
        // -8 and -6 are WebViewClient.ERROR_TIMEOUT and ERROR_CONNECT. The first must set the
        // page-error text and the second the no-connection text, both in the same tv_warn view.
        client.onReceivedError(web, -8, "timeout", SALE);
        TextView warn = page.findViewById(R.id.tv_warn);
        assertEquals(page.getString(R.string.page_error), warn.getText().toString());
        client.onReceivedError(web, -6, "no connection", SALE);
        assertEquals(page.getString(R.string.page_noConnect), warn.getText().toString());
    }
}
