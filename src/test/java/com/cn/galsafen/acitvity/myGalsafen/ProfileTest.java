/*
 * Tests the profile screen against the logged-in account. myData launches it and waits until the
 * bound mobile shows PHONE, which signals that the account has loaded; tap clicks a row and
 * returns the dialog it opened. The first test edits name, gender, birthday and address, checks
 * the server record and reopens the screen to see each value again. The others cover the avatar
 * upload and both ways of being logged off.
 */
package com.cn.galsafen.acitvity.myGalsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import com.cn.caldedor.R;
import com.google.gson.JsonObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** The profile screen shows the account and stores each edit on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String PHONE = "13300000009";
    @Rule public Backend backend = new Backend();

    private Activity myData() throws Exception {
        Activity data = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MyDataActivity.class));
        // The screen fills in asynchronously, so waiting for the bound mobile ensures the other
        // fields have loaded too.
        Backend.idleUntil(() -> PHONE.equals(text(data, R.id.tv_data_binding_mobile)));
        return data;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog tap(Activity a, int row) {
        a.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void editsAreStoredAndShownAgain() throws Exception {
        backend.loginAs(PHONE);
        Activity data = myData();
        // Name and address are edited in their own activities, launched from the recorded intents;
        // gender and birthday are edited in dialogs on this screen.
        data.findViewById(R.id.my_data_user_name).performClick();
        Activity name = Backend.launch(Backend.nextStarted());
        ((EditText) name.findViewById(R.id.et_user_name)).setText("小红");
        name.findViewById(R.id.btn_save).performClick();
        Backend.idleUntil(name::isFinishing);
        Dialog gender = tap(data, R.id.lo_data_sex);
        gender.findViewById(R.id.tv_female).performClick();
        gender.findViewById(R.id.tv_ensure).performClick();
        Backend.idleUntil(() -> !gender.isShowing());
        Dialog birthday = tap(data, R.id.lo_data_birthday);
        ((DatePicker) birthday.findViewById(R.id.dp_birthday)).updateDate(1990, 4, 6);
        birthday.findViewById(R.id.tv_ensure).performClick();
        Backend.idleUntil(() -> !birthday.isShowing());
        data.findViewById(R.id.lo_data_address).performClick();
        Activity address = Backend.launch(Backend.nextStarted());
        // The district dialog is confirmed with its preset choice, so only a non-null district is
        // asserted.
        tap(address, R.id.et_district).findViewById(R.id.tv_ensure).performClick();
        ((EditText) address.findViewById(R.id.et_address)).setText("大雁塔路1号");
        address.findViewById(R.id.btn_save).performClick();
        Backend.idleUntil(address::isFinishing);
        JsonObject user = backend.server.users.get(PHONE);
        assertEquals("大雁塔路1号", user.get("address").getAsString());
        assertNotNull(user.get("district"));
        Activity again = myData();
        assertEquals("小红", text(again, R.id.data_username));
        assertEquals("女", text(again, R.id.tv_data_sex));
        assertEquals("1990-05-06", text(again, R.id.tv_data_birthday));
        // The address row shows a fixed label, not the address text.
        assertEquals("已设置", text(again, R.id.tv_data_address));
    }

    @Test
    public void aCroppedPhotoIsUploadedAsTheAvatar() throws Exception {
        Backend.allowPermissions();
        backend.loginAs(PHONE);
        Activity data = myData();
        // The photo dialog starts the camera. The first receiveResult answers that intent, and the
        // second answers the activity started after it with a 180x180 bitmap in the "data" extra,
        // which must be uploaded as headImg.
        tap(data, R.id.my_data_choose_photo).findViewById(R.id.pop_take_picture).performClick();
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK, null);
        Bitmap photo = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Backend.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(backend.server.users.get(PHONE).get("headImg"));
    }

    @Test
    public void logoutAndAnExpiredTokenBothLogOff() throws Exception {
        backend.loginAs(PHONE);
        Activity data = myData();
        // Logging out must clear userid at once, with no waiting.
        data.findViewById(R.id.tv_cancel).performClick();
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
        assertEquals("", data.getSharedPreferences("mData", 0).getString("userid", ""));
        backend.loginAs(PHONE);
        // Clearing the sessions makes the token stored by loginAs unknown to the server, so
        // reloading the screen must be refused and the app must clear both userid and username.
        backend.server.sessions.clear();
        Activity expired = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), MyDataActivity.class));
        Backend.idleUntil(() -> "您的登录信息已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", expired.getSharedPreferences("mData", 0).getString("userid", ""));
        assertEquals("", expired.getSharedPreferences("mData", 0).getString("username", ""));
    }
}
