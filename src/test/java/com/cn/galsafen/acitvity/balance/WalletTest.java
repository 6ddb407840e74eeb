/*
 * Exercises the wallet screens for one logged-in user whose server record is given a balance of
 * 128.50 and two bills of 40.00, one pay and one refund, before each test. A hotel refund is
 * followed through to a balance of 208.50 and a third bill, and the refund filter then leaves two
 * bills. The pay password is set after an SMS code read from standard output; a phone other than
 * the bound one is refused, and changing the password needs the right old one. user is the record
 * the server keeps, so the tests read pay_pwd from it directly.
 */
package com.cn.galsafen.acitvity.balance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cn.galsafen.acitvity.RefundActivity;
import standin.Backend;
import standin.PayOrders;

/** The wallet: balance and bills (a refund credited), and the pay password set after an SMS check or changed with the old one. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static final String PHONE = "13800000009";
    @Rule public Backend backend = new Backend();
    private JsonObject user;

    @Before
    public void aUserWithMoney() {
        backend.loginAs(PHONE);
        // The same object the server holds, so the changes the server makes show up here.
        user = backend.server.users.get(PHONE);
        user.addProperty("balance", "128.50");
        for (String type : new String[] {"pay", "refund"}) {
            JsonObject bill = new JsonObject();
            bill.addProperty("record_type", type);
            bill.addProperty("order_name", "大雁塔成人票");
            bill.addProperty("order_id", "O1");
            // create_time is in milliseconds since the epoch.
            bill.addProperty("create_time", System.currentTimeMillis());
            bill.addProperty("amount", "40.00");
            // Added to the list the server returns as this phone's bills.
            backend.server.held(PHONE, "bills").add(bill);
        }
    }

    /**
     * Taps a view that starts a screen, then launches the started Intent and returns it typed by
     * the caller.
     */
    private static <T extends Activity> T tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return Backend.launch(Backend.nextStarted());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits until the balance reads exactly as given, which also shows that the wallet data has
     * arrived.
     */
    private BalanceActivity wallet(String shown) throws Exception {
        BalanceActivity wallet = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class));
        TextView balance = wallet.findViewById(R.id.tv_balance);
        Backend.idleUntil(() -> balance.getText().toString().equals(shown));
        return wallet;
    }

    private BalanceActivity wallet() throws Exception {
        return wallet("128.50");
    }

    @Test
    public void aRefundIsCreditedToTheBalanceWithItsBill() throws Exception {
        JsonObject order = PayOrders.put(backend.server, PHONE, "hotel", "1021", "1081", "4"); // paid 80.00
        RefundActivity refund = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("order_id", order.get("order_id").getAsString()));
        ListView reasons = refund.findViewById(R.id.lv_refund_reason);
        Backend.idleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 0);
        shadowOf(reasons).populateItems();
        reasons.getChildAt(0).findViewById(R.id.iv_item_refund_reason).performClick();
        refund.findViewById(R.id.tv_pay_refund).performClick();
        // The dialog button with id cancel is the one that goes on with the refund.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Backend.idleUntil(() -> "申请退款成功".equals(ShadowToast.getTextOfLatestToast()));
        // 128.50 plus the 80.00 refund gives 208.50, and the list then holds the two seeded bills
        // plus the refund's bill.
        BillListActivity bills = tap(wallet("208.50"), R.id.rl_bill);
        ListView list = bills.findViewById(R.id.lv_bill);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The title button opens the filter; choosing refunds leaves the seeded refund and the new
        // one.
        bills.findViewById(R.id.title_btn).performClick();
        bills.findViewById(R.id.rl_refund).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        // The second laid-out row is the new refund bill, titled with the order's title and shown
        // as +￥80.
        android.view.View bill = list.getChildAt(1);
        assertEquals(order.get("title").getAsString(), ((TextView) bill.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+￥80", ((TextView) bill.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void thePayPasswordIsSetAfterTheBoundPhoneTakesItsCode() throws Exception {
        PhoneVerifyActivity verify = tap(tap(wallet(), R.id.rl_safe_setting), R.id.rl_pay_key);
        type(verify, R.id.et_phone, PHONE);
        // The SMS code appears only on standard output, so output goes into a buffer while the
        // code is requested, and finally restores System.out even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        // Captures the digits that follow the phone and "(1)" in the printed line; reset makes
        // each check scan the whole buffer again.
        Matcher sms = Pattern.compile("\\[stand-in SMS\\] " + PHONE + " \\(1\\): (\\d+)").matcher("");
        try {
            verify.findViewById(R.id.tv_get_verify).performClick();
            Backend.idleUntil(() -> sms.reset(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        // group(1) holds the digits from the last successful find.
        type(verify, R.id.et_verify, sms.group(1));
        ResetKeyActivity key = tap(verify, R.id.submit_verify);
        // No old password is typed, since none is set and the SMS check has been passed.
        type(key, R.id.et_new_key, "123456");
        type(key, R.id.et_new_key2, "123456");
        key.findViewById(R.id.submit_key).performClick();
        Backend.idleUntil(() -> "余额密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", user.get("pay_pwd").getAsString());
    }

    @Test
    public void aPhoneOtherThanTheBoundOneGetsNoCode() throws Exception {
        PhoneVerifyActivity verify = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), PhoneVerifyActivity.class));
        type(verify, R.id.et_phone, "13900000000");
        verify.findViewById(R.id.tv_get_verify).performClick();
        Backend.idleUntil(() -> "填入手机和绑定手机不符".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changingItNeedsTheOldOne() throws Exception {
        // Starting with a pay password set means the old one is checked.
        user.addProperty("pay_pwd", "111111");
        ResetKeyActivity key = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), ResetKeyActivity.class));
        type(key, R.id.et_old_key, "222222");
        type(key, R.id.et_new_key, "333333");
        type(key, R.id.et_new_key2, "333333");
        key.findViewById(R.id.submit_key).performClick();
        // A wrong old password gets the error toast; submitting again with the right one saves the
        // new password.
        Backend.idleUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(key, R.id.et_old_key, "111111");
        key.findViewById(R.id.submit_key).performClick();
        Backend.idleUntil(() -> "余额密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("333333", user.get("pay_pwd").getAsString());
    }
}
