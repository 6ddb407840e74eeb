/*
 * Runs both refund screens against orders that PayOrders seeds for one logged-in account, then
 * checks the toasts and the order's fields. open launches a screen with the order id, waits until
 * the reasons list has rows and lays them out, and tapReason ticks the first reason; both must run
 * before any row is read through getChildAt. The seeded JsonObject is the order the server keeps,
 * so a test can read its status after a request or change it beforehand to steer the server's
 * answer.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;
import standin.PayOrders;

/** Refund requests, by codes or shares for tickets and whole for other orders. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    @Rule public Backend backend = new Backend();
    private static final String ME = "13800000023";

    @Before
    public void login() {
        backend.loginAs(ME);
    }

    /**
     * reasons is the id of the list to wait on; populateItems lays out the rows so that getChildAt
     * returns views.
     */
    private <T extends BaseActivity> T open(Class<T> screen, JsonObject order, int reasons) throws Exception {
        T refund = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_id", order.get("order_id").getAsString()));
        ListView list = (ListView) refund.findViewById(reasons);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        return refund;
    }

    private static void tapReason(BaseActivity refund) {
        ListView list = (ListView) refund.findViewById(R.id.lv_refund_reason);
        // The rows are laid out again afterwards so the child views reflect the tick.
        list.getChildAt(0).findViewById(R.id.iv_item_refund_reason).performClick();
        shadowOf(list).populateItems();
    }

    @Test
    public void ticketCodesAreRefundedByTheQuantityAsked() throws Exception {
        JsonObject order = PayOrders.put(backend.server, ME, "scenic", "1001", "1001", "4");
        RequestRefundActivity refund = open(RequestRefundActivity.class, order, R.id.lv_refund_reason);
        tapReason(refund);
        ListView codes = (ListView) refund.findViewById(R.id.lv_refund_code);
        shadowOf(codes).populateItems();
        // One press of add on the first code raises the quantity asked to 1.
        codes.getChildAt(0).findViewById(R.id.add).performClick();
        // Half a second of main-looper time lets posted work run before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("1", ((TextView) codes.getChildAt(0).findViewById(R.id.tv_totalDate)).getText().toString());
        refund.findViewById(R.id.btn_refund).performClick();
        Backend.idleUntil(refund::isFinishing);
        assertEquals("申请退款成功", ShadowToast.getTextOfLatestToast());
        // Refunding the single code moves the order to status 7 and records 40.00 as refunded.
        assertEquals("7", order.get("status").getAsString());
        assertEquals("40.00", order.get("refund_amount").getAsString());
    }

    @Test
    public void sharesAndAReasonMustBeChosen() throws Exception {
        RequestRefundActivity refund = open(RequestRefundActivity.class, PayOrders.put(backend.server, ME, "scenic", "1001", "1003", "4"), R.id.lv_refund_reason);
        // With no reason chosen, the reason check fires first; with a reason but no shares, the
        // shares check fires.
        refund.findViewById(R.id.btn_refund).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        tapReason(refund);
        refund.findViewById(R.id.btn_refund).performClick();
        assertEquals("请选择退款份数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherOrdersAreRefundedWholeOrGetTheServersMessage() throws Exception {
        JsonObject order = PayOrders.put(backend.server, ME, "hotel", "1021", "1081", "4");
        RefundActivity refund = open(RefundActivity.class, order, R.id.lv_refund_reason);
        // Every request goes through a confirm dialog, and its button with id cancel is the one
        // that goes on with the request.
        refund.findViewById(R.id.tv_pay_refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        tapReason(refund);
        // At status 5 the server refuses and its message becomes the toast; at 4 the request
        // succeeds and the server moves the order to 5.
        order.addProperty("status", "5");
        refund.findViewById(R.id.tv_pay_refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Backend.idleUntil(() -> "该订单不能退款".equals(ShadowToast.getTextOfLatestToast()));
        order.addProperty("status", "4");
        refund.findViewById(R.id.tv_pay_refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Backend.idleUntil(() -> "申请退款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", order.get("status").getAsString());
    }
}
