/*
 * Checks the message status screen over a fixed queue of four SY_SySMS rows: one sent, one waiting
 * and overdue, one waiting for 2099 and one failed, plus a contact record tied to the sent one.
 * The expected lists show rows sorted by sendTime, newest first. The action dialogs resend overdue
 * or failed messages and delete all, waiting or failed ones, and each deletion adds an SMS mark
 * with the row id to SY_DelMark. The state radio buttons filter the same list, and an intent extra
 * "flage" of 1 opens it on the waiting state.
 */
package com.velmeto.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmeto.main.ActShowFunAst;

import cn.com.dalveria.browser.DateUtil;

import java.util.Date;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * 短信发送状态: the app's queued and sent messages (SY_SySMS) by state, sending again what is
 * overdue or failed, and deleting (with a deletion mark for the sync).
 */
@RunWith(AppTestRunner.class)
public class LookSmsSendTest {

    /** 张三 sent, 李四 waiting since May, 王五 waiting for 2099, 赵六 failed. */
    private static void queue(String user) {
        Accounts.reset();
        UserDb.use(user);
        // bSend 2 shows as 已发送, 0 as 未发送 and 10 as 发送失败, as the list assertions confirm.
        UserDb.exec("insert into SY_SySMS(ID0,bSend,type0,tels,cont,sendTime,create_time,tgName,cus_id,edit_type) values(1,2,2,'13900000001','张先生您好','2024-05-01 10:00:00','2024-05-01 09:00:00','张三',1,2)");
        UserDb.exec("insert into SY_SySMS(ID0,bSend,type0,tels,cont,sendTime,create_time,tgName,cus_id,edit_type) values(2,0,2,'13900000002','李女士您好','2024-05-02 10:00:00','2024-05-01 09:00:00','李四',2,1)");
        UserDb.exec("insert into SY_SySMS(ID0,bSend,type0,tels,cont,sendTime,create_time,tgName,cus_id,edit_type) values(3,0,2,'13900000003','王先生新年好','2099-01-01 09:00:00','2024-05-01 09:00:00','王五',3,1)");
        UserDb.exec("insert into SY_SySMS(ID0,bSend,type0,tels,cont,sendTime,create_time,tgName,cus_id,edit_type) values(4,10,2,'13900000004','赵先生您好','2024-05-03 10:00:00','2024-05-01 09:00:00','赵六',4,2)");
        // The contact record with rs_id 1 belongs to message 1, and deleting that message removes
        // it as well.
        UserDb.exec("insert into SY_CusContact(ID0,type0,cus_id,cus_name,title0,msg,rs_id,date_time) values(7,3,1,'张三','','张先生您好',1,'2024-05-01 10:00:00')");
    }

    /** Name, state and time of each row the list shows. */
    private static String rows(LookSmsSend look) {
        ListView list = (ListView) look.findViewById(R.id.smslistview);
        StringBuilder out = new StringBuilder();
        // getView with a null convert view builds each row afresh from the adapter's data.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(((TextView) row.findViewById(R.id.text1)).getText());
            if (row.findViewById(R.id.text4).getVisibility() == View.VISIBLE) {
                out.append(' ').append(((TextView) row.findViewById(R.id.text2)).getText())
                        .append(' ').append(((TextView) row.findViewById(R.id.text3)).getText());
            }
            out.append(';');
        }
        return out.toString();
    }

    private static LookSmsSend openFromMenu() throws Exception {
        ActShowFunAst ast = Robolectric.buildActivity(ActShowFunAst.class).setup().get();
        // Entry 50 of the group list starts LookSmsSend, as the assertion below checks.
        GroupLists.tap((CtrlGroupList) ast.findViewById(R.id.ctrlGroupList1), 50);
        Intent intent = shadowOf(ast).getNextStartedActivity();
        assertEquals(LookSmsSend.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LookSmsSend.class, intent).setup().get();
    }

    @Test
    public void listsResendsAndDeletes() throws Exception {
        queue("13800000301");
        LookSmsSend look = openFromMenu();
        assertEquals("王五 未发送 2099-01-01 09:00:00;赵六 发送失败 2024-05-03 10:00:00;"
                + "李四 未发送 2024-05-02 10:00:00;张三 已发送 2024-05-01 10:00:00;", rows(look));

        // 重发未发送已过期: the overdue message goes out now, the one for 2099 keeps its time
        String before = DateUtil.formatDate(new Date());
        look.findViewById(R.id.xgbtn).performClick();
        // Item 0 of the action dialog resends overdue waiting messages; item 1 below resends
        // failed ones.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        String after = DateUtil.formatDate(new Date());
        // Splitting on | gives sendTime, bSend and edit_type, the last still carrying the ; that
        // rows appends.
        String[] li = UserDb.rows("select sendTime,bSend,edit_type from SY_SySMS where ID0=2").split("\\|");
        assertTrue(li[0], li[0].compareTo(before) >= 0 && li[0].compareTo(after) <= 0);
        // The overdue row stays waiting with bSend 0 but gets the current time and edit_type 2;
        // the 2099 row is not overdue and keeps its time, and the failed row is untouched.
        assertEquals("0", li[1]);
        assertEquals("2;", li[2]);
        assertEquals("2099-01-01 09:00:00|0;", UserDb.rows("select sendTime,bSend from SY_SySMS where ID0=3"));
        assertEquals("10;", UserDb.rows("select bSend from SY_SySMS where ID0=4"));

        // 重发发送失败: the failed one is queued again
        look.findViewById(R.id.xgbtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        // Resending a failed row sets bSend from 10 back to 0 and edit_type to 2.
        assertEquals("0|2;", UserDb.rows("select bSend,edit_type from SY_SySMS where ID0=4"));
        // The list still starts with the 2099 row and ends with the sent one, but the middle order
        // changes because the overdue row now carries today's time.
        assertTrue(rows(look), rows(look).startsWith("王五 未发送 2099-01-01 09:00:00;"));
        assertTrue(rows(look), rows(look).endsWith("张三 已发送 2024-05-01 10:00:00;"));

        // deleting a row removes the message and its contact record, and marks it for the sync
        ListView list = (ListView) look.findViewById(R.id.smslistview);
        // Position 3 is the sent message, the oldest time and so the last row.
        list.getAdapter().getView(3, null, list).findViewById(R.id.deletebtn).performClick();
        assertEquals("", UserDb.rows("select * from SY_SySMS where ID0=1"));
        assertEquals("", UserDb.rows("select * from SY_CusContact"));
        assertEquals("SMS|1;", UserDb.rows("select datType,datid from SY_DelMark"));
        // The list drops to three rows without reopening the screen.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void filtersByStateAndDeletesByState() throws Exception {
        queue("13800000302");
        // after a bulk sending the list opens on the waiting messages
        Intent waiting = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LookSmsSend.class);
        // A "flage" of 1 selects the waiting filter when the screen opens.
        waiting.putExtra("flage", 1);
        LookSmsSend look = Robolectric.buildActivity(LookSmsSend.class, waiting).setup().get();
        assertTrue(((RadioButton) look.findViewById(R.id.waitingbtn)).isChecked());
        assertEquals("王五 未发送 2099-01-01 09:00:00;李四 未发送 2024-05-02 10:00:00;", rows(look));

        ((RadioButton) look.findViewById(R.id.finishbtn)).setChecked(true);
        assertEquals("张三 已发送 2024-05-01 10:00:00;", rows(look));
        ((RadioButton) look.findViewById(R.id.senderrorbtn)).setChecked(true);
        assertEquals("赵六 发送失败 2024-05-03 10:00:00;", rows(look));

        // 删除未发 takes the waiting ones only
        ((RadioButton) look.findViewById(R.id.allsmsbtn)).setChecked(true);
        look.findViewById(R.id.delbtn).performClick();
        // In the delete dialog, item 2 removes waiting messages, item 3 failed ones and item 0 all
        // of them, each used here while the all filter is on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("赵六 发送失败 2024-05-03 10:00:00;张三 已发送 2024-05-01 10:00:00;", rows(look));
        // Marks accumulate: two ids here, and all four by the end of the test.
        assertEquals("SMS|2;SMS|3;", UserDb.rows("select datType,datid from SY_DelMark order by datid"));

        // 删除发送失败, then 删除全部: nothing is left to show
        look.findViewById(R.id.delbtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals("张三 已发送 2024-05-01 10:00:00;", rows(look));
        look.findViewById(R.id.delbtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        // With nothing left, the adapter still has one row, the 没有信息！ placeholder.
        assertEquals("没有信息！;", rows(look));
        assertEquals("", UserDb.rows("select * from SY_SySMS"));
        assertEquals("SMS|1;SMS|2;SMS|3;SMS|4;", UserDb.rows("select datType,datid from SY_DelMark order by datid"));
    }
}
