/*
 * Drives the three-tab SMS scheduler end to end under Robolectric. agent() seeds a logged-in
 * account, three customers born this month, one policy and the templates. open() then enters
 * SmsTabAct the way the birthday or policy manager's button does. Each test walks tab01
 * (customers), tab02 (templates) and tab03 (days and hour) with the tab bar's next and back
 * buttons, confirms, and reads the queued rows back from SY_SySMS. Expected dates are built from
 * the current year and month, so they hold on any day of the month.
 */
package net.velmeto.bufenSms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeto.Views.BirthdayMagAct;
import com.velmeto.Views.RenewalMagActivity;
import com.velmeto.sms.LookSmsSend;

import cn.com.dalveria.util.AppUtils;

import java.util.Calendar;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmmsvr.SvrMain;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 生日/续期短信 (from 生日管理 and 保单管理): the customers whose birthday or renewal is due, a
 * template (the server's system templates come first) and "N days ahead at H o'clock" put one
 * message per customer into the app's SMS queue, timed from that customer's own date.
 */
@RunWith(AppTestRunner.class)
public class SmsTabActTest {
    /**
     * One backend serves every test in the class, and each test registers under its own phone
     * number.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Captured once when the class loads, and every expected date below is built from it. MONTH
     * adds 1 because Calendar.MONTH counts from 0, and it pads to two digits, so March gives "03"
     * to match the yyyy-MM-dd strings stored in the database.
     */
    static final Calendar NOW = Calendar.getInstance();
    static final int YEAR = NOW.get(Calendar.YEAR);
    static final String MONTH = String.format("%02d", NOW.get(Calendar.MONTH) + 1);

    /**
     * Row ids returned by Customers.add in agent(). The expected SY_SySMS rows start with them,
     * and the year-end test attaches a second policy to li.
     */
    static long zhang;
    static long li;

    /**
     * With paid false, setPower is skipped, so the account lacks the right that the last test
     * checks for. That test later grants it through the stored Power2 value instead.
     */
    private static void agent(String tel, boolean paid) throws Exception {
        Accounts.reset();
        String uid = Accounts.register(backend, tel, "王经理", "secret10");
        if (paid) {
            backend.server.store.setPower(uid, 2, "2099/12/31");
        }
        Accounts.logIn(RuntimeEnvironment.getApplication(), tel, "secret10");
        // TempAct's selection is static, so a template picked in an earlier test would otherwise
        // still count as chosen when this test reaches the third tab.
        TempAct.selectedTemplateId = 0;
        // this month: 张三 on the 5th (policy renewed on the 25th), 李四 on the 20th, 王五 on the 28th
        zhang = Customers.add("张三", "13900000001", 1, "", "zs", "1980-" + MONTH + "-05");
        // The third argument is 1 for 张三 and 2 for 李四, and the expected texts address them as 张先生
        // and 李女士.
        li = Customers.add("李四", "13900000002", 2, "小李", "ls", "1990-" + MONTH + "-20");
        Customers.add("王五", "13900000003", 1, "", "ww", "1970-" + MONTH + "-28");
        // Policy 11 belongs to 张三, and its InsDate falls on the 25th of this month. The renewal
        // test counts back from that day and expects it as the 【缴费时间】 text.
        UserDb.exec("insert into CRM_Insurance(ID0,cus_id,name0,name1,InsType,InsDate,InsCost,last_fee_date,InsCo,ins_IDNO,[desc],edit_type,born_time,InsTimeLimit,InsTimeLimitTp)"
                + " values(11,?,'张三','张三','平安福','2020-" + MONTH + "-25 00:00:00',3600,'2030-01-01 00:00:00','平安','','年缴',1,'1980-" + MONTH + "-05 00:00:00',20,1)", zhang);
        // the server's system template (synced into SY_SYSMSTmplet_S) and the agent's own ones
        UserDb.exec("insert into SY_SYSMSTmplet_S(ID0,name0,type0,content0,edit_type) values(1,'生日祝福',7,'【姓称谓】，祝您【岁数】岁生日快乐！',0)");
        // The birthday list shows the agent's type0 7 row and the renewal list its type0 8 row,
        // while the system row from SY_SYSMSTmplet_S shows in both. The titles the lists display
        // are not these name0 values.
        UserDb.exec("insert into SY_SYSMSTmplet(ID0,name0,type0,content0,edit_type) values(101,'生日',7,'【昵称】生日快乐',1)");
        UserDb.exec("insert into SY_SYSMSTmplet(ID0,name0,type0,content0,edit_type) values(102,'续期',8,'【姓名】，您的【保险产品名称】保费【产品保费】元将于【缴费时间】缴费。',1)");
    }

    /** Opens the sending from the 发送短信 button of 生日管理 or 保单管理, as the app does. */
    private static SmsTabAct open(Class<? extends Activity> manager) {
        Intent from = new Intent(RuntimeEnvironment.getApplication(), manager);
        from.putExtra("isnotif", 0);
        // setup() takes the manager through create, start and resume, so its list and sendSms
        // button exist before the click.
        Activity list = Robolectric.buildActivity(manager, from).setup().get();
        list.findViewById(R.id.sendSms).performClick();
        // The click only records the started intent. Building SmsTabAct from that same intent is
        // what carries over the extras the manager put on it.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SmsTabAct.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SmsTabAct.class, intent).setup().get();
    }

    /**
     * Renders each adapter position with a null convertView, so every row is freshly inflated. It
     * joins the chosen TextView's text with a trailing ';', e.g. "张三;李四;", and an empty adapter
     * gives "".
     */
    private static String rows(ListView list, int textId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText()).append(';');
        }
        return out.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void birthdayWishesGoOutDaysBeforeEachBirthday() throws Exception {
        agent("13800000501", true);
        SmsTabAct tabs = open(BirthdayMagAct.class);
        // Pins SvrMain.retryCount after the birthday screen opens; the renewal path expects 0
        // instead.
        assertEquals(1, SvrMain.retryCount);

        // everyone with a birthday this month is chosen (the list starts at the next birthday); 王五 is let go
        CusAct cus = (CusAct) tabs.getLocalActivityManager().getActivity("tab01");
        // All three customers start selected. The list order follows the next coming birthday, so
        // it depends on today and is checked only as a set.
        ListView customers = (ListView) cus.findViewById(R.id.mylistview);
        String names = rows(customers, R.id.stextview);
        assertEquals(3, names.split(";").length);
        assertTrue(names, names.contains("张三;") && names.contains("李四;") && names.contains("王五;"));
        // 王五's position is looked up rather than fixed because of that date-dependent order.
        // Clicking an already chosen row unselects it.
        int wang = java.util.Arrays.asList(names.split(";")).indexOf("王五");
        customers.performItemClick(null, wang, wang);

        // the system template first, not editable; then the agent's own birthday template
        tabs.findViewById(R.id.nextBtn).performClick();
        // Each tab's activity is fetched from the LocalActivityManager by its tag.
        TempAct temp = (TempAct) tabs.getLocalActivityManager().getActivity("tab02");
        ListView templates = (ListView) temp.findViewById(R.id.listview);
        assertEquals("生日祝福(系统模板);生日祝福;", rows(templates, R.id.titleView));
        assertEquals(View.INVISIBLE, templates.getAdapter().getView(0, null, templates).findViewById(R.id.editbtn).getVisibility());
        // Position 0 is the system template, whose placeholders are filled per customer below.
        templates.performItemClick(null, 0, 0);

        tabs.findViewById(R.id.nextBtn).performClick();
        TimeAct time = (TimeAct) tabs.getLocalActivityManager().getActivity("tab03");
        // The customer field lists the remaining names joined by ", " and keeps the trailing
        // separator. For example, names "张三;王五;李四;" gives "张三, 李四, ".
        assertEquals(names.replace("王五;", "").replace(";", ", "), text(time, R.id.edittext1));
        assertEquals("【姓称谓】，祝您【岁数】岁生日快乐！", text(time, R.id.edittext2));
        ((TextView) time.findViewById(R.id.editDay)).setText("3");
        ((TextView) time.findViewById(R.id.editHours)).setText("9");
        // The dialog's body echoes the customers, the template text and the timing; its positive
        // button does the queuing.
        time.findViewById(R.id.submitbtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发送客户: " + text(time, R.id.edittext1) + "\n\n短信模板: 【姓称谓】，祝您【岁数】岁生日快乐！\n\n发送时间: 按照客户到期时间提前3天 在9点发送",
                ((TextView) confirm.findViewById(R.id.textview)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains what the positive button posted, so the inserts and the toast are done before the
        // table is read.
        ShadowLooper.idleMainLooper();

        // One row per chosen customer, with 王五 absent. Sending 3 days ahead of each customer's own
        // birthday at hour 9 turns the 5th into the 2nd and the 20th into the 17th, both at
        // 09:00:00. 【岁数】 is the current year minus the birth year, bSend starts at 0, and type0 is
        // 2.
        assertEquals(zhang + "|张三|13900000001|张先生，祝您" + (YEAR - 1980) + "岁生日快乐！|" + YEAR + "-" + MONTH + "-02 09:00:00|0|2;"
                + li + "|李四|13900000002|李女士，祝您" + (YEAR - 1990) + "岁生日快乐！|" + YEAR + "-" + MONTH + "-17 09:00:00|0|2;",
                UserDb.rows("select cus_id,tgName,tels,cont,sendTime,bSend,type0 from SY_SySMS order by cus_id"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Once queued, SmsTabAct goes on to LookSmsSend with flage 1.
        Intent look = shadowOf((Activity) tabs).getNextStartedActivity();
        assertEquals(LookSmsSend.class.getName(), look.getComponent().getClassName());
        assertEquals(1, look.getIntExtra("flage", 0));
    }

    @Test
    public void renewalNoticesGoOutDaysBeforeEachPolicyDate() throws Exception {
        agent("13800000502", true);
        SmsTabAct tabs = open(RenewalMagActivity.class);
        assertEquals(0, SvrMain.retryCount);
        CusAct cus = (CusAct) tabs.getLocalActivityManager().getActivity("tab01");
        // Only 张三 is listed, because policy 11 is the only policy seeded.
        assertEquals("张三;", rows((ListView) cus.findViewById(R.id.mylistview), R.id.stextview));

        tabs.findViewById(R.id.nextBtn).performClick();
        TempAct temp = (TempAct) tabs.getLocalActivityManager().getActivity("tab02");
        ListView templates = (ListView) temp.findViewById(R.id.listview);
        assertEquals("生日祝福(系统模板);续期通知;", rows(templates, R.id.titleView));
        // Position 1 is the agent's renewal template, after the system row.
        templates.performItemClick(null, 1, 1);

        tabs.findViewById(R.id.nextBtn).performClick();
        TimeAct time = (TimeAct) tabs.getLocalActivityManager().getActivity("tab03");
        ((TextView) time.findViewById(R.id.editDay)).setText("7");
        ((TextView) time.findViewById(R.id.editHours)).setText("10");
        time.findViewById(R.id.submitbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // 【姓名】, 【保险产品名称】 and 【产品保费】 come from policy 11. 【缴费时间】 is the month without its leading
        // zero plus the day, so MONTH "03" prints 3月25号. Seven days before the 25th at hour 10
        // gives the 18th at 10:00:00.
        assertEquals(zhang + "|张三|张三，您的平安福保费3600元将于" + Integer.parseInt(MONTH) + "月25号缴费。|" + YEAR + "-" + MONTH + "-18 10:00:00|0;",
                UserDb.rows("select cus_id,tgName,cont,sendTime,bSend from SY_SySMS"));
    }

    @Test
    public void aRenewalDueAfterNewYearIsTimedInThatYear() throws Exception {
        agent("13800000504", true);
        // 李四's policy falls due two months on, which in November or December is next year
        Calendar due = Calendar.getInstance();
        // Day 10 is set first so that adding two months never clamps the day, as the 31st moved
        // into a shorter month would be.
        due.set(Calendar.DAY_OF_MONTH, 10);
        due.add(Calendar.MONTH, 2);
        // Only due's month goes into InsDate, padded by %tm. The policy year 2019 plays no part in
        // the timing, as the expected row shows.
        UserDb.exec("insert into CRM_Insurance(ID0,cus_id,name0,name1,InsType,InsDate,InsCost,last_fee_date,InsCo,ins_IDNO,[desc],edit_type,born_time,InsTimeLimit,InsTimeLimitTp)"
                + " values(12,?,'李四','李四','平安福','2019-" + String.format("%tm", due) + "-10 00:00:00',1200,'2030-01-01 00:00:00','平安','','年缴',1,'1990-01-01 00:00:00',20,1)", li);
        SmsTabAct tabs = open(RenewalMagActivity.class);
        tabs.findViewById(R.id.nextBtn).performClick();
        TempAct temp = (TempAct) tabs.getLocalActivityManager().getActivity("tab02");
        ((ListView) temp.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // Customers stay as preselected, and position 1 is the renewal template.
        tabs.findViewById(R.id.nextBtn).performClick();
        TimeAct time = (TimeAct) tabs.getLocalActivityManager().getActivity("tab03");
        ((TextView) time.findViewById(R.id.editDay)).setText("3");
        ((TextView) time.findViewById(R.id.editHours)).setText("9");
        time.findViewById(R.id.submitbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Three days back from the 10th is the 7th of due's month. %tF prints due's own year, so a
        // due month of January or February expects the following year.
        due.add(Calendar.DAY_OF_MONTH, -3);
        assertEquals(String.format("%tF 09:00:00;", due), UserDb.rows("select sendTime from SY_SySMS where cus_id=?", li + ""));
    }

    @Test
    public void emptyChoicesAreAskedForAndSendingNeedsTheRight() throws Exception {
        agent("13800000503", false);
        UserDb.exec("update CRM_Customer set born_time='1900-01-01 00:00:00'");
        // nobody has a birthday this month: the sending closes at once
        SmsTabAct none = open(BirthdayMagAct.class);
        // After every customer's born_time is overwritten, opening shows this toast and tab01 is
        // finishing.
        assertEquals("本月没有客户过生日", ShadowToast.getTextOfLatestToast());
        assertTrue(none.getLocalActivityManager().getActivity("tab01").isFinishing());

        // Only 张三 gets a birthday this month back, so the next opening lists just him.
        UserDb.exec("update CRM_Customer set born_time='1980-" + MONTH + "-05 00:00:00' where ID0=?", zhang);
        SmsTabAct tabs = open(BirthdayMagAct.class);
        CusAct cus = (CusAct) tabs.getLocalActivityManager().getActivity("tab01");
        ((ListView) cus.findViewById(R.id.mylistview)).performItemClick(null, 0, 0);
        // The row click unselected the preselected 张三, so two next clicks reach tab03 with no
        // customer and no template chosen.
        tabs.findViewById(R.id.nextBtn).performClick();
        tabs.findViewById(R.id.nextBtn).performClick();
        TimeAct time = (TimeAct) tabs.getLocalActivityManager().getActivity("tab03");
        View send = time.findViewById(R.id.submitbtn);
        send.performClick();
        // The customer check runs before the template check.
        assertEquals("请选择客户!", ShadowToast.getTextOfLatestToast());

        time.findViewById(R.id.ivVoiceBtn).performClick();
        ((ListView) cus.findViewById(R.id.mylistview)).performItemClick(null, 0, 0);
        // Clicking 张三's row again selects him, so the missing template is what gets reported next.
        tabs.findViewById(R.id.nextBtn).performClick();
        tabs.findViewById(R.id.nextBtn).performClick();
        send.performClick();
        assertEquals("请选择短信模板!", ShadowToast.getTextOfLatestToast());

        // a chosen template without the paid 营销助理 right: the purchase prompt, nothing queued
        tabs.findViewById(R.id.upwardbtn).performClick();
        // The back button has returned to tab02; position 1 is the agent's birthday template.
        TempAct temp = (TempAct) tabs.getLocalActivityManager().getActivity("tab02");
        ((ListView) temp.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        tabs.findViewById(R.id.nextBtn).performClick();
        send.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该功能需要收费！", shadowOf(prompt).getTitle().toString());
        assertEquals("您需要购买【营销助理】才能使用此功能！", shadowOf(prompt).getMessage().toString());

        // with the right, the days and the hour are asked for
        AppUtils.saveStoredValue("syconfigure", "Power2", "2099-12-31", RuntimeEnvironment.getApplication());
        // The same button is clicked again, and the day and hour fields were never filled, so
        // sending stops at that check and SY_SySMS stays empty.
        send.performClick();
        assertEquals("请输入提醒天和小时", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserDb.rows("select * from SY_SySMS"));

        // every template deleted: the one row says so, also on a row the list hands back for reuse
        ListView list = (ListView) temp.findViewById(R.id.listview);
        // A row view made while templates still existed, handed back below as the convertView.
        View used = list.getAdapter().getView(1, null, list);
        UserDb.exec("delete from SY_SYSMSTmplet_S");
        UserDb.exec("delete from SY_SYSMSTmplet");
        tabs.findViewById(R.id.upwardbtn).performClick();
        // Passing the used view exercises the adapter's reuse path. The empty-list row must set
        // its own text and hide the edit button rather than keep the old template row's state.
        View row = list.getAdapter().getView(0, used, list);
        assertEquals("没有模板！", ((TextView) row.findViewById(R.id.textview)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.editbtn).getVisibility());
    }
}
