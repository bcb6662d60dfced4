/*
 * Tests RechargeActivitys against the backend. After logging in, the test checks the local prompts
 * for an empty card number and an empty card password. It then submits a card that the server
 * refuses. Submission disables submitButton until the reply re-enables it. The test confirms that
 * the server logged the try as refused, that no Power1 value was stored after a fresh login, and
 * that the clear button empties both fields.
 */
package cn.com.dalveria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;
import java.util.Map;

import cn.com.dalveria.util.AppUtils;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RechargeActivitysTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void theCardGoesToTheServerWhichRefusesIt() throws Exception {
        Accounts.reset();
        Accounts.register(backend, "13800000051", "郑十", "secret8");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000051", "secret8");

        final RechargeActivitys recharge = Robolectric.buildActivity(RechargeActivitys.class).setup().get();
        EditText card = (EditText) recharge.findViewById(R.id.n1);
        EditText pass = (EditText) recharge.findViewById(R.id.n2);

        // Missing fields are refused locally, so these toasts are asserted right after the click.
        recharge.findViewById(R.id.rechbtn).performClick();
        assertEquals("请输入充值码", ShadowToast.getTextOfLatestToast());
        card.setText("C2024-0001");
        recharge.findViewById(R.id.rechbtn).performClick();
        assertEquals("请输入充值码密码", ShadowToast.getTextOfLatestToast());

        pass.setText("654321");
        recharge.findViewById(R.id.rechbtn).performClick();
        // The button is disabled at once on submit. Its return to enabled is the signal that the
        // server has answered, so that is what the test polls for.
        assertFalse(recharge.submitButton.isEnabled());
        Waits.until("the server's answer", new Waits.Condition() {
            public boolean met() {
                return recharge.submitButton.isEnabled();
            }
        });
        assertEquals("充值卡号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> tries = (List<Map<String, Object>>) backend.server.store.db.get("cardTries");
        assertEquals("C2024-0001", tries.get(0).get("card"));
        assertEquals("refused", tries.get(0).get("result"));
        // no right came with it
        assertTrue(new LoginHelper(recharge).loginWithSavedPass().success);
        assertEquals("", AppUtils.getStoredValue("syconfigure", "Power1", recharge));

        // The clear button empties both the card and password fields.
        recharge.findViewById(R.id.clearbtn).performClick();
        assertEquals("", card.getText().toString());
        assertEquals("", pass.getText().toString());
    }
}
