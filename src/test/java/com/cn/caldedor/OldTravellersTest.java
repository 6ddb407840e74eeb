/*
 * Robolectric tests of the traveller and address pages, each opened directly rather than through
 * an order. Each test first hits a validation toast, then checks what DataManager stored and what
 * the page hands back in its result intent; the address test ends on the invoice form's own title
 * check.
 */
package com.cn.caldedor;

import static com.cn.caldedor.OldMyPageTest.open;
import static com.cn.caldedor.OldMyPageTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.cn.data.DataManager;
import com.cn.jalnenex.Address;
import com.cn.jalnenex.Peoples;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Travellers added and chosen, addresses added and chosen for an invoice, stored through DataManager. */
@RunWith(RobolectricTestRunner.class)
public class OldTravellersTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void anAddedTravellerIsStoredAndReturned() throws Exception {
        // The tourist page is started with the type extra 1.
        Intent adults = new Intent(RuntimeEnvironment.getApplication(), Activity_Add_Tourist.class).putExtra("type", 1);
        Activity_Add_Tourist page = Robolectric.buildActivity(Activity_Add_Tourist.class, adults).setup().get();
        type(page, R.id.people, "张三");
        type(page, R.id.card, "610102199001011234");
        // A three-digit phone is refused with a toast before anything is stored.
        type(page, R.id.phone, "123");
        page.findViewById(R.id.add_tourist).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.phone, "13800000017");
        page.findViewById(R.id.add_tourist).performClick();
        // With a valid phone the traveller becomes the first one stored through DataManager.
        assertEquals("张三", DataManager.getInstance(page).getPeoples().getPeople().get(0).getName());
        page.findViewById(R.id.done).performClick();
        // done returns the chosen travellers under peoples; a size of 1 means the newly added one
        // counts as chosen.
        Peoples chosen = (Peoples) shadowOf(page).getResultIntent().getSerializableExtra("peoples");
        assertEquals(1, chosen.getPeople().size());
    }

    @Test
    public void anAddressIsAddedAndChosenForTheInvoice() throws Exception {
        Activity_Add_Address add = open(Activity_Add_Address.class);
        type(add, R.id.people, "李四");
        // Saving with only a name typed stops at the missing-area toast.
        add.findViewById(R.id.titlehorse).performClick();
        assertEquals("请输入所在地区", ShadowToast.getTextOfLatestToast());
        type(add, R.id.area, "陕西西安");
        type(add, R.id.address, "长安路10号");
        type(add, R.id.zip_code, "710061");
        add.findViewById(R.id.titlehorse).performClick();
        // The address list, opened after the save, shows the stored address as its first row.
        Activity_Address list = open(Activity_Address.class);
        list.addressList.getChildAt(0).findViewById(R.id.item_choose).performClick();
        list.findViewById(R.id.titlehorse).performClick();
        Address chosen = (Address) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals("长安路10号", chosen.getAddress());
        // The invoice form starts with the invoice extra false; the slide button is then set open
        // directly.
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), Activity_Invoice.class).putExtra("invoice", false);
        Activity_Invoice invoice = Robolectric.buildActivity(Activity_Invoice.class, asked).setup().get();
        ((SlidButton) invoice.findViewById(R.id.slipBtnsound)).setOpen(true);
        invoice.findViewById(R.id.titlehorse).performClick();
        // With the invoice switched on, confirming without a title is refused with a toast.
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
    }
}
