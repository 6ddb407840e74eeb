/*
 * Exercises the paged order list against orders seeded on the server for one phone: cancelling,
 * deleting, tapping, filtering and paging. Most tests go through open, which launches the list for
 * one "statue" extra, waits until the adapter holds exactly the expected rows and lays them out so
 * getChildAt returns real row views. Some tests change the JsonObject returned by PayOrders.put
 * between steps and later read it back, because the server answers from that same object and
 * writes its status changes into it.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.galsafen.acitvity.route.RouteOrderInfoActivity;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cn.caldedor.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;
import standin.PayOrders;

/** The order list of the personal tab, paged. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @Rule public Backend backend = new Backend();
    private static final String ME = "13800000021";

    /**
     * Because the row count must match exactly, a list that loads more or fewer orders than were
     * seeded times out in idleUntil. populateItems makes the ListView create its child views so
     * callers can use getChildAt.
     */
    private MyOrderListActivity open(String status, int rows) throws Exception {
        MyOrderListActivity list = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class).putExtra("statue", status));
        ListView view = (ListView) list.findViewById(R.id.content_view);
        Backend.idleUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        shadowOf(view).populateItems();
        return list;
    }

    /**
     * This re-populates before reading, so the first row reflects the adapter's current data after
     * a refresh; it is polled inside idleUntil.
     */
    private static String statusOfFirstRow(MyOrderListActivity list) {
        ListView view = (ListView) list.findViewById(R.id.content_view);
        shadowOf(view).populateItems();
        return ((TextView) view.getChildAt(0).findViewById(R.id.tv_orderlist_statue)).getText().toString();
    }

    @Test
    public void anUnpaidOrderIsCancelledOnceConfirmedUnlessTheServerRefuses() throws Exception {
        backend.loginAs(ME);
        JsonObject order = PayOrders.put(backend.server, ME, "hotel", "1021", "1081", "2");
        MyOrderListActivity list = open("unpay", 1);
        // The list has already shown the order as unpaid, so the cancel button is still offered
        // while the server now refuses the cancel with the "cannot cancel" toast.
        order.addProperty("status", "4");
        ((ListView) list.findViewById(R.id.content_view)).getChildAt(0).findViewById(R.id.tv_orderlist_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Backend.idleUntil(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // Setting status "2" again and reopening with "all" shows the order once more. This time
        // the cancel succeeds, and the server must set status "3".
        order.addProperty("status", "2");
        list = open("all", 1);
        ((ListView) list.findViewById(R.id.content_view)).getChildAt(0).findViewById(R.id.tv_orderlist_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The lambda needs an effectively final reference, and list was reassigned above.
        MyOrderListActivity shown = list;
        Backend.idleUntil(() -> "已取消".equals(statusOfFirstRow(shown)));
        assertEquals("3", order.get("status").getAsString());
    }

    @Test
    public void onlyCancelledOrdersAreDeletedByALongPress() throws Exception {
        backend.loginAs(ME);
        JsonObject cancelled = PayOrders.put(backend.server, ME, "route", "1045", "1129", "3");
        PayOrders.put(backend.server, ME, "route", "1045", "1129", "4");
        MyOrderListActivity list = open("all", 2);
        ListView rows = (ListView) list.findViewById(R.id.content_view);
        // A plain tap on the first row must open the route order details.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(RouteOrderInfoActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        // Row 0 holds the status-"4" order, so its long press must show no dialog. Row 1 holds the
        // cancelled order, whose confirmation deletes it on the server.
        assertNull(ShadowDialog.getLatestDialog());
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> cancelled.has("deleted"));
        // After the deletion the adapter must drop to the one remaining row.
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void aTapWhoseFingerDriftsAPixelStillOpensTheOrder() throws Exception {
        backend.loginAs(ME);
        PayOrders.put(backend.server, ME, "route", "1045", "1129", "4");
        MyOrderListActivity list = open("all", 1);
        View refresh = list.findViewById(R.id.refresh_view);
        View row = ((ListView) list.findViewById(R.id.content_view)).getChildAt(0);
        // The touch is placed at the centre of the first row and dispatched to the refresh
        // wrapper, so it passes through that view's touch handling before reaching the list.
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down, a one-pixel move and the up are 20 ms apart. The one-pixel drift must still
        // count as a tap, not a pull, and open the order.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 1, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + 1, 0));
        assertEquals(RouteOrderInfoActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theFilterShowsOneTypeOfOrders() throws Exception {
        backend.loginAs(ME);
        PayOrders.put(backend.server, ME, "hotel", "1021", "1081", "4");
        PayOrders.put(backend.server, ME, "scenic", "1001", "1001", "4");
        MyOrderListActivity list = open("all", 2);
        // The title button opens the type filter dialog. Picking hotel reloads the list to the
        // single hotel order, whose type label is then checked.
        list.findViewById(R.id.title_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hotel).performClick();
        ListView rows = (ListView) list.findViewById(R.id.content_view);
        Backend.idleUntil(() -> rows.getAdapter().getCount() == 1);
        shadowOf(rows).populateItems();
        assertEquals("酒店", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_orderlist_type)).getText().toString());
    }

    @Test
    public void listsTheUsersOrdersPageByPage() throws Exception {
        // Twelve orders are seeded for this phone and one for another phone. The test first waits
        // for at least ten rows, then selects row 9 so the list scrolls to its end, which must
        // load the next page. It ends with exactly 12 rows, so the other phone's order is never
        // listed.
        String me = "13800000021";
        backend.loginAs(me);
        for (int i = 0; i < 12; i++) PayOrders.put(backend.server, me, "scenic", "1001", "1001", "4");
        PayOrders.put(backend.server, "13800000022", "scenic", "1001", "1001", "4");
        MyOrderListActivity list = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class).putExtra("statue", "all"));
        ListView rows = (ListView) list.findViewById(R.id.content_view);
        Backend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 10);
        rows.setSelection(9);
        shadowOf(rows).populateItems();
        Backend.idleUntil(() -> rows.getAdapter().getCount() == 12);
    }
}
