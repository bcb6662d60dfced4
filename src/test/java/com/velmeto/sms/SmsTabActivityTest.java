/*
 * Robolectric tests drive the bulk SMS screen through its three tabs (customer list, template
 * list, time picker) and check what its confirmation writes to SY_SySMS. Each test starts from
 * agentWithCustomers, which registers and logs in a user, then seeds three customers and two
 * templates. It then reaches the screen through openFromMenu, which follows the intent the menu
 * activity starts. The helpers rows and choose read the customer tab and drive the time tab.
 * Static fields on the tab classes, ChoolesCusAct.selectedIds and
 * ChooseTemplate.selectedTemplateId, carry the choices between tabs and survive from one test to
 * the next.
 */
package com.velmeto.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.listsildedel.SideBar;
import com.velmeto.Views.ConditionsActivity;
import com.velmeto.main.ActShowFunAst;

import cn.com.dalveria.browser.DateUtil;

import java.util.Date;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 短信群发 (营销助理 → 短信群发): customers, a template and a time are chosen on three tabs, and the
 * confirmation puts one message per customer, its tags filled, into the app's SMS queue (SY_SySMS,
 * bSend 0), which the background service sends when its time comes.
 */
@RunWith(AppTestRunner.class)
public class SmsTabActivityTest {
    /**
     * A class rule, so one fake server serves every test of the class; each test registers its own
     * phone number so their accounts do not collide.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Set by agentWithCustomers and used in the expected SY_SySMS rows, whose cus_id column must
     * match these customer ids.
     */
    static long zhang;
    static long li;

    /** Logs a user in (with or without the paid 营销助理 right) and gives him customers and templates. */
    private static void agentWithCustomers(String tel, boolean paid) throws Exception {
        Accounts.reset();
        String uid = Accounts.register(backend, tel, "王经理", "secret10");
        // Only the paid agent gets right 2 with an expiry far ahead; without it the last step of
        // sending shows the purchase prompt instead of queuing, as the last test checks.
        if (paid) {
            backend.server.store.setPower(uid, 2, "2099/12/31");
        }
        Accounts.logIn(RuntimeEnvironment.getApplication(), tel, "secret10");
        // The third argument picks the title that fills 【称谓】: in the first test 1 gives 先生 for 张三
        // and 2 gives 女士 for 李四. The fourth is the nickname; 张三 has none, so his 【昵称】 comes out as
        // 张先生, while 李四's is 小李.
        zhang = Customers.add("张三", "13900000001", 1, "", "zs", null);
        li = Customers.add("李四", "13900000002", 2, "小李", "ls", null);
        Customers.add("王五", "13900000003", 0, "", "ww", null);
        // Template 101 has type 5 and is the only one the template tab lists; 102 has type 7 and
        // is left out, which the first test checks with a count of 1.
        UserDb.exec("insert into SY_SYSMSTmplet(ID0,name0,type0,content0,edit_type) values(101,'问候',5,'【姓称谓】您好！【姓名】【称谓】，【昵称】',1)");
        UserDb.exec("insert into SY_SYSMSTmplet(ID0,name0,type0,content0,edit_type) values(102,'生日',7,'【姓名】生日快乐',1)");
        // The field is static, so it is zeroed here; otherwise a template picked in an earlier
        // test would survive and the "请选择短信模板!" check would not fire.
        ChooseTemplate.selectedTemplateId = 0;
    }

    /** Opens 短信群发 from the 营销助理 menu, as the app does. */
    private static SmsTabActivity openFromMenu() throws Exception {
        // The menu is built fully, and the entry with id 2 of its group list is tapped.
        // Robolectric does not start the next activity itself, so it is taken from the shadow and
        // built by hand with the same intent.
        ActShowFunAst ast = Robolectric.buildActivity(ActShowFunAst.class).setup().get();
        GroupLists.tap((CtrlGroupList) ast.findViewById(R.id.ctrlGroupList1), 2);
        Intent intent = shadowOf(ast).getNextStartedActivity();
        assertEquals(SmsTabActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SmsTabActivity.class, intent).setup().get();
    }

    /** What the customer list shows, row by row: headers in brackets, chosen customers with a star. */
    private static String rows(ChoolesCusAct cus) {
        ListView list = cus.listView;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.titlestxtview);
            if (title.getVisibility() == View.VISIBLE) {
                out.append('[').append(title.getText()).append(']');
            } else {
                out.append(((TextView) row.findViewById(R.id.stextview)).getText());
                // The star is looked up in the static selection by cus.customers[i], so this
                // relies on that array having one entry per adapter position, headers included.
                if (ChoolesCusAct.selectedIds.contains(Long.valueOf(cus.customers[i].recordId))) {
                    out.append('*');
                }
            }
            out.append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Opens the date and time dialog by tapping the time field, then sets both pickers and
     * confirms. Only hour and minute are set, so the seconds in the result are whatever the dialog
     * keeps, and callers read the field back instead of building the text.
     */
    private static void choose(String day, int hour, int minute, ChooseTimeAct time) {
        time.findViewById(R.id.edittext3).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        String[] ymd = day.split("-");
        ((DatePicker) picker.findViewById(R.id.dp)).updateDate(Integer.parseInt(ymd[0]),
                Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        TimePicker tp = (TimePicker) picker.findViewById(R.id.tp);
        tp.setHour(hour);
        tp.setMinute(minute);
        picker.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void queuesOneMessagePerChosenCustomerAtTheChosenTime() throws Exception {
        agentWithCustomers("13800000201", true);
        SmsTabActivity tabs = openFromMenu();

        ChoolesCusAct cus = (ChoolesCusAct) tabs.getLocalActivityManager().getActivity("tab01");
        ListView list = (ListView) cus.findViewById(R.id.listview);
        // Positions are 0 [L], 1 李四, 2 [W], 3 王五, 4 [Z], 5 张三, 6 [#]; the taps on 5 and 1 below
        // therefore pick 张三 and 李四.
        assertEquals("[L] 李四 [W] 王五 [Z] 张三 [#]", rows(cus));
        list.performItemClick(null, 5, 5);
        list.performItemClick(null, 1, 1);
        assertEquals("[L] 李四* [W] 王五 [Z] 张三* [#]", rows(cus));

        // The tab host's next button moves on to the template tab, whose activity is then fetched
        // by its tag.
        tabs.findViewById(R.id.nextBtn).performClick();
        ChooseTemplate template = (ChooseTemplate) tabs.getLocalActivityManager().getActivity("tab02");
        ListView templates = (ListView) template.findViewById(R.id.listview);
        // birthday and renewal templates belong to the birthday/renewal sending
        assertEquals(1, templates.getAdapter().getCount());
        templates.performItemClick(null, 0, 0);

        tabs.findViewById(R.id.nextBtn).performClick();
        ChooseTimeAct time = (ChooseTimeAct) tabs.getLocalActivityManager().getActivity("tab03");
        // Each chosen name is followed by ", ", the last one included.
        assertEquals("张三, 李四, ", ((TextView) time.findViewById(R.id.edittext1)).getText().toString());
        assertEquals("【姓称谓】您好！【姓名】【称谓】，【昵称】", ((TextView) time.findViewById(R.id.edittext2)).getText().toString());
        choose("2030-06-01", 9, 30, time);
        String chosen = ((TextView) time.findViewById(R.id.edittext3)).getText().toString();
        // Only the prefix is checked because the seconds are not set by choose; the full text is
        // kept in chosen for the later assertions.
        assertTrue(chosen, chosen.startsWith("2030-06-01 09:30:"));

        // the confirmation shows what is sent; 取消 queues nothing
        time.findViewById(R.id.submitbtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发送客户: 张三, 李四, \n\n短信模板: 【姓称谓】您好！【姓名】【称谓】，【昵称】\n\n发送时间: " + chosen,
                ((TextView) confirm.findViewById(R.id.textview)).getText().toString());
        // 取消 is pressed first; idling the main looper lets any posted work run before the table is
        // checked to be empty.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", UserDb.rows("select * from SY_SySMS"));

        time.findViewById(R.id.submitbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The second customer's message is due 20 seconds after the first: if chosen is 2030-06-01
        // 09:30:12, 李四 gets 09:30:32, so ordering by sendTime puts 张三 first.
        String second = DateUtil.formatDate(new Date(DateUtil.parseDate(chosen).getTime() + 20000));
        // The tags are filled per customer. For 张三 (title 先生, no nickname), 【姓称谓】 becomes 张先生,
        // 【姓名】 becomes 张三, 【称谓】 becomes 先生, and 【昵称】 falls back to 张先生. Each row is queued with
        // bSend 0, type0 2 and edit_type 1.
        assertEquals(zhang + "|张三|13900000001|张先生您好！张三先生，张先生|" + chosen + "|0|2|1;"
                + li + "|李四|13900000002|李女士您好！李四女士，小李|" + second + "|0|2|1;",
                UserDb.rows("select cus_id,tgName,tels,cont,sendTime,bSend,type0,edit_type from SY_SySMS order by sendTime"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // After a successful send the tab host starts LookSmsSend with flage 1.
        Intent look = shadowOf((Activity) tabs).getNextStartedActivity();
        assertEquals(LookSmsSend.class.getName(), look.getComponent().getClassName());
        assertEquals(1, look.getIntExtra("flage", 0));
    }

    @Test
    public void aChosenCustomerDeletedMeanwhileIsToldAndTheOthersAreStillQueued() throws Exception {
        agentWithCustomers("13800000204", true);
        SmsTabActivity tabs = openFromMenu();
        ChoolesCusAct cus = (ChoolesCusAct) tabs.getLocalActivityManager().getActivity("tab01");
        ListView list = (ListView) cus.findViewById(R.id.listview);
        list.performItemClick(null, 5, 5);
        list.performItemClick(null, 1, 1);
        tabs.findViewById(R.id.nextBtn).performClick();
        ChooseTemplate template = (ChooseTemplate) tabs.getLocalActivityManager().getActivity("tab02");
        ((ListView) template.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        tabs.findViewById(R.id.nextBtn).performClick();
        ChooseTimeAct time = (ChooseTimeAct) tabs.getLocalActivityManager().getActivity("tab03");
        choose("2030-06-01", 9, 30, time);
        String chosen = ((TextView) time.findViewById(R.id.edittext3)).getText().toString();

        // 李四 is deleted (e.g. by a sync) before the agent confirms
        UserDb.exec("delete from CRM_Customer where ID0=" + li);
        time.findViewById(R.id.submitbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Both toasts appear and the success one is the latest, so the warning comes first and the
        // send still goes on.
        assertTrue(ShadowToast.showedToast("客户已经被删除！"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // 张三 keeps the chosen time exactly; only later customers are shifted.
        assertEquals("张三|张先生您好！张三先生，张先生|" + chosen + ";",
                UserDb.rows("select tgName,cont,sendTime from SY_SySMS where cus_id=" + zhang));
    }

    @Test
    public void customersAreFoundBySearchConditionsAndLetters() throws Exception {
        agentWithCustomers("13800000202", true);
        SmsTabActivity tabs = openFromMenu();
        ChoolesCusAct cus = (ChoolesCusAct) tabs.getLocalActivityManager().getActivity("tab01");
        ListView list = cus.listView;
        TextView search = (TextView) cus.findViewById(R.id.serchedittext);
        View reset = cus.findViewById(R.id.allcurbtn);
        // The reset button stays hidden until a search narrows the list.
        assertEquals(View.INVISIBLE, reset.getVisibility());

        // initials are matched in order ("zs" → 张三), a Chinese text anywhere in the name
        search.setText("zs");
        // A filtered list shows no letter headers, only matching rows.
        assertEquals("张三", rows(cus));
        assertEquals(View.VISIBLE, reset.getVisibility());
        search.setText("李");
        assertEquals("李四", rows(cus));
        // 全选 takes what is shown; tapping a chosen row lets it go again
        cus.findViewById(R.id.allchoosebtn).performClick();
        assertEquals("李四*", rows(cus));
        // With headers gone, position 0 is 李四 itself.
        list.performItemClick(null, 0, 0);
        assertEquals("李四", rows(cus));
        search.setText("xyz");
        // A search with no match shows the empty-list text.
        assertEquals(View.VISIBLE, cus.findViewById(R.id.shownoCustext).getVisibility());
        reset.performClick();
        assertEquals("[L] 李四 [W] 王五 [Z] 张三 [#]", rows(cus));
        cus.findViewById(R.id.allchoosebtn).performClick();
        assertEquals("[L] 李四* [W] 王五* [Z] 张三* [#]", rows(cus));
        // 全选 on the full list picks all three customers and no headers.
        assertEquals(3, ChoolesCusAct.selectedIds.size());
        cus.findViewById(R.id.cancelbtn).performClick();
        assertEquals(0, ChoolesCusAct.selectedIds.size());

        // 条件搜索: the women among the customers
        cus.findViewById(R.id.search_cus_btn).performClick();
        // The request is started through the tab host, so it is read from the host's shadow;
        // request code 2 and the index extra 2 tie it to this customer tab.
        ShadowActivity.IntentForResult request = shadowOf((Activity) tabs).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        Intent conditions = request.intent;
        assertEquals(ConditionsActivity.class.getName(), conditions.getComponent().getClassName());
        assertEquals(2, conditions.getIntExtra("index", 0));
        ConditionsActivity form = Robolectric.buildActivity(ConditionsActivity.class, conditions).setup().get();
        ((RadioButton) form.findViewById(R.id.nv)).setChecked(true);
        form.findViewById(R.id.serchBtn).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // the tab host hands the result to the tab that asked for it (Robolectric keeps no target for a tab's request)
        cus.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals("李四", rows(cus));
        // While a condition search is active the text box is disabled, and its hint points to the
        // reset button.
        assertFalse(search.isEnabled());
        assertEquals("点击右边X开启", search.getHint().toString());
        reset.performClick();
        assertTrue(search.isEnabled());
        assertEquals("[L] 李四 [W] 王五 [Z] 张三 [#]", rows(cus));

        // the letter bar: with a long list, touching Z brings the Z customers to the top
        for (int i = 10; i < 40; i++) {
            // Thirty more customers with initials zz all fall under Z, making the list long enough
            // to scroll; reset reloads it from the database.
            Customers.add("周" + i, "", 1, "", "zz", null);
        }
        reset.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getFirstVisiblePosition());
        SideBar bar = (SideBar) cus.findViewById(R.id.sideBar);
        // The bar's height is split into 28 equal bands, and the touch lands in the middle of band
        // 26, which the test takes as Z.
        int band = bar.getMeasuredHeight() / 28;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, band * 26 + band / 2, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, band * 26 + band / 2, 0));
        ShadowLooper.idleMainLooper();
        // Position 4 is the [Z] header (after [L], 李四, [W], 王五), so the list now starts there.
        assertEquals(4, list.getFirstVisiblePosition());
    }

    @Test
    public void eachFieldIsAskedForAndSendingNeedsTheRight() throws Exception {
        // Unpaid agent: every check before the right still runs, but the send ends at the purchase
        // prompt.
        agentWithCustomers("13800000203", false);
        SmsTabActivity tabs = openFromMenu();
        ChoolesCusAct cus = (ChoolesCusAct) tabs.getLocalActivityManager().getActivity("tab01");
        // Both next taps skip choosing, so the time tab is reached with nothing selected.
        tabs.findViewById(R.id.nextBtn).performClick();
        tabs.findViewById(R.id.nextBtn).performClick();
        ChooseTimeAct time = (ChooseTimeAct) tabs.getLocalActivityManager().getActivity("tab03");
        View send = time.findViewById(R.id.submitbtn);
        send.performClick();
        assertEquals("请选择客户!", ShadowToast.getTextOfLatestToast());

        // 选择客户 goes back to the first tab
        time.findViewById(R.id.ivVoiceBtn).performClick();
        assertEquals(0, tabs.getTabHost().getCurrentTab());
        ((ListView) cus.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        tabs.findViewById(R.id.nextBtn).performClick();
        tabs.findViewById(R.id.nextBtn).performClick();
        send.performClick();
        assertEquals("请选择短信模板!", ShadowToast.getTextOfLatestToast());

        // 选择模板 goes to the template tab
        time.findViewById(R.id.button).performClick();
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        ChooseTemplate template = (ChooseTemplate) tabs.getLocalActivityManager().getActivity("tab02");
        ((ListView) template.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        tabs.findViewById(R.id.nextBtn).performClick();
        send.performClick();
        assertEquals("请选择发送时间!", ShadowToast.getTextOfLatestToast());

        // without the paid 营销助理 right nothing is queued: the purchase prompt comes
        choose("2030-06-01", 9, 30, time);
        send.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该功能需要收费！", shadowOf(prompt).getTitle().toString());
        assertEquals("您需要购买【营销助理】才能使用此功能！", shadowOf(prompt).getMessage().toString());
        assertEquals("", UserDb.rows("select * from SY_SySMS"));
    }
}
