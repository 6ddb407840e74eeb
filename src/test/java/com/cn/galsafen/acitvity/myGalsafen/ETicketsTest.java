/*
 * Tests CodeActivity, which lists e-ticket codes as cards in lo_coupon_List. When logged in, it
 * loads the codes the server holds for the user and shows only the unused ones. When there are
 * none, it shows the coupons_null view with its text. Given a "codeList" extra, it shows those
 * codes as one card each, checked without waiting.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** The e-ticket codes of the user's paid ticket orders. */
@RunWith(RobolectricTestRunner.class)
public class ETicketsTest {
    @Rule public Backend backend = new Backend();

    private CodeActivity open() throws Exception {
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class));
    }

    @Test
    public void unusedCodesShowAsCards() throws Exception {
        backend.loginAs("13800000006");
        for (String status : new String[] {"未使用", "已使用"}) {
            JsonObject code = new JsonObject();
            // The code is built from the status's hashCode so that each status gets a distinct
            // value the assertion can compute again.
            code.addProperty("code", "E" + status.hashCode());
            code.addProperty("product_id", "1001");
            code.addProperty("title", "大雁塔成人票");
            code.addProperty("status", status);
            backend.server.held("13800000006", "codes").add(code);
        }
        LinearLayout cards = open().findViewById(R.id.lo_coupon_List);
        Backend.idleUntil(() -> cards.getChildCount() > 0);
        // Of the two codes held, only the 未使用 one becomes a card.
        assertEquals(1, cards.getChildCount());
        assertEquals("E" + "未使用".hashCode(), ((TextView) cards.findViewById(R.id.tv_coupon_code)).getText().toString());
    }

    @Test
    public void noCodesSaysSo() throws Exception {
        backend.loginAs("13800000006");
        CodeActivity screen = open();
        Backend.idleUntil(() -> screen.findViewById(R.id.coupons_null).getVisibility() == View.VISIBLE);
        assertEquals("木有电子券哦~", ((TextView) screen.findViewById(R.id.null_item_text)).getText().toString());
    }

    @Test
    public void anOrdersCodesComeWithTheIntent() throws Exception {
        java.util.ArrayList<com.cn.jalnenex.fresh.CodeEntity> codes = new java.util.ArrayList<>();
        for (String code : new String[] {"E1", "E2"}) {
            // CodeEntity is built by Gson from JSON with only a code field.
            codes.add(new com.google.gson.Gson().fromJson("{\"code\":\"" + code + "\"}", com.cn.jalnenex.fresh.CodeEntity.class));
        }
        CodeActivity screen = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class).putExtra("codeList", codes));
        // Checked straight after launch, with no idleUntil, and without a login.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.lo_coupon_List)).getChildCount());
    }
}
