/*
 * Tests the scenic ticket list for city 610100 and the flash-sale screen. xianTickets builds the
 * list with a City extra and waits for its result list. Tests then search through searchText and
 * search(), or run the screening screen and feed its real result back with receiveResult. The
 * adapter count and destList show when a new query has finished.
 */
package com.cn.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.jalnenex.City;
import com.cn.velsanix.ShopingLimitedActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import standin.Backend;

/**
 * Scenic tickets of a city, searched by keyword, screened by category, then their detail; the flash
 * sale leads to a detail too.
 */
@RunWith(RobolectricTestRunner.class)
public class OldTicketsTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void cityTicketsLeadToTheirDetail() throws Exception {
        Activity_Ticket_listview list = xianTickets();
        // The unfiltered list holds six entries. The keyword search leaves one, and that entry's
        // detail screen lists four rows.
        assertEquals(6, list.resultList.getAdapter().getCount());
        list.searchText.setText("大雁塔");
        list.search();
        Backend.idleUntil(() -> list.destList.getDestList().size() == 1);
        list.resultList.performItemClick(null, 0, 0);
        Activity_Dest_Info info = Backend.launch(shadowOf(list).getNextStartedActivityForResult().intent);
        // The detail counts as loaded once its name view shows the searched scenic area.
        Backend.idleUntil(() -> "大雁塔景区".equals(info.hotelNameText.getText().toString()));
        assertEquals(4, ((ListView) info.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aCategoryPickedInTheScreeningNarrowsTheList() throws Exception {
        Activity_Ticket_listview list = xianTickets();
        list.findViewById(R.id.listfilter).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // Here the screening screen itself is launched from the started intent, so the list
        // receives that screen's own result code and intent.
        Activity_Ticket_Screening screening = Backend.launch(started.intent);
        Backend.idleUntil(() -> screening.categoryNames != null);
        screening.findViewById(R.id.tickets_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView categories = (ListView) dialog.findViewById(R.id.listview);
        // The category position is looked up by name in categoryNames, so the test does not depend
        // on where that category sits in the list.
        int natural = java.util.Arrays.asList(screening.categoryNames).indexOf("自然风光");
        categories.performItemClick(null, natural, natural);
        screening.findViewById(R.id.search).performClick();
        shadowOf(list).receiveResult(started.intent, shadowOf(screening).getResultCode(), shadowOf(screening).getResultIntent());
        // Two matches remain, and they must be in the order asserted below.
        Backend.idleUntil(() -> list.resultList.getAdapter().getCount() == 2);
        assertEquals("华清宫景区", list.destList.getDestList().get(0).getTitle());
        assertEquals("大唐芙蓉园景区", list.destList.getDestList().get(1).getTitle());
    }

    @Test
    public void aSearchWithNoHitsEmptiesTheList() throws Exception {
        Activity_Ticket_listview list = xianTickets();
        list.searchText.setText("不存在的景点");
        list.search();
        // A keyword with no match must empty the adapter, and bar2 must end up hidden.
        Backend.idleUntil(() -> list.resultList.getAdapter().getCount() == 0);
        assertEquals(android.view.View.GONE, list.findViewById(R.id.bar2).getVisibility());
    }

    @Test
    public void flashSaleShowsTodayAndOpensItsDetail() throws Exception {
        ShopingLimitedActivity sale = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), ShopingLimitedActivity.class));
        // The sale counts as loaded once bar2 stops being visible. Its title then names the scenic
        // area, and the look button opens Activity_Dest_Info.
        Backend.idleUntil(() -> sale.findViewById(R.id.bar2).getVisibility() != android.view.View.VISIBLE);
        assertEquals("限时抢购·大雁塔景区", ((TextView) sale.findViewById(R.id.textView_activity_title)).getText().toString());
        sale.findViewById(R.id.textView_have_a_look_at).performClick();
        Intent next = shadowOf(sale).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("Activity_Dest_Info"));
    }

    /** The ticket list of 西安 as the city screen opens it, its first page loaded. */
    private static Activity_Ticket_listview xianTickets() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Ticket_listview.class)
                .putExtra("city", new City("610100", "西安"));
        Activity_Ticket_listview list = Robolectric.buildActivity(Activity_Ticket_listview.class, start).setup().get();
        // This helper waits only until resultList exists. Each caller asserts or waits for the
        // list contents it needs.
        Backend.idleUntil(() -> list.resultList != null);
        return list;
    }
}
