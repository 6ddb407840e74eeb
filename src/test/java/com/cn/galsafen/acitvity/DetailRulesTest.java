package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.cn.galsafen.acitvity.hotel.HotelInfoActivity;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.galsafen.acitvity.scenic.ScenicInfoActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelInfoActivity;
import com.cn.galsafen.dialog.CouponListDialog;
import java.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** The rules the detail pages rest on: favourites, coupons, hotel dates, route prices, closed packages. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {
    @Rule public Backend backend = new Backend();

    /**
     * Opens scenic product 1001 and waits until its ticket list is visible, which marks the page
     * as loaded.
     */
    private static ScenicInfoActivity scenic() throws Exception {
        ScenicInfoActivity page = ProductDetailTest.open(ScenicInfoActivity.class, "1001");
        View tickets = page.findViewById(R.id.list_2);
        Backend.idleUntil(() -> tickets.getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void favouriteNeedsLoginThenTogglesTheStoredFavourite() throws Exception {
        ScenicInfoActivity page = scenic();
        // Logged out, the favourite button opens the login page instead.
        page.findViewById(R.id.title_favorite).performClick();
        assertEquals("com.cn.galsafen.acitvity.myGalsafen.LoginActivity", ProductDetailTest.next().getComponent().getClassName());
        backend.loginAs("13800000001");
        page.findViewById(R.id.title_favorite).performClick();
        Backend.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the favourite under the user with the product's id.
        assertEquals("1001", backend.server.held("13800000001", "favorites").get(0).getAsJsonObject().get("product_id").getAsString());
        // A second tap removes it again, leaving the server's list empty.
        page.findViewById(R.id.title_favorite).performClick();
        Backend.idleUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.server.held("13800000001", "favorites").size());
    }

    @Test
    public void aCouponIsClaimedOnce() throws Exception {
        // The user logs in before the page opens, and the coupon bar appears once loaded.
        backend.loginAs("13800000001");
        ScenicInfoActivity page = scenic();
        View coupons = page.findViewById(R.id.rl_coupon);
        Backend.idleUntil(() -> coupons.getVisibility() == View.VISIBLE);
        coupons.performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CouponListDialog);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        View first = ProductDetailTest.row(list, 0);
        // Tapping the same coupon twice: the first claims it, the second only says it is already
        // claimed, so the server holds one.
        first.performClick();
        Backend.idleUntil(() -> "领取成功，更多优惠券请查看个人中心".equals(ShadowToast.getTextOfLatestToast()));
        first.performClick();
        Backend.idleUntil(() -> "亲，您已领取过啦，赶快使用吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.server.held("13800000001", "coupons").size());
    }

    @Test
    public void checkOutBeforeCheckInIsRefusedAndMovedAfterIt() throws Exception {
        HotelInfoActivity page = ProductDetailTest.open(HotelInfoActivity.class, "1021");
        TextView out = page.findViewById(R.id.tv_pubinfo_ldate);
        Backend.idleUntil(() -> out.getText().length() > 0);
        page.findViewById(R.id.set_check_out).performClick();
        Intent calendar = ProductDetailTest.next();
        // The check-out calendar is answered with today, which is not after check-in.
        org.robolectric.Shadows.shadowOf(page).receiveResult(calendar, 0, new Intent().putExtra("CALENDAR_VIEW", LocalDate.now().toString()));
        assertEquals("离店日期必须在入住日期之后", ShadowToast.getTextOfLatestToast());
        // Beyond the toast, the check-out shown moves to the day after today.
        Backend.idleUntil(() -> out.getText().toString().startsWith(LocalDate.now().plusDays(1).toString()));
    }

    @Test
    public void aRouteWithoutPricesSaysSo() throws Exception {
        // The route's prices are replaced by an empty array before the page loads them.
        backend.server.product("1045").remove("prices");
        backend.server.product("1045").add("prices", new com.google.gson.JsonArray());
        RouteInfoActivity page = ProductDetailTest.open(RouteInfoActivity.class, "1045");
        TextView date = page.findViewById(R.id.price_time);
        // With no prices the date field reads 暂无团期.
        Backend.idleUntil(() -> "暂无团期".equals(date.getText().toString()));
    }

    @Test
    public void aClosedPackageCannotBeBooked() throws Exception {
        backend.loginAs("13800000001");
        ScenicHotelInfoActivity page = ProductDetailTest.open(ScenicHotelInfoActivity.class, "1074");
        ListView list = page.findViewById(R.id.list);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Row 1 of the page's list holds the package rows; the first package's sale button is
        // tapped.
        ListView combos = ProductDetailTest.row(list, 1).findViewById(R.id.lv_scenic_hotel);
        ProductDetailTest.row(combos, 0).findViewById(R.id.sale).performClick();
        assertEquals("产品暂不开放购买", ShadowToast.getTextOfLatestToast());
        // Product 1074 refuses with a toast and starts no activity.
        assertEquals(null, ProductDetailTest.next());
    }

    @Test
    public void bookingAPackageNeedsLogin() throws Exception {
        // Product 1069 opened logged out: the sale button asks for login.
        ScenicHotelInfoActivity page = ProductDetailTest.open(ScenicHotelInfoActivity.class, "1069");
        ListView list = page.findViewById(R.id.list);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        ListView combos = ProductDetailTest.row(list, 1).findViewById(R.id.lv_scenic_hotel);
        ProductDetailTest.row(combos, 0).findViewById(R.id.sale).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The page started for login carries backToOrder as the string true.
        assertEquals("true", ProductDetailTest.next().getStringExtra("backToOrder"));
    }
}
