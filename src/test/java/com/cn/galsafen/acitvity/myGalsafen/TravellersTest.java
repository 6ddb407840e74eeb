/*
 * Drives the traveller-card screens through Robolectric against Backend's in-memory server, and
 * checks two things: the travellers array the server holds for the logged-in mobile, and the
 * results the screens hand back. Most tests log in first, then call save, which launches
 * WriteCardActivity, types its three fields and taps the title button. Two tests run logged out;
 * there only the card returned in the result intent is checked. The order-picker tests seed one
 * full card before AddPeopleActivity loads, so its list shows exactly that row.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.cn.caldedor.R;
import com.cn.jalnenex.PeopleCard;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** The traveller cards, listed, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TravellersTest {
    /**
     * Every test uses this one ID number, and the duplicate-card test depends on two saves sharing
     * it.
     */
    static final String ID = "11010519491231002X";
    /**
     * JUnit builds a new test instance for each test, and with it a new Backend rule.
     */
    @Rule public Backend backend = new Backend();

    /**
     * Launches the editor from the given intent, types name, ID and mobile (an empty string leaves
     * that field blank) and taps the title button, which acts as save. It returns without waiting,
     * so callers must idle themselves for anything a server call does.
     */
    private WriteCardActivity save(Intent intent, String name, String id, String mobile) throws Exception {
        WriteCardActivity card = Backend.launch(intent);
        ((EditText) card.findViewById(R.id.et_card_name)).setText(name);
        ((EditText) card.findViewById(R.id.et_card_number)).setText(id);
        ((EditText) card.findViewById(R.id.et_card_mobile)).setText(mobile);
        card.findViewById(R.id.title_btn).performClick();
        return card;
    }

    /**
     * Opens a blank editor. The later tests add a "card" extra to it, which makes the editor work
     * on an existing card.
     */
    private Intent writeCard() {
        return new Intent(RuntimeEnvironment.getApplication(), WriteCardActivity.class);
    }

    /**
     * The server's travellers array for the mobile that every logged-in test uses. The tests add
     * to this array and read it back, so they rely on it being the server's own list.
     */
    private JsonArray stored() {
        return backend.server.held("13800000008", "travellers");
    }

    @Test
    public void aNewCardIsStoredAndListed() throws Exception {
        backend.loginAs("13800000008");
        // Opened with from_myjuntu, this screen's add row starts WriteCardActivity, and that
        // intent is captured on the next line.
        AddPeopleActivity people = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), AddPeopleActivity.class).putExtra("from_myjuntu", true));
        people.findViewById(R.id.lo_do_add_people).performClick();
        Intent add = shadowOf(people).getNextStartedActivity();
        WriteCardActivity card = save(add, "张三", ID, "13912345678");
        // Saving is a server round trip, so the stored name is read only after the editor has
        // finished.
        Backend.idleUntil(card::isFinishing);
        assertEquals("张三", stored().get(0).getAsJsonObject().get("name").getAsString());
        // Robolectric does not deliver activity results by itself, so the editor's result is fed
        // back to the list by hand before the row count is checked.
        shadowOf(people).receiveResult(add, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(1, ((ListView) people.findViewById(R.id.lv_add_people)).getAdapter().getCount());
    }

    @Test
    public void nameMobileAndIdCardAreCheckedFirst() throws Exception {
        backend.loginAs("13800000008");
        // Each save has one bad field: an empty name, then a seven-digit mobile, then an ID that
        // differs from ID only in its last character. An empty mobile is accepted in other tests,
        // so here only the name fails.
        save(writeCard(), "", ID, "");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        save(writeCard(), "张三", ID, "1391234");
        assertEquals("手机号填写错误", ShadowToast.getTextOfLatestToast());
        save(writeCard(), "张三", "110105194912310021", "");
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
        // None of the three refused saves reached the server.
        assertEquals(0, stored().size());
    }

    @Test
    public void aCardAlreadyAddedIsRefused() throws Exception {
        backend.loginAs("13800000008");
        save(writeCard(), "张三", ID, "");
        // The first card must be stored before the second save starts, or the duplicate check
        // would find nothing to match.
        Backend.idleUntil(() -> stored().size() == 1);
        // The same ID under another name is refused: the toast appears, the editor stays open and
        // only one card is stored.
        WriteCardActivity again = save(writeCard(), "李四", ID, "");
        Backend.idleUntil(() -> "该身份证已经添加过，请重新添加".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stored().size());
        assertTrue(!again.isFinishing());
    }

    @Test
    public void aStoredCardIsEditedThenDeleted() throws Exception {
        backend.loginAs("13800000008");
        // Seeds the server with a bare entry whose id matches the PeopleCard below. The edit is
        // expected to write into this same object, which is why t is read back after saving.
        JsonObject t = new JsonObject();
        t.addProperty("id", "7");
        stored().add(t);
        PeopleCard card = new PeopleCard();
        card.setId("7");
        card.setName("张三");
        card.setId_code(ID);
        // The card extra turns the editor into an edit of card 7. The name changes and the ID
        // stays the same.
        WriteCardActivity edit = save(writeCard().putExtra("card", card), "张小三", ID, "");
        Backend.idleUntil(edit::isFinishing);
        assertEquals("张小三", t.get("name").getAsString());
        // Reopened on the same card, the delete row removes the card from the server and finishes
        // with result code 111.
        WriteCardActivity delete = Backend.launch(writeCard().putExtra("card", card));
        delete.findViewById(R.id.lo_card_delete).performClick();
        Backend.idleUntil(delete::isFinishing);
        assertEquals(111, shadowOf(delete).getResultCode());
        assertEquals(0, stored().size());
    }

    @Test
    public void loggedOutTheCardIsOnlyHandedBack() throws Exception {
        // Logged out, no idle is needed: the editor finishes at once and hands the typed card back
        // in the "card" extra.
        WriteCardActivity card = save(writeCard(), "张三", ID, "");
        assertTrue(card.isFinishing());
        assertEquals("张三", ((PeopleCard) shadowOf(card).getResultIntent().getSerializableExtra("card")).getName());
    }

    @Test
    public void loggedOutADeletedCardIsHandedBackToBeRemoved() throws Exception {
        // This card has no id because it was never stored; deleting it still finishes with code
        // 111.
        PeopleCard card = new PeopleCard();
        card.setName("张三");
        card.setId_code(ID);
        WriteCardActivity delete = Backend.launch(writeCard().putExtra("card", card));
        delete.findViewById(R.id.lo_card_delete).performClick();
        Backend.idleUntil(delete::isFinishing);
        assertEquals(111, shadowOf(delete).getResultCode());
    }

    /** The traveller picker of an order, listing one stored card. */
    private ListView orderPicker() throws Exception {
        // Seeds a full card before launch, so the first load lists exactly one row. With
        // isFromWriteOrder set, tapping a row picks the card instead of opening it for editing.
        backend.loginAs("13800000008");
        JsonObject t = new JsonObject();
        t.addProperty("id", "7");
        t.addProperty("name", "张三");
        t.addProperty("mobile", "13912345678");
        t.addProperty("id_code", ID);
        stored().add(t);
        AddPeopleActivity people = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), AddPeopleActivity.class).putExtra("isFromWriteOrder", true));
        ListView list = people.findViewById(R.id.lv_add_people);
        // The list fills only after the server replies, so the test waits for the adapter and its
        // single row.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    @Test
    public void anOrderPicksAStoredCard() throws Exception {
        ListView list = orderPicker();
        AddPeopleActivity people = (AddPeopleActivity) list.getContext();
        // Tapping row 0 picks the card: the picker finishes with code 112 and puts the card in the
        // "people" extra.
        list.performItemClick(null, 0, 0);
        assertEquals(112, shadowOf(people).getResultCode());
        assertEquals(ID, ((PeopleCard) shadowOf(people).getResultIntent().getSerializableExtra("people")).getId_code());
    }

    @Test
    public void aCardOpenedForEditingInAnOrderIsStillPickedAsAnAdult() throws Exception {
        ListView list = orderPicker();
        AddPeopleActivity people = (AddPeopleActivity) list.getContext();
        // Opening the row's update control first must not change what is picked; the picked card
        // still carries adult "1".
        list.getAdapter().getView(0, null, list).findViewById(R.id.lo_add_item_update).performClick();
        list.performItemClick(null, 0, 0);
        assertEquals("1", ((PeopleCard) shadowOf(people).getResultIntent().getSerializableExtra("people")).getAdult());
    }

    @Test
    public void aServerThatFailsLeavesTheCardOpen() throws Exception {
        backend.loginAs("13800000008");
        // Every insert call now throws, so the save fails. The failure toast shows and the editor
        // stays open.
        backend.server.on("appapi.tripshop.example/app/member/insertTravelerInfo", call -> { throw new IllegalStateException("down"); });
        WriteCardActivity card = save(writeCard(), "张三", ID, "");
        Backend.idleUntil(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!card.isFinishing());
    }
}
