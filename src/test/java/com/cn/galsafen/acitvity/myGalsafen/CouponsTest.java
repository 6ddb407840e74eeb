/*
 * Tests MyCouponActivity in browse mode and in pick mode. open logs a user in, gives that user
 * coupons for seed rules R1 and R4, launches the screen with the given intent and waits for an
 * adapter. Without extras, both coupons are listed: one opens a product list by its ids, and the
 * other toasts that it has no products. With "usetype" 1 and a price id, one coupon is offered,
 * and picking it returns name and money with result code 209. With "usetype" 2, the no-use row
 * returns 209 and no intent.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** The user's coupons, browsed from the personal tab or picked for an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    @Rule public Backend backend = new Backend();

    private ListView open(Intent intent) throws Exception {
        backend.loginAs("13800000005");
        for (String rule : new String[] {"R1", "R4"}) {
            // find picks the object in the seed's coupon_rules array whose rule_id matches.
            JsonObject r = backend.server.find(backend.server.seed.getAsJsonArray("coupon_rules"), "rule_id", rule);
            backend.server.giveCoupon("13800000005", r);
        }
        ListView list = Backend.<MyCouponActivity>launch(intent).findViewById(com.cn.caldedor.R.id.list);
        Backend.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aCouponOpensItsProductsAndOneForAllHasNone() throws Exception {
        ListView list = open(new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class));
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent filter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Row 0 starts an activity whose "ids" extra is a list string that begins with product
        // 1001.
        assertTrue(filter.getStringExtra("ids").startsWith("[1001, "));
        // Row 1 is the coupon valid everywhere; it shows the no-products toast instead.
        list.performItemClick(null, 1, 0);
        assertEquals("没有可用产品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingOffersOnlyCouponsTheTicketReachesAndReturnsTheOne() throws Exception {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class)
                .putExtra("usetype", 1).putExtra("code", "").putExtra("priceId", "1001");
        ListView list = open(pick);
        // For price 1001 only one of the two coupons is offered.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // The list's context is the coupon screen itself, which gives access to its result.
        MyCouponActivity screen = (MyCouponActivity) list.getContext();
        // Result code 209 is what the picking caller expects back, both here and for no-use.
        assertEquals(209, shadowOf(screen).getResultCode());
        assertEquals("全场通用5元券", shadowOf(screen).getResultIntent().getStringExtra("name"));
        assertEquals("5", shadowOf(screen).getResultIntent().getStringExtra("money"));
    }

    @Test
    public void dontUseReturnsNoCoupon() throws Exception {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class).putExtra("usetype", 2).putExtra("code", "C1");
        MyCouponActivity screen = (MyCouponActivity) open(pick).getContext();
        screen.findViewById(com.cn.caldedor.R.id.lo_couponlist_no_use).performClick();
        assertEquals(209, shadowOf(screen).getResultCode());
        // Choosing no coupon sets the code but no result intent.
        assertEquals(null, shadowOf(screen).getResultIntent());
    }
}
