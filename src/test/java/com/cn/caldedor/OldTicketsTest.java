package com.cn.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import standin.Backend;

/** Scenic tickets of a city, searched by keyword, then their detail; the flash sale leads to a detail too. */
@RunWith(RobolectricTestRunner.class)
public class OldTicketsTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void cityTicketsLeadToTheirDetail() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Ticket_listview.class)
                .putExtra("city", new City("610100", "西安"));
        Activity_Ticket_listview list = Robolectric.buildActivity(Activity_Ticket_listview.class, start).setup().get();
        Backend.idleUntil(() -> list.resultList != null);
        assertEquals(6, list.resultList.getAdapter().getCount());
        list.searchText.setText("大雁塔");
        list.search();
        Backend.idleUntil(() -> list.destList.getDestList().size() == 1);
        list.resultList.performItemClick(null, 0, 0);
        Activity_Dest_Info info = Backend.launch(shadowOf(list).getNextStartedActivityForResult().intent);
        Backend.idleUntil(() -> "大雁塔景区".equals(info.hotelNameText.getText().toString()));
        assertEquals(4, ((ListView) info.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void flashSaleShowsTodayAndOpensItsDetail() throws Exception {
        ShopingLimitedActivity sale = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), ShopingLimitedActivity.class));
        Backend.idleUntil(() -> sale.findViewById(R.id.bar2).getVisibility() != android.view.View.VISIBLE);
        assertEquals("限时抢购·大雁塔景区", ((TextView) sale.findViewById(R.id.textView_activity_title)).getText().toString());
        sale.findViewById(R.id.textView_have_a_look_at).performClick();
        Intent next = shadowOf(sale).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("Activity_Dest_Info"));
    }
}
