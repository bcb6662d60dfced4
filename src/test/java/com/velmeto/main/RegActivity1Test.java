/*
 * Tests the registration screen, reached through the login screen's register button, against a
 * backend stub. One test asks for an SMS code first with a short number and then a valid one, and
 * reads the code the stub recorded. It submits once with a wrong code and once with the right one,
 * then checks the stored user and logs in through LoginHelper. The other test covers the local
 * form checks, a code request the server refuses, and the back button. Each test's controller,
 * made in setUp, is destroyed in tearDown.
 */
package com.velmeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import java.util.Map;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmmsvr.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RegActivity1Test {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    ActivityController<RegActivity1> controller;
    RegActivity1 reg;

    @After
    public void tearDown() {
        // Pairs the setup in setUp with a destroy, so no test leaves its activity alive for the
        // next.
        controller.destroy();
    }

    @Before
    public void setUp() {
        Accounts.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen is built from the intent the login screen's button produces, not from a bare
        // build.
        login.findViewById(R.id.regbtn).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        controller = Robolectric.buildActivity(RegActivity1.class, intent).setup();
        reg = controller.get();
    }

    private void set(int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    private void waitForToast(final String text) throws Exception {
        Waits.until(text, new Waits.Condition() {
            public boolean met() {
                // Matches the latest toast's text, so an earlier toast with the same text would
                // end the wait at once.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void registersWithTheSmsCodeAndCanThenLogIn() throws Exception {
        final Button codeButton = (Button) reg.findViewById(R.id.yzmBtn);
        set(R.id.boxRegID01, "1380000");
        // A seven-digit number is refused locally with a toast, and the button stays enabled.
        codeButton.performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());

        set(R.id.boxRegID01, "13800000011");
        codeButton.performClick();
        // A valid number disables the button at once. After the sent toast, the label counts down
        // with the seconds suffix and the button stays disabled.
        assertFalse(codeButton.isEnabled());
        waitForToast("验证码已发送到你手机！请留意手机短信。");
        // Reads the code the stub issued for this number, which the right submission uses below.
        String code = backend.server.store.lastSmsCode("13800000011");
        Waits.until("the countdown", new Waits.Condition() {
            public boolean met() {
                return codeButton.getText().toString().endsWith("秒后开启");
            }
        });
        assertFalse(codeButton.isEnabled());

        set(R.id.boxRegName, "王五");
        set(R.id.rpassword1, "secret3");
        set(R.id.rpassword2, "secret3");
        set(R.id.recommend, "13800000001");
        Button submit = (Button) reg.findViewById(R.id.btnReg);
        set(R.id.smsbox01, "000000".equals(code) ? "111111" : "000000");
        submit.performClick();
        waitForToast("验证码错误或已过期");
        // A refused code leaves the submit button enabled and the screen open for another try.
        assertTrue(submit.isEnabled());
        assertFalse(reg.isFinishing());

        set(R.id.smsbox01, code);
        submit.performClick();
        waitForToast("注册成功，请登录！");
        assertTrue(reg.isFinishing());
        @SuppressWarnings("unchecked")
        Map<String, Object> users = (Map<String, Object>) backend.server.store.db.get("users");
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) users.values().iterator().next();
        assertEquals("13800000011", user.get("loginName"));
        assertEquals("王五", user.get("userName"));
        assertEquals("13800000001", user.get("recommend"));
        // loginFirst with the new credentials must succeed, showing the server accepts the
        // account.
        assertTrue(new LoginHelper(reg).loginFirst("13800000011", "secret3", "", false).success);
    }

    @Test
    public void formRulesAndAFailedCodeRequest() throws Exception {
        set(R.id.boxRegID01, "123");
        set(R.id.rpassword1, "abc");
        set(R.id.rpassword2, "abd");
        reg.findViewById(R.id.btnReg).performClick();
        // Every failed rule is reported in one toast, joined by CRLF, in this order: phone number,
        // password length, password match.
        assertEquals("用户名是手机号码！\r\n密码至少6位\r\n两次密码不相同！", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.findViewById(R.id.btnReg).isEnabled());

        // eleven characters but no mobile number: the server sends nothing, the button comes back
        final Button codeButton = (Button) reg.findViewById(R.id.yzmBtn);
        set(R.id.boxRegID01, "23800000000");
        codeButton.performClick();
        waitForToast("获取验证码失败！");
        Waits.until("the button back", new Waits.Condition() {
            public boolean met() {
                return codeButton.isEnabled();
            }
        });
        assertEquals("获取验证码", codeButton.getText().toString());

        // The back button finishes the registration screen.
        reg.findViewById(R.id.backbtn).performClick();
        assertTrue(reg.isFinishing());
    }
}
