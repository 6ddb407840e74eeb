/*
 * Drives the search screen with the Backend rule serving its data. Typing a keyword fills the
 * product list, and tapping a row opens a route detail. The search key then opens
 * ProductFilterActivity with a list of FilterBean entries and writes the keyword into the
 * activity's preferences. A second test covers the empty-keyword toast and the no-result layout. A
 * third calls SearchHistory directly to check its limit of eight entries and how a repeated
 * keyword is ordered.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.filterProduct.ProductFilterActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.jalnenex.fresh.FilterBean;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Global search from the home search bar. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
    @Rule public Backend backend = new Backend();

    private SearchActivity open() throws Exception {
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    @Test
    public void typingShowsProductsAndSubmitOpensOneFilterTabPerChannel() throws Exception {
        SearchActivity screen = open();
        // Waits until the search-button container has at least one child, so the screen's first
        // load is done before any text is typed.
        Backend.idleUntil(() -> ((ViewGroup) screen.findViewById(R.id.lo_search_button)).getChildCount() > 0);
        EditText input = screen.findViewById(R.id.et_search_search);
        input.setText("西安");
        ListView products = screen.findViewById(R.id.lv_search_product_result);
        // Setting the text alone must start the product query; the test waits only for an adapter
        // with at least one row and asserts no exact count.
        Backend.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);

        // Clicks the first product row; the started intent must target RouteInfoActivity and carry
        // id 1045, the first product the backend returns for this keyword.
        products.performItemClick(null, 0, 0);
        Intent detail = Backend.nextStarted();
        assertEquals(RouteInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1045", detail.getStringExtra("id"));

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent filter = Backend.nextStarted();
        assertEquals(ProductFilterActivity.class.getName(), filter.getComponent().getClassName());
        ArrayList<FilterBean> filters = filter.getParcelableArrayListExtra("filters");
        assertTrue(filters.size() > 3);
        assertEquals("西安", filters.get(0).getKeyword());
        // The stored history ends each keyword with a comma, so one saved search reads as the
        // keyword plus a comma. The key glob_search is the same one the last test builds
        // SearchHistory with.
        assertEquals("西安,", screen.getPreferences(0).getString("glob_search", ""));
    }

    @Test
    public void anEmptyKeywordOrOneThatFindsNothingIsToldToTheUser() throws Exception {
        SearchActivity screen = open();
        EditText input = screen.findViewById(R.id.et_search_search);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        input.setText("火星");
        // Uses a keyword the backend has no products for. isShown is true only when the view and
        // all its ancestors are visible, so the whole no-result layout must be displayed.
        Backend.idleUntil(() -> screen.findViewById(R.id.lo_search_no_result).isShown());
    }

    @Test
    public void historyKeepsTheEightNewestAndARepeatMovesToTheFront() throws Exception {
        SearchHistory history = new SearchHistory(open(), "glob_search");
        history.load();
        // Nine saves into a history of eight drop k1, the oldest. Saving k5 again moves it to the
        // front instead of adding a duplicate, which gives k5, k9, k8, k7, k6, k4, k3, k2.
        for (int i = 1; i <= 9; i++) history.saveKeyword("k" + i);
        history.saveKeyword("k5");
        history.load();
        assertEquals("[k5, k9, k8, k7, k6, k4, k3, k2]", history.getHistory().toString());
    }
}
