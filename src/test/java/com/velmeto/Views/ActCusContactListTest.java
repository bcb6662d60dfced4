/*
 * Builds ActCusContactList over a test user's database seeded with two customers and three contact
 * records: one visit, one call and one text message. It then reads the TabListPager's four lists
 * through their adapters. Tab 0 holds all three records, newest first, tab 1 only the visit, tab 2
 * starts with the call and tab 3 with the message. Tapping a row opens ActDetailShow with the row
 * index and hands the tab's records over through the shared ObjectCache under beans. The delete
 * icon asks first, then removes the record from its own table and from SY_CusContact and refreshes
 * the tabs.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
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
import com.velmeto.detail.ActDetailShow;

import java.util.List;

import cn.com.dalveria.model.ServiceRecord;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.ContactRows;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.cache.ObjectCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ActCusContactListTest {

    /**
     * Built afresh by setUp before each test, so the removal in the delete test does not carry
     * over into the other test.
     */
    ActCusContactList act;
    TabListPager tabs;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000817");
        long zhang = Customers.add("张三", "13900000001", 1, "", "zs", null);
        long li = Customers.add("李四", "13900000002", 1, "", "ls", null);
        // The first number becomes the SY_CusContact ID0 and the second the record's own id, which
        // comes back as resultId (21 for the call).
        ContactRows.visit(1, 11, zhang, "张三", "2024-03-10 09:00:00", "带资料&预约详情:谈续保");
        // 75 is the call length in seconds, shown as the row content 通话75秒.
        ContactRows.call(2, 21, li, "李四", "13900000002", "2024-03-11 10:00:00", 75, 2, "");
        ContactRows.sms(3, 31, zhang, "张三", "13900000001", "2024-03-12 08:00:00", "张先生生日快乐，祝您身体健康万事如意");
        // 拜访 on the customer list
        act = Robolectric.buildActivity(ActCusContactList.class,
                new Intent(RuntimeEnvironment.getApplication(), ActCusContactList.class)).setup().get();
        tabs = (TabListPager) act.findViewById(R.id.tabListPager);
    }

    /** A tab's rows as "type name content date". */
    private String rows(int tab) {
        // Builds each row through getView with no recycled view, joins type, name, content and
        // date with spaces, and ends every row with a semicolon.
        ListView list = tabs.getListView(tab);
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows += ((TextView) row.findViewById(R.id.tvType)).getText() + " " + ((TextView) row.findViewById(R.id.tvName)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tvContent)).getText() + " " + ((TextView) row.findViewById(R.id.tvDate)).getText() + ";";
        }
        return rows;
    }

    @Test
    public void theTabsListEveryCustomersRecordsAndARecordOpensInTheBrowser() {
        // The message content is shortened: of its 18 characters only the first 16 are shown,
        // followed by the space before the date.
        String sms = "短信 张三 张先生生日快乐，祝您身体健康万事 ";
        assertTrue(rows(0), rows(0).startsWith(sms));
        assertEquals(3, tabs.getListView(0).getAdapter().getCount());
        assertTrue(rows(0).contains(";电话 李四 通话75秒 "));
        assertTrue(rows(1).startsWith("拜访 张三 带资料&预约详情:谈续保 "));
        assertEquals(1, tabs.getListView(1).getAdapter().getCount());
        assertTrue(rows(2).startsWith("电话 李四"));
        assertTrue(rows(3).startsWith(sms));

        // the second record of 全部 opens in the browser, with the tab's records handed over
        ListView all = tabs.getListView(0);
        // Position 1 of the all tab is the call, the second newest record.
        all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
        Intent browse = shadowOf(act).getNextStartedActivity();
        assertEquals(ActDetailShow.class.getName(), browse.getComponent().getClassName());
        assertEquals(1, browse.getIntExtra("i", -1));
        // The cache holds the tab's whole list, not just the tapped row: three records, with the
        // call's resultId 21 at index 1.
        List beans = (List) ObjectCache.getInstance().get("beans");
        assertEquals(3, beans.size());
        assertEquals(21, ((ServiceRecord) beans.get(1)).resultId);

        // ivVoiceBtn closes the list screen here.
        act.findViewById(R.id.ivVoiceBtn).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void theDeleteIconAsksThenRemovesTheRecordFromItsTableAndEveryTab() {
        ListView visits = tabs.getListView(1);
        // The row is built fresh by getView, and a click on its delete icon raises the
        // confirmation dialog.
        visits.getAdapter().getView(0, null, visits).findViewById(R.id.ivDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你确定要删除该条记录吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the deletion and the list refresh posted by the click finish
        // before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0;", UserDb.rows("select count(*) from CRM_CusVisit"));
        // Contact row 1 was the visit, so rows 2 and 3 remain and tab 0 drops from three records
        // to two.
        assertEquals("2;3;", UserDb.rows("select ID0 from SY_CusContact order by ID0"));
        assertEquals(0, visits.getAdapter().getCount());
        assertEquals(2, tabs.getListView(0).getAdapter().getCount());
        // the others stay
        assertEquals("1;", UserDb.rows("select count(*) from SY_CallTelLog"));
        assertEquals("1;", UserDb.rows("select count(*) from SY_SySMS"));
    }
}
