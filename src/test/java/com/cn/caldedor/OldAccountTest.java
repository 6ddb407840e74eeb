package com.cn.caldedor;

import static com.cn.caldedor.OldMyPageTest.open;
import static com.cn.caldedor.OldMyPageTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** Register, forgotten password checks, profile view and update. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void registerMakesTheAccountWithItsCoupons() throws Exception {
        ActivityMyjuntu_Regist regist = open(ActivityMyjuntu_Regist.class);
        type(regist, R.id.login_username, "13800000012");
        type(regist, R.id.login_password, "abc123");
        type(regist, R.id.login_password_confirm, "abc124");
        regist.findViewById(R.id.titlehorse).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.login_password_confirm, "abc123");
        regist.findViewById(R.id.titlehorse).performClick();
        Backend.idleUntil(() -> regist.tipDialog.isShowing());
        assertTrue(backend.server.users.containsKey("13800000012"));
        assertEquals(2, backend.server.held("13800000012", "coupons").size());
    }

    @Test
    public void passwordScreensCheckTheirInputs() throws Exception {
        ActivityGetCode code = open(ActivityGetCode.class);
        code.findViewById(R.id.findpassword_submit_btn).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ActivityResetPassword reset = open(ActivityResetPassword.class);
        reset.findViewById(R.id.resetpassword_submit_btn).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsAndUpdatesTheAccount() throws Exception {
        backend.loginAs("13800000013");
        ActivityMyjuntu_Data data = open(ActivityMyjuntu_Data.class);
        Backend.idleUntil(() -> data.emailInput.getText().length() == 0 && data.nicknameInput.getText().toString().equals("游客0013"));
        type(data, R.id.data_molie_text, "123");
        data.findViewById(R.id.revised_data).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(data, R.id.data_molie_text, "13800000013");
        type(data, R.id.data_nickname_text, "老王");
        data.findViewById(R.id.revised_data).performClick();
        Backend.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老王", backend.server.users.get("13800000013").get("nickName").getAsString());
    }
}
