package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenic.TicketOrderInfoActivity;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;
import standin.PayOrders;

/** After payment, recommendations, the red packet and the way to the order. */
@RunWith(RobolectricTestRunner.class)
public class AfterPayTest {
    @Rule public Backend backend = new Backend();

    /**
     * The screen is keyed by the stored order's order_id and a type string passed as the type
     * extra.
     */
    private PaySuccessActivity open(JsonObject order, String type) throws Exception {
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("order_id", order.get("order_id").getAsString()).putExtra("type", type));
    }

    @Test
    public void recommendsProductsAndHandsOutTheRedPacket() throws Exception {
        backend.loginAs("13800000020");
        JsonObject order = PayOrders.put(backend.server, "13800000020", "scenic", "1001", "1001", "4");
        PaySuccessActivity done = open(order, "scenic");
        ListView list = (ListView) done.findViewById(R.id.lv_after_pay);
        // Waits until the list holds more than one row, then taps row 1, which opens a scenic
        // detail page.
        Backend.idleUntil(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 0);
        assertEquals(ScenicInfoActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        // Moves the main looper's clock three seconds on so the delayed red packet dialog can
        // appear.
        shadowOf(done.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog counts as ready only once it is showing and its coupon RecyclerView has an
        // adapter.
        Backend.idleUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            RecyclerView coupons = latest == null || !latest.isShowing() ? null : (RecyclerView) latest.findViewById(R.id.rv_hongbao_dialog);
            return coupons != null && coupons.getAdapter() != null;
        });
        Dialog hongbao = ShadowDialog.getLatestDialog();
        assertEquals(1, ((RecyclerView) hongbao.findViewById(R.id.rv_hongbao_dialog)).getAdapter().getItemCount());
        hongbao.findViewById(R.id.lo_friends).performClick();
        // Sharing to friends is recorded on the stored order under shares, and the next activity
        // started belongs to the share app's package.
        Backend.idleUntil(() -> order.has("shares"));
        assertEquals("com.tencent.mm", Backend.nextStarted().getComponent().getPackageName());
        hongbao.findViewById(R.id.lo_close).performClick();
        // 400 ms after the dialog closes, the small red packet entry on the page is visible.
        shadowOf(done.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, done.findViewById(R.id.lo_pay_hongbao).getVisibility());
        done.findViewById(R.id.tv_after_pay_see_orders).performClick();
        // For a scenic order the orders button opens the ticket order's detail.
        assertEquals(TicketOrderInfoActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anUnknownOrderTypeCannotBeOpened() throws Exception {
        // visa is not a type the screen handles, so its orders button only shows the type-error
        // toast.
        PaySuccessActivity done = open(PayOrders.put(backend.server, "13800000020", "scenic", "1001", "1001", "4"), "visa");
        done.findViewById(R.id.tv_after_pay_see_orders).performClick();
        assertEquals("类型错误", ShadowToast.getTextOfLatestToast());
    }
}
