package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import com.cn.caldedor.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;
import standin.PayOrders;

/** J21: the order list of the personal tab, paged. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void listsTheUsersOrdersPageByPage() throws Exception {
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
