/*
 * Checks the card activation form, which receives the holder's details as extras from
 * InsuranceCardMain. The test covers adding and removing card rows, checking for missing card
 * numbers, the confirmation summary, and a request sent to the fake backend. The backend keeps
 * every request in its insCards list. Without a login, nothing is added to that list. submit
 * confirms the dialog and then waits for the answer's toast, because the reply comes back
 * asynchronously.
 */
package net.velmeto.InsuranceCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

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
public class InsuranceCardActTest {
    /**
     * One backend for the class; its store is read directly to see what each request sent.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        Accounts.reset();
        // Clearing dialogs lets the null check below prove that failed validation opened no
        // dialog.
        ShadowAlertDialog.reset();
    }

    /** As InsuranceCardMain's 下一步 hands the holder on. */
    private static InsuranceCardAct open() {
        // The same extras that InsuranceCardMainTest expects the holder form to send.
        Intent intent = new Intent()
                .putExtra("name", "张三").putExtra("sex", "男").putExtra("marriage", "未婚")
                .putExtra("sfz", "440101199001011234").putExtra("tel", "13800000041")
                .putExtra("email", "zs@example.com").putExtra("provinces", "广东").putExtra("city", "广州")
                .putExtra("address", "广东-广州-天河路1号");
        intent.setClass(RuntimeEnvironment.getApplication(), InsuranceCardAct.class);
        return Robolectric.buildActivity(InsuranceCardAct.class, intent).setup().get();
    }

    /**
     * Fills one row's number and password fields, chosen by the pair of ids.
     */
    private static void card(InsuranceCardAct form, int number, int password, String num, String pwd) {
        ((EditText) form.findViewById(number)).setText(num);
        ((EditText) form.findViewById(password)).setText(pwd);
    }

    private static void submit(InsuranceCardAct form) throws Exception {
        form.findViewById(R.id.activationBtn).performClick();
        // The toast count is taken before confirming, so the wait below ends only on a toast
        // raised by this submission.
        final int toasts = ShadowToast.shownToastCount();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without this wait, the toast checks after submit could read an older message.
        Waits.until("the activation answer", new Waits.Condition() {
            public boolean met() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theCardsAreCheckedConfirmedAndSentForActivation() throws Exception {
        String uid = Accounts.register(backend, "13800000041", "张三", "secret1");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000041", "secret1");
        InsuranceCardAct form = open();

        // one row at first; 添加 shows up to five, 减少 hides and empties the last one
        assertEquals(View.GONE, form.findViewById(R.id.lin2).getVisibility());
        // Five clicks starting from one row end at five rows, not six, so adding stops at five.
        for (int i = 0; i < 5; i++) {
            form.findViewById(R.id.addBtn).performClick();
        }
        assertEquals(5, form.cardCount);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lin5).getVisibility());
        // Row 5 is filled so that the check below can show that removing it empties it.
        card(form, R.id.userName5, R.id.password5, "K5", "5");
        form.findViewById(R.id.reductionBtn).performClick();
        form.findViewById(R.id.reductionBtn).performClick();
        // Three removals take the form from five rows to two, hiding rows 3 to 5.
        form.findViewById(R.id.reductionBtn).performClick();
        assertEquals(2, form.cardCount);
        assertEquals(View.GONE, form.findViewById(R.id.lin5).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.lin3).getVisibility());
        assertEquals("", ((EditText) form.findViewById(R.id.userName5)).getText().toString());

        // every shown card needs its number
        form.findViewById(R.id.activationBtn).performClick();
        // Rows are checked in order, and the first empty number shown is reported.
        assertEquals("请输入卡号1", ShadowToast.getTextOfLatestToast());
        card(form, R.id.userName1, R.id.password1, "BX2024001", "123456");
        form.findViewById(R.id.activationBtn).performClick();
        assertEquals("请输入卡号2", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        card(form, R.id.userName2, R.id.password2, "BX2024002", "654321");

        // the summary shows the holder and the count; 确认 sends them
        form.findViewById(R.id.activationBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        String summary = ((TextView) shadowOf(confirm).getView().findViewById(R.id.textview)).getText().toString();
        assertTrue(summary, summary.startsWith("我的U账号:  " + uid + "\n姓名:   张三\n"));
        assertTrue(summary, summary.contains("地址: 广东-广州-天河路1号\n激活卡数:   2张"));
        // Clears the summary dialog so that submit finds the one opened by its own click.
        ShadowAlertDialog.reset();
        submit(form);

        // the server knows none of these cards: the request is kept and refused
        assertEquals("卡号或密码错误", ShadowToast.getTextOfLatestToast());
        List<Object> requests = (List<Object>) backend.server.store.db.get("insCards");
        // The newest request sits at the end of the list.
        Map<String, Object> request = (Map<String, Object>) requests.get(requests.size() - 1);
        assertEquals(uid, request.get("uid"));
        assertEquals("张三", request.get("name"));
        assertEquals("440101199001011234", request.get("sfz"));
        // Only the two visible rows are sent, in row order.
        assertEquals("[BX2024001, BX2024002]", String.valueOf(request.get("cards")));
        assertEquals("refused", request.get("result"));
        assertFalse(form.isFinishing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void withoutALoginNothingIsSent() throws Exception {
        List<Object> requests = (List<Object>) backend.server.store.db.get("insCards");
        // The list may not exist yet if no request has been stored, so null counts as zero.
        int before = requests == null ? 0 : requests.size();
        InsuranceCardAct form = open();
        card(form, R.id.userName1, R.id.password1, "BX2024009", "123456");
        submit(form);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        requests = (List<Object>) backend.server.store.db.get("insCards");
        // Without a login the request never reaches the store, so the count does not change.
        assertEquals(before, requests == null ? 0 : requests.size());
    }
}
