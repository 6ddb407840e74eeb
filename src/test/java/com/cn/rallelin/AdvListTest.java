/*
 * Launches Activity_Adv with a name and a jsonurl whose subject is URL-encoded, waits until the
 * list's adapter holds rows from the server, and checks the row count and the first row's name.
 */
package com.cn.rallelin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** The ad list reads its rows from the jsonurl it is given. */
@RunWith(RobolectricTestRunner.class)
public class AdvListTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void rowsOfTheSubjectShow() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Activity_Adv.class).putExtra("name", "海岛专题")
                .putExtra("jsonurl", "http://www.app-host.example/index.php?m=app&c=adv&a=list&subject=" + android.net.Uri.encode("海滨海岛"));
        Activity_Adv adv = Backend.launch(start);
        ListView list = (ListView) adv.findViewById(R.id.list);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(4, list.getAdapter().getCount());
        // The list is measured and laid out by hand so that it has child views; without this,
        // getChildAt(0) is null. A spec of 0 means UNSPECIFIED with size 0.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals("故宫景区", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
    }
}
