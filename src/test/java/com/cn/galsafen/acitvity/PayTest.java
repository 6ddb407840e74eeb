/*
 * Stores an unpaid scenic order with status 2 for a logged-in user, opens PayActivity on it and
 * waits until either the payment block or the cancelled text is visible. Each test picks a payment
 * method and presses pay. The Alipay and UnionPay results are controlled by a static paid field
 * set through reflection. A success must start PaySuccessActivity and move the stored order to
 * status 4. Other tests check that the weixin option leads to a trade number on the order, and
 * that an order past its deadline shows the cancelled toast.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.app.Activity;
import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPPayResultActivity;
import org.robolectric.Robolectric;
import com.cn.caldedor.R;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;
import standin.PayOrders;

/** The cash desk of an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule public Backend backend = new Backend();
    /**
     * The order stored by open(). Later status checks on it see the backend's changes only because
     * the backend holds this same object.
     */
    private JsonObject order;

    private PayActivity open() throws Exception {
        backend.loginAs("13800000019");
        // Status 2 is the unpaid state that the cash desk offers payment for.
        order = PayOrders.put(backend.server, "13800000019", "scenic", "1001", "1001", "2");
        return open(order);
    }

    private PayActivity open(JsonObject order) throws Exception {
        PayActivity pay = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("order_id", order.get("order_id").getAsString()));
        // Either block counts as loaded: a payable order shows lineay_pay, and a cancelled one
        // shows tv_pay_cancel.
        Backend.idleUntil(() -> pay.findViewById(R.id.lineay_pay).getVisibility() == View.VISIBLE
                || pay.findViewById(R.id.tv_pay_cancel).getVisibility() == View.VISIBLE);
        return pay;
    }

    private void payByAlipay(PayActivity pay) throws Exception {
        pay.findViewById(R.id.pay_radio_alipay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Fifty rounds of idling with 20 ms sleeps, about one second in all, give the payment call
        // time to answer on the main looper.
        for (int i = 0; i < 50; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        PayActivity pay = open();
        assertEquals("大雁塔景区", ((TextView) pay.findViewById(R.id.tv_pay_title)).getText().toString());
        payByAlipay(pay);
        // An unpaid answer starts no screen and leaves the stored status at 2.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("2", order.get("status").getAsString());
    }

    @Test
    public void weChatPayAsksForATradeNumber() throws Exception {
        PayActivity pay = open();
        pay.findViewById(R.id.pay_radio_weixin).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Passes once the backend has stored a trade_number on the order.
        Backend.idleUntil(() -> order.has("trade_number"));
    }

    @Test
    public void aPaymentTheTestSetsPaidMarksTheOrderPaidAndGoesOn() throws Exception {
        // Switches on the static paid flag of PayTask so the payment reports success; the finally
        // block switches it off again so other tests see the unpaid default.
        Field paid = PayTask.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            PayActivity pay = open();
            payByAlipay(pay);
            Intent next = Backend.nextStarted();
            assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("scenic", next.getStringExtra("type"));
            assertEquals("4", order.get("status").getAsString());
        } finally {
            paid.set(null, false);
        }
    }

    @Test
    public void aUnionPayResultTheTestSetsPaidIsVerifiedByTheServer() throws Exception {
        Field paid = UPPayResultActivity.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            PayActivity pay = open();
            pay.findViewById(R.id.pay_radio_unionpay).performClick();
            pay.findViewById(R.id.btn_pay).performClick();
            // peekNextStartedActivity looks without consuming, so the same intent can then be
            // taken and handed to UPPayResultActivity.
            Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
            Intent asked = shadowOf(pay).getNextStartedActivity();
            Activity unionPay = Robolectric.buildActivity(UPPayResultActivity.class, asked).create().get();
            // The result code and intent that UPPayResultActivity set during creation are
            // delivered back to the cash desk as its activity result.
            shadowOf(pay).receiveResult(asked, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
            assertEquals(PaySuccessActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
            assertEquals("4", order.get("status").getAsString());
        } finally {
            paid.set(null, false);
        }
    }

    @Test
    public void whenTheTimeIsUpTheOrderCannotBePaid() throws Exception {
        PayActivity pay = open();
        // Writes a deadline two seconds ahead into the stored order, and opens a new cash desk so
        // the new deadline is read.
        order.addProperty("deadline", System.currentTimeMillis() + 2000);
        pay = open(order);
        // Idling the looper for three seconds moves past the deadline, so paying afterwards only
        // shows the cancelled toast.
        shadowOf(pay.getMainLooper()).idleFor(Duration.ofSeconds(3));
        payByAlipay(pay);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }
}
