/*
 * Logs in one user before each test and stores orders with PayOrders.put, giving a product type,
 * product and price ids and a status code. Each detail activity is then opened with the order_id
 * and from_order extras, and the test waits until its status text is filled. The tests cover a
 * paid ticket order's refund button, notice dialog and code list, and the hotel status blocks for
 * unpaid, cancelled and refunding orders. They also cover the pay button leading to PayActivity,
 * and a route contract that can be confirmed only after the itinerary has been viewed.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.hotel.HotelOrderInfoActivity;
import com.cn.galsafen.acitvity.myGalsafen.CodeActivity;
import com.cn.galsafen.acitvity.route.ItineraryActivity;
import com.cn.galsafen.acitvity.route.RouteOrderInfoActivity;
import com.cn.galsafen.acitvity.scenic.TicketOrderInfoActivity;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cn.galsafen.dialog.InfoDialog;
import standin.Backend;
import standin.PayOrders;

/** The order details, opened as the order list opens them. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule public Backend backend = new Backend();
    private static final String ME = "13800000022";

    @Before
    public void login() {
        backend.loginAs(ME);
    }

    private <T extends BaseOrderInfoActivity> T open(Class<T> screen, JsonObject order) throws Exception {
        T detail = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("order_id", order.get("order_id").getAsString()).putExtra("from_order", true));
        // Waiting for a non-empty status text means the fetched order has been applied before any
        // view is checked.
        Backend.idleUntil(() -> !detail.getStatusText().isEmpty());
        return detail;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private static boolean shown(BaseOrderInfoActivity detail, int id) {
        return detail.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aPaidTicketOrderShowsItsETicketsAndOffersRefund() throws Exception {
        // Status 4 is the code these tests use for a paid order, the same value PayTest expects
        // after a successful payment.
        TicketOrderInfoActivity detail = open(TicketOrderInfoActivity.class, PayOrders.put(backend.server, ME, "scenic", "1001", "1001", "4"));
        assertEquals("您的订单已经支付成功", ((TextView) detail.findViewById(R.id.coupon_text)).getText().toString());
        assertEquals(true, shown(detail, R.id.tv_pay_refund));
        detail.findViewById(R.id.tv_ticket_order_notice).performClick();
        // The notice dialog appears after a delay, so the test waits until the latest dialog is an
        // InfoDialog.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        detail.findViewById(R.id.lo_ticket_order_getcode).performClick();
        Intent codes = Backend.nextStarted();
        assertEquals(CodeActivity.class.getName(), codes.getComponent().getClassName());
        // The code list extra is read as a serializable ArrayList, and this order must have
        // exactly one entry.
        assertEquals(1, ((ArrayList<?>) codes.getSerializableExtra("codeList")).size());
    }

    @Test
    public void theStatusBlockFollowsTheStatusCode() throws Exception {
        // Status 2 is unpaid, so the pay button shows and refund does not. Status 3, cancelled,
        // hides pay, refund and the refund-detail block.
        HotelOrderInfoActivity unpaid = open(HotelOrderInfoActivity.class, PayOrders.put(backend.server, ME, "hotel", "1021", "1081", "2"));
        assertEquals(true, shown(unpaid, R.id.pay_sure));
        assertEquals(false, shown(unpaid, R.id.tv_pay_refund));
        HotelOrderInfoActivity cancelled = open(HotelOrderInfoActivity.class, PayOrders.put(backend.server, ME, "hotel", "1021", "1081", "3"));
        assertEquals(false, shown(cancelled, R.id.pay_sure) || shown(cancelled, R.id.tv_pay_refund) || shown(cancelled, R.id.layout_refound));
        JsonObject refunding = PayOrders.put(backend.server, ME, "hotel", "1021", "1081", "5");
        // The refund amount is added to the stored order before its screen opens; 40.00 must be
        // shown as ￥40, without the zero decimals.
        refunding.addProperty("refund_amount", "40.00");
        HotelOrderInfoActivity refund = open(HotelOrderInfoActivity.class, refunding);
        assertEquals("￥40", ((TextView) refund.findViewById(R.id.tv_detail_refound_price)).getText().toString());
        // The unpaid screen opened first still responds after other screens were launched, and its
        // pay button starts PayActivity.
        unpaid.findViewById(R.id.pay_sure).performClick();
        assertEquals(PayActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theRouteContractIsOpenedOnceTheItineraryIsRead() throws Exception {
        RouteOrderInfoActivity detail = open(RouteOrderInfoActivity.class, PayOrders.put(backend.server, ME, "route", "1045", "1129", "4"));
        Backend.idleUntil(() -> shown(detail, R.id.lo_order_sign_contract) && ((TextView) detail.findViewById(R.id.tv_pdf)).length() > 0); // the contract came too
        detail.findViewById(R.id.lo_order_sign_contract).performClick();
        ItineraryActivity itinerary = Backend.launch(Backend.nextStarted());
        // Confirming before the itinerary was viewed only shows a toast; after iv_see_itinerary is
        // clicked, the second confirmation must finish the screen.
        itinerary.findViewById(R.id.ensure_itinerary).performClick();
        assertEquals("请确认阅读行程单", ShadowToast.getTextOfLatestToast());
        itinerary.findViewById(R.id.iv_see_itinerary).performClick();
        itinerary.findViewById(R.id.ensure_itinerary).performClick();
        Backend.idleUntil(itinerary::isFinishing);
    }
}
