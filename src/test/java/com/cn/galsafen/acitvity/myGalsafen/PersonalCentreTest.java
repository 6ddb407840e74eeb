/*
 * Tests the personal tab of the main screen. openTab grants permissions, launches the main
 * activity, switches to the tab and waits until the favourites row exists, using the polling
 * helpers from HomePageTest. A logged-in user's unpaid badge is counted from server orders keyed
 * by mobile, and the notice must appear. A logged-out user tapping favourites must be sent to
 * login.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static com.cn.galsafen.acitvity.HomePageTest.started;
import static com.cn.galsafen.acitvity.HomePageTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** The personal centre tab shows the notice, the product ads and the badges counted from the user's orders. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    @Rule public Backend backend = new Backend();

    private MainFragmentActivity openTab() throws Exception {
        Backend.allowPermissions();
        MainFragmentActivity main = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        main.findViewById(R.id.individual_lo).performClick();
        // The tab is built after the click, so the favourites row is polled for instead of being
        // read at once.
        until(() -> main.findViewById(R.id.rl_favorite) != null);
        return main;
    }

    @Test
    public void aLoggedInUserSeesTheUnpaidOrderBadgeAndTheNotice() throws Exception {
        backend.loginAs("13800000033");
        // One order with status "2" is stored for the logged-in mobile, and the unpaid badge must
        // become visible showing 1.
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "77");
        order.addProperty("mobile", "13800000033");
        order.addProperty("status", "2");
        backend.server.orders.put("77", order);
        MainFragmentActivity main = openTab();
        TextView unpaid = main.findViewById(R.id.tv_count_unpay);
        until(() -> unpaid.getVisibility() == View.VISIBLE);
        assertEquals("1", unpaid.getText().toString());
        until(() -> main.findViewById(R.id.rl_myjuntu_notice).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLoggedOutUserIsSentToLoginByTheFavourites() throws Exception {
        // No loginAs is called here, so the tab opens logged out.
        MainFragmentActivity main = openTab();
        main.findViewById(R.id.rl_favorite).performClick();
        assertTrue(started().endsWith("LoginActivity"));
    }
}
