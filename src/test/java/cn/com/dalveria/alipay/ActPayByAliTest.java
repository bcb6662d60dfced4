/*
 * Robolectric tests of the payment screen against a fake backend that keeps orders in its db map.
 * The first test reaches ActPayByAli through a locked module's purchase prompt and checks the
 * product list, prices and top-up amount checks. It confirms that paying on the web creates an
 * order and opens its order page, while paying through the Alipay client records an unpaid order
 * and grants no rights. The second test checks which rights count as valid and that each paid
 * module type shows its own purchase prompt. Accounts are reset before each test.
 */
package cn.com.dalveria.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import cn.com.dalveria.act_base.ActWebView;
import cn.com.dalveria.browser.PermissionUtil;

import com.velmeto.main.ActShowFunWWW;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ActPayByAliTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Accounts.reset();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> order(String id) {
        // Orders are looked up by id as a string key; the first test expects ids 1, 2 and 3 in the
        // order it places them.
        return (Map<String, Object>) ((Map<String, Object>) backend.server.store.db.get("orders")).get(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Payment runs off the main thread, so after the click the helper polls with peek, which
     * leaves the start queued, and then takes the start once one appears.
     */
    private static Intent payAndWaitForThePage(final ActPayByAli pay, int button) throws Exception {
        pay.findViewById(button).performClick();
        Waits.until("the order", new Waits.Condition() {
            public boolean met() {
                return shadowOf(pay).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(pay).getNextStartedActivity();
    }

    @Test
    public void ordersAtTheServerAndAlipayLeavesItUnpaid() throws Exception {
        Accounts.register(backend, "13800000121", "韩七", "secret15");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000121", "secret15");

        // the purchase prompt of a locked module leads here
        ActShowFunWWW www = Robolectric.buildActivity(ActShowFunWWW.class).setup().get();
        // With no rights bought, tapping the studio row shows the purchase prompt. Its positive
        // button leads to the payment screen once the main looper runs the posted work.
        GroupLists.tap((CtrlGroupList) www.findViewById(R.id.ctrlGroupList1), 15);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(www).getNextStartedActivity();
        assertEquals(ActPayByAli.class.getName(), intent.getComponent().getClassName());
        final ActPayByAli pay = Robolectric.buildActivity(ActPayByAli.class, intent).setup().get();

        String[] titles = { "视频讲保险", "费率通", "理财工作室", "CRM", "营销助理", "团队管理", "全部购买", "充值" };
        for (int i = 0; i < titles.length; i++) {
            // The eight options sit in this order in radioButtons. The first starts selected,
            // which is why its price of 120 shows.
            assertEquals(titles[i], text(pay.radioButtons[i]));
        }
        assertEquals(View.GONE, pay.findViewById(R.id.tableRow5).getVisibility());
        assertTrue(text(pay.findViewById(R.id.editText1)).startsWith("价格：120元每年"));

        // one product at a time; 充值 asks for an amount
        RadioButton studio = (RadioButton) pay.findViewById(R.id.radio3);
        // Selecting another option clears the first one and switches the price text to that
        // product's 360.
        studio.setChecked(true);
        assertFalse(pay.radioButtons[0].isChecked());
        assertTrue(text(pay.findViewById(R.id.editText1)).startsWith("价格：360元每年"));
        ((RadioButton) pay.findViewById(R.id.radio8)).setChecked(true);
        assertFalse(studio.isChecked());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tableRowMoney).getVisibility());
        assertEquals("充值：请在下面填写充值金额，至少50元！", text(pay.findViewById(R.id.editText1)));
        // An empty amount and then 0 are each refused with a toast; 100 goes through and creates
        // order 1 for product 1050.
        pay.findViewById(R.id.btnPayByWeb).performClick();
        assertEquals("付款金额必须填写！", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.editTextMoney)).setText("0");
        pay.findViewById(R.id.btnPayByWeb).performClick();
        assertEquals("付款金额必须大于0！", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.editTextMoney)).setText("100");
        Intent topUp = payAndWaitForThePage(pay, R.id.btnPayByWeb);
        // The page URL carries the new order's id.
        assertEquals("http://www.server.example/SvrUeb/PayOrder.aspx?id=1", topUp.getStringExtra("url"));
        assertEquals("1050", order("1").get("prdID"));
        assertEquals(100L, ((Number) order("1").get("money")).longValue());

        // 理财工作室 on the web: the order page opens in the viewer
        studio.setChecked(true);
        // Leaving the top-up option hides the amount row again.
        assertEquals(View.GONE, pay.findViewById(R.id.tableRowMoney).getVisibility());
        ((EditText) pay.findViewById(R.id.editTextTJ)).setText("13800000001");
        ((EditText) pay.findViewById(R.id.editTextTag)).setText("工作室");
        // The referrer and tag fields travel with the order and are stored as tj and tag. A studio
        // order records product 8, 12 months and payType ZHBPay, and starts unpaid.
        Intent page = payAndWaitForThePage(pay, R.id.btnPayByWeb);
        assertEquals(ActWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.server.example/SvrUeb/PayOrder.aspx?id=2", page.getStringExtra("url"));
        assertEquals("付款", page.getStringExtra("title"));
        Map<String, Object> web = order("2");
        assertEquals("8", web.get("prdID"));
        assertEquals("ZHBPay", web.get("payType"));
        assertEquals("12", web.get("month"));
        assertEquals("13800000001", web.get("tj"));
        assertEquals("工作室", web.get("tag"));
        assertEquals(Boolean.FALSE, web.get("paid"));

        // through the Alipay client: the signed order goes to the SDK, which answers unpaid
        pay.findViewById(R.id.btnPayByClient).performClick();
        // The client route creates a third order with payType ZHBPayClient. The SDK's unpaid
        // answer shows 支付失败 and keeps the screen open.
        Waits.until("the Alipay answer", new Waits.Condition() {
            public boolean met() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(pay.isFinishing());
        assertEquals("ZHBPayClient", order("3").get("payType"));
        assertEquals(Boolean.FALSE, order("3").get("paid"));
        // Logging in again reloads the account's rights, so this check sees the state after the
        // failed payment: type 8 is still not valid.
        Accounts.logIn(pay, "13800000121", "secret15");
        assertFalse(PermissionUtil.isPowerValid(8, pay));

        // The back button closes the payment screen.
        pay.findViewById(R.id.backbtn).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void eachPaidModuleHasItsPromptAndRightsEndOnTheirDay() throws Exception {
        String uid = Accounts.register(backend, "13800000122", "杨八", "secret16");
        // One right has already ended and the other is still running, so only type 7 passes
        // isPowerValid; type 1 was never granted.
        backend.server.store.setPower(uid, 6, "2000/01/01");
        backend.server.store.setPower(uid, 7, "2099/12/31");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000122", "secret16");
        ActShowFunWWW screen = Robolectric.buildActivity(ActShowFunWWW.class).setup().get();

        assertFalse(PermissionUtil.isPowerValid(1, screen));
        assertFalse(PermissionUtil.isPowerValid(6, screen));
        assertTrue(PermissionUtil.isPowerValid(7, screen));

        // Types and names are paired by index; every prompt has the same title and names its own
        // module.
        int[] types = { 1, 2, 3, 4, 6, 7, 8 };
        String[] names = { "CRM", "营销助理", "团队管理", "知识汇", "视频讲保险", "费率通", "理财工作室" };
        for (int i = 0; i < types.length; i++) {
            PermissionUtil.showPurchaseDialog(screen, types[i]);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("该功能需要收费！", String.valueOf(shadowOf(prompt).getTitle()));
            assertEquals("您需要购买【" + names[i] + "】才能使用此功能！", String.valueOf(shadowOf(prompt).getMessage()));
            // The negative button dismisses each prompt, and after the looper runs, none of the
            // seven prompts has started a payment screen.
            prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
