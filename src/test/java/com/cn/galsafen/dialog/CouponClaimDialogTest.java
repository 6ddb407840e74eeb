/*
 * Launches the main screen, waits for the coupon dialog and checks what its buttons leave in the
 * server's per-user "coupons" and "coupon_answers" stores. answered() seeds earlier answers so
 * that a different offer is shown. ruleIds() flattens the held coupons into their rule ids. Every
 * test but the last logs USER in first; the last runs logged out and expects the login screen.
 */
package com.cn.galsafen.dialog;

import static com.cn.galsafen.acitvity.HomePageTest.started;
import static com.cn.galsafen.acitvity.HomePageTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.MainFragmentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** The home page's coupon pop-up; what is claimed or closed is not offered again. */
@RunWith(RobolectricTestRunner.class)
public class CouponClaimDialogTest {
    private static final String USER = "13800000004";
    @Rule public Backend backend = new Backend();

    @Before
    public void allow() throws Exception {
        Backend.allowPermissions();
    }

    private Dialog popUp() throws Exception {
        Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        // The test waits rather than reading getLatestDialog at once, because the dialog may
        // appear only after launch returns.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void answered(String type) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        // A seeded answer carries only a type, with no "answer" field, which is enough to mark
        // that offer as already met.
        backend.server.held(USER, "coupon_answers").add(a);
    }

    private String ruleIds() {
        StringBuilder ids = new StringBuilder();
        // The ids are kept in store order: coupons with rule ids R4 then R1 give "R4 R1", and an
        // empty store gives "" after trim.
        for (com.google.gson.JsonElement c : backend.server.held(USER, "coupons")) ids.append(c.getAsJsonObject().get("rule_id").getAsString()).append(' ');
        return ids.toString().trim();
    }

    @Test
    public void theUserClaimsTheRegisterCouponsWhichAreThenHis() throws Exception {
        backend.loginAs(USER);
        popUp().findViewById(R.id.btn_get).performClick();
        until(() -> "恭喜领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("R4 R1", ruleIds());
        assertEquals("claimed", backend.server.held(USER, "coupon_answers").get(0).getAsJsonObject().get("answer").getAsString());
    }

    @Test
    public void closingDeclinesAndGivesNothing() throws Exception {
        backend.loginAs(USER);
        popUp().findViewById(R.id.lo_close).performClick();
        // Closing shows no success toast, so the test waits for the recorded answer instead.
        until(() -> backend.server.held(USER, "coupon_answers").size() == 1);
        assertEquals("closed", backend.server.held(USER, "coupon_answers").get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("", ruleIds());
    }

    @Test
    public void anUpgradeOfferClaimsThroughTheUpgradeEndpoint() throws Exception {
        backend.loginAs(USER);
        // With register and activity offers already answered, the pop-up offers the upgrade, and
        // its claim adds UP10 and UP20.
        answered("register");
        answered("activity");
        popUp().findViewById(R.id.btn_get).performClick();
        until(() -> backend.server.held(USER, "coupons").size() == 2);
        assertEquals("UP10 UP20", ruleIds());
    }

    @Test
    public void anActivityCouponAsksALoggedOutUserToLogIn() throws Exception {
        // No one is logged in, so claiming leads to the login screen.
        popUp().findViewById(R.id.btn_get).performClick();
        assertTrue(started().endsWith("LoginActivity"));
    }
}
