/*
 * Tests MyFavoriteActivity against the favourites array the server holds for a user. Before each
 * test, two scenic favourites are added to the array that held() returns, the screen is launched,
 * and the list must lay out two rows. The tests then read the same array to see what remains. One
 * test opens a row and deletes the second favourite in edit mode; the other deletes it by swiping
 * the row to the left with touch events.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.cn.caldedor.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Backend;

/** The favourites list, through the stand-in's favourite and search endpoints. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Rule public Backend backend = new Backend();
    /**
     * Kept from held() so the tests can check which favourite is left after deleting.
     */
    private JsonArray favorites;
    private ListView list;

    @Before
    public void twoScenicFavourites() throws Exception {
        backend.loginAs("13800000007");
        favorites = backend.server.held("13800000007", "favorites");
        for (String product : new String[] {"1001", "1002"}) {
            JsonObject f = new JsonObject();
            f.addProperty("id", "F" + product);
            f.addProperty("type", "scenic");
            f.addProperty("product_id", product);
            favorites.add(f);
        }
        list = Backend.<MyFavoriteActivity>launch(new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class))
                .findViewById(R.id.lv_favorite);
        // Counts laid-out children, not adapter items, so real rows with positions exist for the
        // swipe test.
        Backend.idleUntil(() -> list.getChildCount() == 2);
    }

    @Test
    public void aRowOpensItsSpotAndEditModeDeletesTheChosen() throws Exception {
        list.performItemClick(null, 0, 0);
        // A row click opens its product, and the product id "1001" is sent as "id".
        assertEquals("1001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
        MyFavoriteActivity screen = (MyFavoriteActivity) list.getContext();
        // title_btn switches to edit mode, where clicking row 1 marks it instead of opening it.
        screen.findViewById(R.id.title_btn).performClick();
        list.performItemClick(null, 1, 0);
        android.view.ViewGroup page = (android.view.ViewGroup) list.getParent();
        page.getChildAt(page.getChildCount() - 1).performClick(); // the page's delete button, after the rows' own

        // One favourite remains and the list stays visible, so the empty state is not shown.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        assertEquals("F1001", favorites.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void aRowSwipedOutIsNoLongerAFavourite() throws Exception {
        View row = list.getChildAt(1);
        // The swipe starts at the second row's vertical middle, 90% of the way across the list.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        // Sends nine events 10 ms apart: a down, seven moves and an up. Each step moves x left by
        // a tenth of the width, so x runs from 0.9 to 0.1 of the width.
        for (int i = 0; i <= 8; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x - i * list.getWidth() * 0.1f, y, 0));
        }
        // Only F1001 remains, so the swiped row's favourite was removed on the server.
        Backend.idleUntil(() -> favorites.size() == 1);
        assertEquals("F1001", favorites.get(0).getAsJsonObject().get("id").getAsString());
    }
}
