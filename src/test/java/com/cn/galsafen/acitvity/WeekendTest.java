/*
 * Opens the main screen's second tab, whose weekend list loads four topics, and checks a like and
 * a batch refresh against the server, along with the toast for a failed load. Waits use until from
 * HomePageTest. The tab's views are looked up inside the waits because the list exists only once
 * the tab has loaded.
 */
package com.cn.galsafen.acitvity;

import static com.cn.galsafen.acitvity.HomePageTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.cn.caldedor.R;
import com.cn.jalnenex.fresh.WeekendHome.FavoriteEntity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** The weekend tab, its "换一批" batches and the like that the server counts. */
@RunWith(RobolectricTestRunner.class)
public class WeekendTest {
    @Rule public Backend backend = new Backend();

    private MainFragmentActivity openTab() throws Exception {
        Backend.allowPermissions();
        MainFragmentActivity main = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        // order_lo is the tab button that brings up the weekend content.
        main.findViewById(R.id.order_lo).performClick();
        return main;
    }

    @Test
    public void theUserLikesATopicAndGetsAnotherBatch() throws Exception {
        backend.loginAs("13800000038");
        MainFragmentActivity main = openTab();
        until(() -> main.findViewById(R.id.lv_weekend) != null);
        ListView list = main.findViewById(R.id.lv_weekend);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // The like section is opened before a row is liked.
        main.findViewById(R.id.ll_weekend_like).performClick();
        ListAdapter rows = list.getAdapter();
        String first = ((FavoriteEntity) rows.getItem(0)).getId();
        rows.getView(0, null, list).findViewById(R.id.iv_like).performClick();
        // Exactly one like must be held on the server under the key "", and it must carry the
        // first topic's id.
        until(() -> backend.server.held("", "weekend_likes").size() == 1);
        assertEquals(first, backend.server.held("", "weekend_likes").get(0).getAsJsonObject().get("id").getAsString());

        main.findViewById(R.id.tv_like_refresh).performClick();
        // The refresh counts as a new batch once the first item's id has changed.
        until(() -> !first.equals(((FavoriteEntity) list.getAdapter().getItem(0)).getId()));
    }

    @Test
    public void aFailedLoadSaysTheNetworkFailed() throws Exception {
        // Every call to the weekend endpoint throws, so the load fails and the network error toast
        // must appear.
        backend.server.on("appapi.tripshop.example/app/weekend/getweekend", call -> { throw new IllegalStateException(); });
        openTab();
        until(() -> "网络异常，请稍后".equals(ShadowToast.getTextOfLatestToast()));
    }
}
