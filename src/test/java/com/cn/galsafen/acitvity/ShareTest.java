/*
 * Stores share templates under shareJson, opens a scenic detail page and shares it first to Weibo
 * and then to WeChat. The templates contain {id} and {name}, so the Intent to ShareActivity shows
 * how the page fills them in: id 1001 and the product name give the URL and the title. The Weibo
 * path is followed until its toast appears; the WeChat path only has to close the share panel.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.cn.beldelix.CommonUtils;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.jalnenex.fresh.ShareEntity;
import com.google.gson.Gson;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** A detail page shares its link, made from the stored templates, through the share panel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void scenicShareFillsTheTemplatesAndReachesWeiboAndWeChat() throws Exception {
        // In the asserted title, {name} is replaced and the angle brackets are gone.
        ShareEntity templates = new Gson().fromJson("{\"scenic_show\":{\"url\":\"http://s.shop.example/scenic/{id}\","
                + "\"description\":\"推荐<{name}>\",\"image\":\"\"}}", ShareEntity.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("shareJson", Context.MODE_PRIVATE).edit()
                .putString("shareJson", CommonUtils.serializeToBase64(templates)).commit();
        ScenicInfoActivity page = ProductDetailTest.open(ScenicInfoActivity.class, "1001");
        View tickets = page.findViewById(R.id.list_2);
        Backend.idleUntil(() -> tickets.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.title_more).performClick();
        // The share entry sits in the popup that the title's more button opens.
        page.morePopup.getContentView().findViewById(R.id.tv_share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.tv_share_weibo).performClick();
        Intent weibo = ProductDetailTest.next();
        assertEquals(ShareActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals("http://s.shop.example/scenic/1001", weibo.getStringExtra("url"));
        assertEquals("推荐大雁塔景区", weibo.getStringExtra("title"));
        Backend.launch(weibo);
        // At most 100 rounds of 100 ms looper time plus a 20 ms real sleep, about 12 s in all,
        // stopping as soon as any toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the image loader answers in batches after 100 ms
            Thread.sleep(20);
        }
        // The Weibo sign-in failure has to reach the user as this toast.
        assertEquals("Auth exception : Weibo sign-in is not available", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.title_more).performClick();
        page.morePopup.getContentView().findViewById(R.id.tv_share).performClick();
        // A new panel is opened for the WeChat path.
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.tv_share_wechat).performClick();
        Backend.idleUntil(() -> true);
        // Choosing WeChat must dismiss the panel.
        assertFalse(again.isShowing());
    }
}
