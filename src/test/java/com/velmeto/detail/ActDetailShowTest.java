/*
 * Tests the contact-record browser ActDetailShow as opened from the all tab of the contact
 * history. Setup seeds two customers and three records (a visit, a call and an SMS), each with a
 * later time than the one before, so the tab lists them newest first. One test pages with
 * rightpager and leftpager, checking each page's fields and the intents its buttons start. The
 * other deletes through the confirm dialog and checks which rows go. It then hands the deletions
 * back to the history with result code 1, and deletes until nothing is left, which closes the
 * browser.
 */
package com.velmeto.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeto.CustomView.TabListPager;
import com.velmeto.Views.ActCusContactList;
import com.velmeto.Views.LookImageActivity;
import com.velmeto.Views.SMSChatActivity;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.ContactRows;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.cache.ObjectCache;
import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;
import net.velmeto.Workphone.MakingACallAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ActDetailShowTest {

    long zhang, li;
    /**
     * The history screen and the intent it started are kept so the browser's result can be
     * delivered back to that same screen.
     */
    ActCusContactList records;
    Intent opened;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000818");
        zhang = Customers.add("张三", "13900000001", 1, "", "zs", null);
        li = Customers.add("李四", "13900000002", 1, "", "ls", null);
        // The page later shows this description as "带资料 谈续保": the part before "&" and the part
        // after ":", joined by a space.
        ContactRows.visit(1, 11, zhang, "张三", "2024-03-10 09:00:00", "带资料&预约详情:谈续保");
        ContactRows.call(2, 21, li, "李四", "13900000002", "2024-03-11 10:00:00", 75, 2, "");
        ContactRows.sms(3, 31, zhang, "张三", "13900000001", "2024-03-12 08:00:00", "生日快乐");
    }

    /** Opens record i of the 全部 tab of the contact history, as a tap there does. */
    private ActDetailShow open(int i) {
        records = Robolectric.buildActivity(ActCusContactList.class,
                new Intent(RuntimeEnvironment.getApplication(), ActCusContactList.class)).setup().get();
        ListView all = ((TabListPager) records.findViewById(R.id.tabListPager)).getListView(0);
        // A freshly built row view goes through the list's click listener as a real tap would,
        // with position i and id 1.
        all.performItemClick(all.getAdapter().getView(i, null, all), i, 1);
        opened = shadowOf(records).getNextStartedActivity();
        return Robolectric.buildActivity(ActDetailShow.class, opened).setup().get();
    }

    private static String text(ActDetailShow show, int id) {
        return ((TextView) show.findViewById(id)).getText().toString();
    }

    private static View page(ActDetailShow show) {
        // The adapter keeps one view per position, and position is the page on screen.
        return show.adapter.views.get(show.position);
    }

    @Test
    public void theRecordsArePagedAndEachPageCallsTextsOrOpensItsCustomer() {
        // newest first: the SMS, the call, the visit
        ActDetailShow show = open(1);
        assertEquals("2/3", text(show, R.id.tvIndex));
        assertEquals("电话", text(show, R.id.tvType));
        View call = page(show);
        assertEquals("李四", ((TextView) call.findViewById(R.id.tvName)).getText().toString());
        assertEquals("13900000002", ((TextView) call.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("75", ((TextView) call.findViewById(R.id.tvLen)).getText().toString());
        call.findViewById(R.id.ibPhone).performClick();
        Intent dial = shadowOf(show).getNextStartedActivity();
        assertEquals(MakingACallAct.class.getName(), dial.getComponent().getClassName());
        assertEquals("13900000002", dial.getStringExtra("callTel"));

        // The click handler is called directly, and idling the main looper lets the page move and
        // the index label update.
        show.rightpager(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", text(show, R.id.tvIndex));
        assertEquals("拜访", text(show, R.id.tvType));
        View visit = page(show);
        assertEquals("带资料 谈续保", ((TextView) visit.findViewById(R.id.tvDesc)).getText().toString());
        visit.findViewById(R.id.btnMedia).performClick();
        Intent media = shadowOf(show).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), media.getComponent().getClassName());
        // The visit was seeded with 11 as its second argument, and that value comes back as rsid.
        assertEquals(11, media.getLongExtra("rsid", 0));
        visit.findViewById(R.id.btnCusInfo).performClick();
        assertEquals(CusMsgTabActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        assertEquals(zhang, CustomerMainAct.selectedCustomerId);
        // no page after the last
        show.rightpager(null);
        assertEquals("3/3", text(show, R.id.tvIndex));

        show.leftpager(null);
        show.leftpager(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/3", text(show, R.id.tvIndex));
        assertEquals("短信", text(show, R.id.tvType));
        View sms = page(show);
        assertEquals("生日快乐", ((TextView) sms.findViewById(R.id.tvContent)).getText().toString());
        sms.findViewById(R.id.ibSms).performClick();
        Intent chat = shadowOf(show).getNextStartedActivity();
        assertEquals(SMSChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(zhang + "", chat.getStringExtra("ID0"));
        // The chat screen gets the customer id as ID0 and the phone number under "text".
        assertEquals("13900000001", chat.getStringExtra("text"));
    }

    @Test
    public void deleteAsksThenDropsTheRecordAndTheListForgetsIt() {
        ActDetailShow show = open(1);
        show.delete(null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive answer deletes; the idle lets the deletion and the page refresh
        // finish.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0;", UserDb.rows("select count(*) from SY_CallTelLog"));
        // The call's log row and its contact row 2 are gone. The visit moves into the deleted
        // position, so the label reads 2/2.
        assertEquals("1;3;", UserDb.rows("select ID0 from SY_CusContact order by ID0"));
        assertEquals("2/2", text(show, R.id.tvIndex));
        assertEquals("拜访", text(show, R.id.tvType));

        // leaving hands the deleted record back; the history drops it from its tabs
        show.back(null);
        assertTrue(show.isFinishing());
        // Result code 1 tells the history that records were removed. After receiveResult, the
        // history has cleared the "removeBeans" cache entry and updated its all tab and tab 2.
        assertEquals(1, shadowOf(show).getResultCode());
        shadowOf(records).receiveResult(opened, 1, null);
        assertNull(ObjectCache.getInstance().get("removeBeans"));
        TabListPager tabs = (TabListPager) records.findViewById(R.id.tabListPager);
        assertEquals(2, tabs.getListView(0).getAdapter().getCount());
        assertEquals(0, tabs.getListView(2).getAdapter().getCount());

        // deleting the only record left closes the browser
        show = open(1);
        show.delete(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show.delete(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(show.isFinishing());
        assertEquals("0;", UserDb.rows("select count(*) from CRM_CusVisit"));
        assertEquals("0;", UserDb.rows("select count(*) from SY_SySMS"));
        assertEquals("", UserDb.rows("select ID0 from SY_CusContact"));
    }
}
