/*
 * Opens the template editor the way the chooser's edit button does and checks what it writes to
 * SY_SYSMSTmplet. The first test loads a type 5 template, renames it, appends the four tag buttons
 * to its text, moves the spinner to position 7 and saves. It then cancels and confirms a deletion
 * of a second template. The second test opens from TempAct with retryCount 1 and checks that a
 * birthday template's type spinner is locked. Rows are compared as the strings UserDb.rows builds,
 * with fields joined by | and each row ended by ;.
 */
package com.velmeto.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmmsvr.SvrMain;
import net.velmeto.bufenSms.TempAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 编辑模板 (the 编辑 button of a template in the chooser): the template's row in SY_SYSMSTmplet is
 * changed, or deleted after a confirmation with a deletion mark for the sync.
 */
@RunWith(AppTestRunner.class)
public class EditSmsTemplateTest {

    /**
     * Clicks the edit button in the adapter's view for the given row, takes the intent the chooser
     * started, and builds the editor from it; idling the main looper runs work posted during setup
     * before the fields are read.
     */
    private static EditSmsTemplate editFromChooser(android.app.Activity chooser, int position) {
        ListView list = (ListView) chooser.findViewById(R.id.listview);
        list.getAdapter().getView(position, null, list).findViewById(R.id.editbtn).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(EditSmsTemplate.class.getName(), intent.getComponent().getClassName());
        EditSmsTemplate form = Robolectric.buildActivity(EditSmsTemplate.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    @Test
    public void changesAndDeletesATemplate() throws Exception {
        Accounts.reset();
        UserDb.use("13800000411");
        // Rows start with edit_type 1; the expected rows below show it becoming 2 once a template
        // is changed.
        UserDb.exec("insert into SY_SYSMSTmplet(ID0,name0,type0,content0,edit_type) values(101,'问候',5,'您好',1)");
        UserDb.exec("insert into SY_SYSMSTmplet(ID0,name0,type0,content0,edit_type) values(102,'介绍',2,'新产品',1)");
        ChooseTemplate chooser = Robolectric.buildActivity(ChooseTemplate.class).setup().get();

        EditSmsTemplate form = editFromChooser(chooser, 0);
        TextView title = (TextView) form.findViewById(R.id.e1);
        TextView content = (TextView) form.findViewById(R.id.e3);
        Spinner type = (Spinner) form.findViewById(R.id.s2);
        assertEquals("问候", title.getText().toString());
        assertEquals("您好", content.getText().toString());
        // Type 5 shows as 日常关怀 in the spinner.
        assertEquals("日常关怀", type.getSelectedItem().toString());
        title.setText("问候语");
        form.findViewById(R.id.btn3).performClick();
        form.findViewById(R.id.btn1).performClick();
        form.findViewById(R.id.btn2).performClick();
        // Each tag button appends its tag at the end of the text in press order, so btn3, btn1,
        // btn2, btn4 give 您好【姓称谓】【姓名】【称谓】【昵称】.
        form.findViewById(R.id.btn4).performClick();
        // Spinner position 7 is stored as type0 10 in the expected row, so the editor maps
        // positions to type codes rather than storing them as they are.
        type.setSelection(7);
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.xgbtn).performClick();
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // Only the edited row changes; 102 keeps edit_type 1.
        assertEquals("101|问候语|10|您好【姓称谓】【姓名】【称谓】【昵称】|2;102|介绍|2|新产品|1;",
                UserDb.rows("select ID0,name0,type0,content0,edit_type from SY_SYSMSTmplet order by ID0"));

        // 删除 asks first; 取消 keeps the template
        form = editFromChooser(chooser, 1);
        form.findViewById(R.id.delbtn1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除该短信模板", shadowOf(ask).getMessage().toString());
        // The negative button cancels, so the count for 102 is still 1 and the form stays open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(form.isFinishing());
        assertEquals("1;", UserDb.rows("select count(*) from SY_SYSMSTmplet where ID0=102"));
        form.findViewById(R.id.delbtn1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals("101;", UserDb.rows("select ID0 from SY_SYSMSTmplet"));
        // The deletion leaves a SY_DelMark row with kind SMSTMP and the template id, for the sync.
        assertEquals("SMSTMP|102;", UserDb.rows("select datType,datid from SY_DelMark"));
    }

    @Test
    public void aBirthdayTemplateKeepsItsType() throws Exception {
        Accounts.reset();
        UserDb.use("13800000412");
        UserDb.exec("insert into SY_SYSMSTmplet(ID0,name0,type0,content0,edit_type) values(103,'生日',7,'生日快乐',1)");
        // In these tests, retryCount 1 opens TempAct on birthday templates, as the 生日祝福 selection
        // below shows.
        SvrMain.retryCount = 1;
        TempAct chooser = Robolectric.buildActivity(TempAct.class).setup().get();
        EditSmsTemplate form = editFromChooser(chooser, 0);
        Spinner type = (Spinner) form.findViewById(R.id.s2);
        assertEquals("生日祝福", type.getSelectedItem().toString());
        assertFalse(type.isEnabled());
        ((TextView) form.findViewById(R.id.e3)).setText("【姓名】，生日快乐");
        form.findViewById(R.id.xgbtn).performClick();
        // The type stays 7 and edit_type becomes 2 after the change.
        assertEquals("生日|7|【姓名】，生日快乐|2;", UserDb.rows("select name0,type0,content0,edit_type from SY_SYSMSTmplet"));
    }
}
