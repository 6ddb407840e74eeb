/*
 * Exercises the account screens: registration, the two-step forgotten-password flow and the
 * profile page. Each flow is checked both on screen, through toasts and started intents, and in
 * the users and held data of backend.server. Input is typed with OldMyPageTest.type and submitted
 * by clicking the screen's button. Local validation toasts are asserted at once, while
 * server-backed steps are awaited with Backend.idleUntil. The SmsInbox rule captures the codes the
 * server sends, so the reset screen can be given the real code.
 */
package com.cn.caldedor;

import static com.cn.caldedor.OldMyPageTest.open;
import static com.cn.caldedor.OldMyPageTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.cn.galsafen.acitvity.myGalsafen.SmsInbox;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Register, forgotten password (code, then reset), profile view and update. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {
    @Rule public Backend backend = new Backend();
    @Rule public SmsInbox sms = new SmsInbox();

    @Test
    public void registerMakesTheAccountWithItsCoupons() throws Exception {
        ActivityMyjuntu_Regist regist = open(ActivityMyjuntu_Regist.class);
        type(regist, R.id.login_username, "13800000012");
        type(regist, R.id.login_password, "abc123");
        // The confirmation differs from the password by one character (abc124 against abc123), and
        // this must be caught with a toast.
        type(regist, R.id.login_password_confirm, "abc124");
        regist.findViewById(R.id.titlehorse).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.login_password_confirm, "abc123");
        regist.findViewById(R.id.titlehorse).performClick();
        // The screen signals success by showing tipDialog. The server is checked for the new user
        // only after that dialog appears.
        Backend.idleUntil(() -> regist.tipDialog.isShowing());
        assertTrue(backend.server.users.containsKey("13800000012"));
        // Registration also grants coupons, and the new user must hold exactly two of them.
        assertEquals(2, backend.server.held("13800000012", "coupons").size());
    }

    @Test
    public void passwordScreensCheckTheirInputs() throws Exception {
        ActivityGetCode code = open(ActivityGetCode.class);
        // An empty phone field is refused at once. The unregistered number is refused only after a
        // round trip, so that toast is awaited rather than asserted straight away.
        code.findViewById(R.id.findpassword_submit_btn).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(code, R.id.findpassword_input_phonenumber, "13800000015");
        code.findViewById(R.id.findpassword_submit_btn).performClick();
        Backend.idleUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        ActivityResetPassword reset = open(ActivityResetPassword.class);
        reset.findViewById(R.id.resetpassword_submit_btn).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordSendsACodeThenResetsIt() throws Exception {
        // loginAs leaves the number as a known account on the server, so asking for a reset code
        // succeeds here, unlike with the unregistered number above.
        backend.loginAs("13800000014");
        ActivityGetCode code = open(ActivityGetCode.class);
        type(code, R.id.findpassword_input_phonenumber, "13800000014");
        code.findViewById(R.id.findpassword_submit_btn).performClick();
        Intent next = Backend.nextStarted();
        assertEquals("13800000014", next.getStringExtra("phone_no"));
        ActivityResetPassword reset = Backend.launch(next);
        // The code is read from the inbox under the forget_password purpose for this number.
        type(reset, R.id.resetpassword_code, sms.code("13800000014", "forget_password"));
        type(reset, R.id.resetpassword_secretnumber, "new456");
        type(reset, R.id.resetpassword_secretnumber_inputagian, "new456");
        reset.findViewById(R.id.resetpassword_submit_btn).performClick();
        // A successful reset starts the login screen and shows a toast. The server's stored
        // password becomes the new one.
        assertEquals(ActivityMyjuntu_Login.class.getName(), Backend.nextStarted().getComponent().getClassName());
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("new456", backend.server.users.get("13800000014").get("password").getAsString());
    }

    @Test
    public void profileShowsAndUpdatesTheAccount() throws Exception {
        backend.loginAs("13800000013");
        ActivityMyjuntu_Data data = open(ActivityMyjuntu_Data.class);
        // The profile counts as loaded when the email is empty and the nickname is the default one
        // ending in the number's last four digits (0013).
        Backend.idleUntil(() -> data.emailInput.getText().length() == 0 && data.nicknameInput.getText().toString().equals("游客0013"));
        type(data, R.id.data_molie_text, "123");
        data.findViewById(R.id.revised_data).performClick();
        // A three-digit number fails the phone-format check with a toast. A valid number plus a
        // new nickname then updates nickName on the server.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(data, R.id.data_molie_text, "13800000013");
        type(data, R.id.data_nickname_text, "老王");
        data.findViewById(R.id.revised_data).performClick();
        Backend.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老王", backend.server.users.get("13800000013").get("nickName").getAsString());
    }
}
