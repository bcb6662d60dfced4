/*
 * Covers VoucherAct, the recharge-card screen that the call screen opens with cardFlag 1. Empty
 * fields are refused by toasts. A full card first fetches the bound phone and asks the user to
 * confirm it, and only then is the card sent to the server, which the test backend refuses. A
 * second test checks that the two sections fold from their arrows, and that a user with no bound
 * phone gets a toast and the screen closes. pay fills both fields and presses submit. Waits polls
 * because the server answers arrive off the main thread.
 */
package net.velmeto.Workphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class VoucherActTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Accounts.reset();
        // Clearing dialogs lets the waits below judge the latest dialog as one raised by this
        // test.
        ShadowAlertDialog.reset();
    }

    private static VoucherAct open() {
        // the call screen's 去充值 opens it with cardFlag 1
        Intent intent = new Intent().putExtra("cardFlag", 1);
        intent.setClass(RuntimeEnvironment.getApplication(), VoucherAct.class);
        return Robolectric.buildActivity(VoucherAct.class, intent).setup().get();
    }

    /**
     * Both fields are set before submit, so one call tries any pair of card and password, empty
     * ones included.
     */
    private static void pay(VoucherAct voucher, String card, String pwd) {
        ((EditText) voucher.findViewById(R.id.accountBox)).setText(card);
        ((EditText) voucher.findViewById(R.id.pasdBox)).setText(pwd);
        voucher.findViewById(R.id.subBtn).performClick();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRechargeCardGoesToTheServerAfterTheBoundPhoneIsConfirmedAndIsRefused() throws Exception {
        Accounts.register(backend, "13800000031", "赵六", "secret1");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000031", "secret1");
        final VoucherAct voucher = open();

        // The card number is checked first: with both fields empty, only the card toast shows.
        pay(voucher, "", "");
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        pay(voucher, "C100200", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        pay(voucher, "C100200", "888888");
        // The loading dialog is a ProgressDialog, which is itself an AlertDialog, so the wait
        // skips it and ends on the confirmation dialog.
        Waits.until("the bound phone", new Waits.Condition() {
            public boolean met() {
                return ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        });
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation title carries the bound phone the server returned.
        assertEquals("绑定的号码是13800000031", shadowOf(confirm).getTitle().toString());
        final int toasts = ShadowToast.shownToastCount();
        // The positive click queues its work, and idling the looper runs it, so the card request
        // starts before the wait.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Waits.until("the recharge answer", new Waits.Condition() {
            public boolean met() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        // billing never pays: the card is refused and no call-back account is opened
        assertEquals("充值卡号或密码错误", ShadowToast.getTextOfLatestToast());
        // cardTries gets one entry per attempt, so the last one is this card, sent as kind voip.
        List<Object> tries = (List<Object>) backend.server.store.db.get("cardTries");
        Map<String, Object> card = (Map<String, Object>) tries.get(tries.size() - 1);
        assertEquals("voip", card.get("kind"));
        assertEquals("C100200", card.get("card"));
        assertEquals("refused", card.get("result"));
        // The stored account and expiry stay empty after a refusal.
        assertEquals("", AppUtils.getStoredValue("workPhone", "account", voucher));
        assertEquals("", AppUtils.getStoredValue("workphone", "date", voucher));
        // A refused card leaves the screen open; only back closes it.
        assertFalse(voucher.isFinishing());
        voucher.findViewById(R.id.backbtn).performClick();
        assertTrue(voucher.isFinishing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anUnboundPhoneIsSentBackAndTheSectionsFold() throws Exception {
        String uid = Accounts.register(backend, "13800000032", "钱七", "secret1");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000032", "secret1");
        ((Map<String, Object>) ((Map<String, Object>) backend.server.store.db.get("users")).get(uid)).put("bound", false);
        final VoucherAct voucher = open();

        // the two sections fold and unfold from their arrows
        View body1 = voucher.findViewById(R.id.rlBody1);
        // Each arrow toggles its section, so two presses on ivHidd1 fold rlBody1 and then show it
        // again.
        voucher.findViewById(R.id.ivHidd1).performClick();
        assertEquals(View.GONE, body1.getVisibility());
        voucher.findViewById(R.id.ivHidd1).performClick();
        assertEquals(View.VISIBLE, body1.getVisibility());
        voucher.findViewById(R.id.ivHidd2).performClick();
        assertEquals(View.GONE, voucher.findViewById(R.id.rlBody2).getVisibility());

        final int toasts = ShadowToast.shownToastCount();
        pay(voucher, "C100300", "888888");
        Waits.until("the binding answer", new Waits.Condition() {
            public boolean met() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        assertEquals("还未绑定手机，请点击绑定账号", ShadowToast.getTextOfLatestToast());
        // only the loading dialog was shown, and it is gone
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the toast the screen finishes, so the user leaves the recharge screen.
        assertTrue(voucher.isFinishing());
    }
}
