/*
 * An integration test of BindingVelmetoAct against a backend that BackendRule starts once for the
 * class. The account is forced unbound on the server, then the screen is driven through a bad
 * phone number, an SMS code request, an empty code, a wrong code and the right code. Checks made
 * before any server call are asserted at once. Those that depend on a server reply are polled
 * through Waits.until. The test then confirms the server's user record, the saved login info and
 * the next login's verify type.
 */
package cn.com.dalveria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class BindingVelmetoActTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Polls until the latest toast equals the text. An earlier toast with the same text would
     * satisfy it at once, so each text waited on here differs from the toast shown just before it.
     */
    private static void waitForToast(final String text) throws Exception {
        Waits.until(text, new Waits.Condition() {
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void bindsThePhoneWithTheSmsCode() throws Exception {
        Accounts.reset();
        // register returns the uid that keys the server's "users" map. The test holds that record
        // map and reads it again later to see the server's changes to "bound" and "tel".
        String uid = Accounts.register(backend, "13800000031", "周八", "secret6");
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) ((Map<String, Object>) backend.server.store.db.get("users")).get(uid);
        // Forcing the account unbound gives the bind flow something to change, and makes the later
        // bound flag and verify type observable.
        user.put("bound", Boolean.FALSE);
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000031", "secret6");

        // as the login screen's bind prompt opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingVelmetoAct.class)
                .putExtra("uid", uid).putExtra("tel", "");
        ActivityController<BindingVelmetoAct> controller = Robolectric.buildActivity(BindingVelmetoAct.class, intent).setup();
        BindingVelmetoAct bind = controller.get();
        EditText phone = (EditText) bind.findViewById(R.id.userBox);
        EditText code = (EditText) bind.findViewById(R.id.yzmBox);
        final Button send = (Button) bind.findViewById(R.id.yzmBtn);
        Button submit = (Button) bind.findViewById(R.id.btnReg);

        // Seven digits are refused locally, before any request, so the send button stays enabled.
        phone.setText("1380000");
        send.performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());

        phone.setText("13800000032");
        send.performClick();
        // The send button is disabled at once on a valid number, and its label later turns into a
        // countdown ending in 秒后开启.
        assertFalse(send.isEnabled());
        waitForToast("获取验已发送到你手机！请留意手机短信。");
        Waits.until("the countdown", new Waits.Condition() {
            public boolean met() {
                return send.getText().toString().endsWith("秒后开启");
            }
        });

        // An empty code is refused locally, without a server call.
        submit.performClick();
        assertEquals("请输入获取的短信验证码", ShadowToast.getTextOfLatestToast());

        String sent = backend.server.store.lastSmsCode("13800000032");
        // The wrong code is chosen so that it always differs from the real one: "111111" if the
        // server sent "000000", otherwise "000000".
        code.setText("000000".equals(sent) ? "111111" : "000000");
        submit.performClick();
        waitForToast("验证码错误或已过期\r\n请重新获取");
        // After the refusal the submit button is usable again and the server record is still
        // unbound.
        assertTrue(submit.isEnabled());
        assertEquals(Boolean.FALSE, user.get("bound"));

        code.setText(sent);
        submit.performClick();
        waitForToast("绑定成功！");
        assertTrue(bind.isFinishing());
        assertEquals(Boolean.TRUE, user.get("bound"));
        assertEquals("13800000032", user.get("tel"));
        // The saved login info now carries the new phone in its unit field.
        assertEquals("13800000032", new LoginHelper(bind).loadLoginInfo().unit);
        // the next login reports the phone bound
        assertEquals(1, new LoginHelper(bind).loginWithSavedPass().verifyType);
        controller.destroy();
    }
}
