/*
 * Drives the tabbed plan wizard ActInsureAdviseMain through its four tab activities: initial data,
 * an amount per kind of cover, product picks per row, and the HTML preview with sharing. Each tab
 * is reached through getCurrentActivity, and currentTab shows whether a step's checks let it
 * advance. The helpers idle the main looper after each click, so work the click posted has run
 * before the screen is read. The first test builds a whole plan and shares it through the server
 * after a right is granted. The second test checks that a malformed amount keeps the wizard on the
 * plan tab.
 */
package cn.com.lorbenor.InsuranceFee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.FeeDb;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmm.testing.Waits;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ActInsureAdviseMainTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Runs everything queued on the main looper. Every helper calls it after a click, so tab
     * changes and dialogs are in place before the next lookup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void next(ActInsureAdviseMain main) {
        // The wizard's shared next button, which runs the current tab's checks before moving on.
        main.findViewById(R.id.btn_next).performClick();
        idle();
    }

    /**
     * Takes an Activity because each tab is its own activity with its own views.
     */
    private static void type(android.app.Activity tab, int id, String text) {
        ((EditText) tab.findViewById(id)).setText(text);
    }

    /** Picks the first product of the company for row, as the row's 选择产品 button and the picker do. */
    private static String pick(ActInsureAdviseMake make, int company, int row) {
        ((Spinner) make.findViewById(R.id.spICC)).setSelection(company);
        // The spinner index picks the company before the row's button opens the picker.
        idle();
        ListView list = (ListView) make.findViewById(R.id.listViewRateMake);
        // The row view is built through the list adapter with no recycled view. The row index
        // matches the cover order of the amount boxes, so row 2 takes the amount typed in box 2.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btnSelIns).performClick();
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((GridView) picker.findViewById(R.id.gv_prd)).performItemClick(null, 0, 0);
        idle();
        // Copies, fee and amount are read from the picker before OK closes it, joined by single
        // spaces.
        String shown = ((TextView) picker.findViewById(R.id.copiesNum)).getText() + " "
                + ((TextView) picker.findViewById(R.id.feeTextView)).getText() + " "
                + ((TextView) picker.findViewById(R.id.baoeTextView)).getText();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shown;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPlanIsMadeFromTheNeedsAndTheChosenProductsThenShownAndShared() throws Exception {
        Accounts.reset();
        Application app = RuntimeEnvironment.getApplication();
        String uid = Accounts.register(backend, "13800001103", "计划", "secret12");
        Accounts.logIn(app, "13800001103", "secret12");
        FeeDb.install();

        // 综合保障建议 from the list of advice types
        ActInsureAdviseList types = Robolectric.buildActivity(ActInsureAdviseList.class).setup().get();
        GroupLists.tap((CtrlGroupList) types.findViewById(R.id.ctrlGroupList1), 1);
        Intent start = shadowOf(app).getNextStartedActivity();
        // Item 1 passes type 1, and the second test starts the wizard with the same extra.
        assertEquals(1, start.getIntExtra("type", 0));
        ActInsureAdviseMain main = Robolectric.buildActivity(ActInsureAdviseMain.class, start).setup().get();
        // Idling after setup lets the first tab activity load before it is looked up.
        idle();

        // 初始化: the age is checked against the plan's range
        ActInsureAdviseInit init = (ActInsureAdviseInit) main.getCurrentActivity();
        type(init, R.id.boxAge, "70");
        next(main);
        // Age 70 fails the range check, and currentTab staying 0 shows the wizard did not advance.
        assertEquals("年龄应该在18-60之间！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.currentTab);
        type(init, R.id.boxAge, "30");
        type(init, R.id.boxName, "王先生的保障计划");
        next(main);

        // 方案计划: one amount for each kind of cover, none left out
        ActInsureAdvisePlan plan = (ActInsureAdvisePlan) main.getCurrentActivity();
        assertEquals("意外医疗", ((TextView) plan.findViewById(R.id.txtInsName6)).getText().toString());
        assertEquals("元", ((TextView) plan.findViewById(R.id.txtInsFeeUnit5)).getText().toString());
        // Only the seven rows 0 to 6 are shown for this plan, matching the seven boxes filled
        // below.
        assertEquals(View.GONE, plan.findViewById(R.id.trIns7).getVisibility());
        next(main);
        // The first empty box, boxInsFee0, is the 定期寿险 amount, so its message comes first.
        assertEquals("定期寿险保障金额未填写！", ShadowToast.getTextOfLatestToast());
        int[] boxes = { R.id.boxInsFee0, R.id.boxInsFee1, R.id.boxInsFee2, R.id.boxInsFee3, R.id.boxInsFee4,
                R.id.boxInsFee5, R.id.boxInsFee6 };
        // Box 2 and box 3 are entered in 万, so "20" and "6" become 200000 and 60000 in the picks
        // and 20万 and 6万 in the preview. Box 5 is shown in 元.
        String[] amounts = { "50", "100", "20", "6", "5", "100", "2" };
        for (int i = 0; i < boxes.length; i++) {
            type(plan, boxes[i], amounts[i]);
        }
        next(main);
        // Tab 2 is only reached once every box holds a number.
        assertEquals(2, main.currentTab);

        // 方案定制: at least one product; 大病保险 from 泰康人寿, 养老年金 from 中国人寿
        ActInsureAdviseMake make = (ActInsureAdviseMake) main.getCurrentActivity();
        next(main);
        // Next with no product chosen is refused.
        assertEquals("您至少应该选择一个保险产品！。", ShadowToast.getTextOfLatestToast());
        // 200000 in copies of 50000: 4, each 2079 for a man of 30 over 10 years
        assertEquals("4份 8316.0 200000.0", pick(make, 4, 2));
        // 60000 in copies of 1200: 50, each 1870 from 55
        assertEquals("50份 93500.0 60000.0", pick(make, 1, 3));
        next(main);

        // 方案预览: the HTML plan
        assertEquals(3, main.currentTab);
        ActInsureAdviseShow show = (ActInsureAdviseShow) main.getCurrentActivity();
        // The preview is the HTML handed to loadDataWithBaseURL, checked by substrings so the
        // layout around the rows can vary.
        String html = shadowOf(show.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<tr><td>大病保险</td><td>20万</td>"));
        assertTrue(html, html.contains("<tr><td>养老年金</td><td>6万</td>"));
        assertTrue(html, html.contains("<td>大病保险</td><td>泰康健康无忧</td><td>10</td><td></td><td>年交</td><td>8316.0</td><td>200000.0</td>"));
        assertTrue(html, html.contains("<td>养老年金</td><td>国寿鑫享</td><td>10</td><td>55岁领取</td><td>基本款</td><td>93500.0</td><td>60000.0</td>"));
        // The next button is hidden on the last tab.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_next).getVisibility());

        // sharing needs 费率通
        show.findViewById(R.id.fxbtn1).performClick();
        // Without the right, sharing only shows this dialog.
        assertEquals("您需要购买【费率通】才能使用此功能！",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The right is set on the server and the user logs in again, and only after that login
        // does the share go through.
        backend.server.store.setPower(uid, 7, "2099/12/31");
        Accounts.logIn(app, "13800001103", "secret12");
        show.findViewById(R.id.fxbtn1).performClick();
        // A final copy of the application for the anonymous condition.
        final Application a = app;
        // The chooser is polled for because it appears only after the plan is saved at the server,
        // and that record's id 1 is in the shared link.
        Waits.until("the share chooser", new Waits.Condition() {
            public boolean met() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose text is the share link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.server.example/WebPH/Share/Advise.aspx?id=1", send.getStringExtra(Intent.EXTRA_TEXT));
        // The server's "advices" map, keyed "1", holds this user's plan with the chosen product in
        // content1.
        Map<String, Object> advice = (Map<String, Object>) ((Map<String, Object>) backend.server.store.db.get("advices")).get("1");
        assertEquals(uid, String.valueOf(advice.get("uid")));
        assertTrue(String.valueOf(advice.get("content1")).contains("国寿鑫享"));
        assertEquals("1", String.valueOf(advice.get("type0")));
    }

    @Test
    public void anAmountThatIsNotANumberIsRefused() throws Exception {
        ActInsureAdviseMain main = Robolectric.buildActivity(ActInsureAdviseMain.class,
                new Intent(RuntimeEnvironment.getApplication(), ActInsureAdviseMain.class).putExtra("type", 1)).setup().get();
        idle();
        ActInsureAdviseInit init = (ActInsureAdviseInit) main.getCurrentActivity();
        type(init, R.id.boxAge, "30");
        type(init, R.id.boxName, "王先生的保障计划");
        next(main);

        // a lone "." in 定期寿险 is refused with a message and the plan stays open
        ActInsureAdvisePlan plan = (ActInsureAdvisePlan) main.getCurrentActivity();
        int[] boxes = { R.id.boxInsFee0, R.id.boxInsFee1, R.id.boxInsFee2, R.id.boxInsFee3, R.id.boxInsFee4,
                R.id.boxInsFee5, R.id.boxInsFee6 };
        // Only the first box holds a lone ".", and every other amount is valid.
        String[] amounts = { ".", "100", "20", "6", "5", "100", "2" };
        for (int i = 0; i < boxes.length; i++) {
            type(plan, boxes[i], amounts[i]);
        }
        next(main);
        assertEquals("定期寿险保障金额格式不正确！", ShadowToast.getTextOfLatestToast());
        // currentTab 1 shows the plan tab stayed open.
        assertEquals(1, main.currentTab);
    }
}
