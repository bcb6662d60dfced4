/*
 * Opens the single-field editor with the extras the customer card sends; the int "i" picks the
 * field, and with it the layout, the check applied to the text and the answer. The tests type into
 * etContent and confirm through tvDelete, then read the result code and the "value" or "text"
 * extras. List fields answer as soon as a row is tapped. The phone and SMS rows start a call or
 * SMS screen with the current number.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeto.Views.SMSChatActivity;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.velmeto.Workphone.MakingACallAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class EditCusInfoDialog1Test {

    /** The editor as the customer card opens it for field i. */
    private static EditCusInfoDialog1 open(int i, String name, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCusInfoDialog1.class)
                .putExtra("i", i).putExtra("proName", name).putExtra("proValue", value).putExtra("cusId", "7");
        return Robolectric.buildActivity(EditCusInfoDialog1.class, intent).setup().get();
    }

    private static void type(EditCusInfoDialog1 editor, String text) {
        ((EditText) editor.findViewById(R.id.etContent)).setText(text);
    }

    private static void confirm(EditCusInfoDialog1 editor) {
        // tvDelete is the confirm button: it finishes with result code 1 only when the typed text
        // passes the field's check, and otherwise shows a toast and stays open.
        editor.findViewById(R.id.tvDelete).performClick();
    }

    @Test
    public void aPhoneFieldIsEditedCalledOrTextedFromTheEditor() {
        EditCusInfoDialog1 editor = open(4, "手机1", "13900000001");
        // The title is "编辑" followed by proName.
        assertEquals("编辑手机1", ((TextView) editor.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlEdit1).getVisibility());
        // Field 4 uses the text layout rlEdit1, and rlEdit3 stays hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.rlEdit3).getVisibility());
        assertEquals("13900000001", ((EditText) editor.findViewById(R.id.etContent)).getText().toString());

        editor.findViewById(R.id.rlPhone).performClick();
        Intent call = shadowOf(editor).getNextStartedActivity();
        assertEquals(MakingACallAct.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000001", call.getStringExtra("callTel"));
        editor.findViewById(R.id.rlSms).performClick();
        Intent sms = shadowOf(editor).getNextStartedActivity();
        assertEquals(SMSChatActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("7", sms.getStringExtra("ID0"));
        assertEquals("13900000001", sms.getStringExtra("text"));

        type(editor, "13911112222");
        confirm(editor);
        assertTrue(editor.isFinishing());
        // Confirm answers 1 with the typed text under "value"; 取消 answers 0.
        assertEquals(1, shadowOf(editor).getResultCode());
        assertEquals("13911112222", shadowOf(editor).getResultIntent().getStringExtra("value"));

        // the office phone can only be called; a number too short to call shows neither
        editor = open(6, "座机", "88886666");
        // Field 6 keeps the call row but hides rlSms; with an empty value the whole llPhoneOrSms
        // row is gone.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llPhoneOrSms).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rlSms).getVisibility());
        editor = open(6, "座机", "");
        assertEquals(View.GONE, editor.findViewById(R.id.llPhoneOrSms).getVisibility());
    }

    @Test
    public void checksListsAndCancel() {
        // a name: 7 Chinese characters at most, and not empty
        EditCusInfoDialog1 editor = open(0, "客户姓名", "张三");
        // Eight characters are rejected as too long and an empty name as too short, each toast
        // starting with proName; seven characters pass.
        type(editor, "欧阳张三李四王五");
        confirm(editor);
        assertEquals("客户姓名 长度太长", ShadowToast.getTextOfLatestToast());
        type(editor, "");
        confirm(editor);
        assertEquals("客户姓名 长度太短", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the editor open.
        assertTrue(!editor.isFinishing());
        type(editor, "欧阳张三李四王");
        confirm(editor);
        assertEquals("欧阳张三李四王", shadowOf(editor).getResultIntent().getStringExtra("value"));

        editor = open(11, "Email", "");
        // A text with nothing after the @ is rejected for field 11.
        type(editor, "zs@");
        confirm(editor);
        assertEquals("email格式有误", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());

        // 取消 answers 0
        editor.findViewById(R.id.tvCancel).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(0, shadowOf(editor).getResultCode());

        // an ID number: 15 or 18 digits, the last of 18 may be X
        editor = open(12, "身份证", "");
        // Thirteen digits fail; eighteen characters ending in X pass.
        type(editor, "4201061985062");
        confirm(editor);
        assertEquals("身份证格式有误", ShadowToast.getTextOfLatestToast());
        type(editor, "42010619850620123X");
        confirm(editor);
        assertEquals("42010619850620123X", shadowOf(editor).getResultIntent().getStringExtra("value"));

        // a list marks the stored choice and answers the tapped position and its label
        editor = open(2, "性别", "2");
        // List fields show rlEdit2 in place of the text box.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlEdit2).getVisibility());
        ListView list = (ListView) editor.findViewById(R.id.lvOptions);
        // The stored value "2" marks the second row, while tapping the first row answers value "0"
        // together with its label 男.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.ivSel).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.ivSel).getVisibility());
        shadowOf(list).performItemClick(0);
        assertEquals("0", shadowOf(editor).getResultIntent().getStringExtra("value"));
        assertEquals("男", shadowOf(editor).getResultIntent().getStringExtra("text"));

        // the caller's own labels (i 100)
        Intent own = new Intent(RuntimeEnvironment.getApplication(), EditCusInfoDialog1.class).putExtra("i", 100)
                .putExtra("proName", "缴费方式").putExtra("options", new String[] { "年缴", "月缴" }).putExtra("sel", 1);
        // With i 100 the rows come from the "options" array and "sel" is the marked index, so two
        // labels give two rows with index 1 marked.
        editor = Robolectric.buildActivity(EditCusInfoDialog1.class, own).setup().get();
        list = (ListView) editor.findViewById(R.id.lvOptions);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.ivSel).getVisibility());
        shadowOf(list).performItemClick(0);
        assertEquals("年缴", shadowOf(editor).getResultIntent().getStringExtra("text"));

        // an unknown field closes at once
        assertTrue(open(-1, "", "").isFinishing());
    }
}
