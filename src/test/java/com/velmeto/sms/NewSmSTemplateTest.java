/*
 * Checks the new-template form from two entry points. Opened from ChooseTemplate, the type spinner
 * is free but lacks the birthday and renewal types, and both extra tag rows are hidden. Saving is
 * refused with a toast until name, content and a type are given, in that order, and the saved row
 * then shows in the chooser after a pause and resume. Opened from TempAct, the spinner is locked
 * to the birthday or renewal type and the matching extra tag row is shown; the birthday intent
 * carries isFixed 1.
 */
package com.velmeto.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 新建模板: a template with its name, type and text (tags put in by the tag buttons) is saved to
 * SY_SYSMSTmplet; opened from the birthday/renewal sending its type is fixed and it gets the tags
 * that only those messages fill.
 */
@RunWith(AppTestRunner.class)
public class NewSmSTemplateTest {

    /**
     * Joins every spinner entry with |, including the "-" placeholder at position 0.
     */
    private static String types(Spinner spinner) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            out.append(i == 0 ? "" : "|").append(spinner.getAdapter().getItem(i));
        }
        return out.toString();
    }

    /**
     * Clicks the given buttons in order; the tag buttons append in the same order, so the call
     * order decides the text.
     */
    private static void tap(NewSmSTemplate form, int... ids) {
        for (int id : ids) {
            form.findViewById(id).performClick();
        }
    }

    @Test
    public void savesATemplateThatTheChooserThenOffers() throws Exception {
        Accounts.reset();
        UserDb.use("13800000401");
        ActivityController<ChooseTemplate> chooser = Robolectric.buildActivity(ChooseTemplate.class).setup();
        ListView list = (ListView) chooser.get().findViewById(R.id.listview);
        // An empty store gives one placeholder row, 没有模板！.
        assertEquals("没有模板！", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textview)).getText());

        chooser.get().findViewById(R.id.newtemplate).performClick();
        Intent intent = shadowOf(chooser.get()).getNextStartedActivity();
        assertEquals(NewSmSTemplate.class.getName(), intent.getComponent().getClassName());
        NewSmSTemplate form = Robolectric.buildActivity(NewSmSTemplate.class, intent).setup().get();
        Spinner type = (Spinner) form.findViewById(R.id.s2);
        // birthday and renewal templates are made from their own sending
        assertEquals("-|自我介绍|产品介绍|销售询问|观念沟通|日常关怀|节日问候|其他1|其他2", types(type));
        assertTrue(type.isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.lins1).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.lins2).getVisibility());

        View save = form.findViewById(R.id.newtemplate);
        save.performClick();
        // Name is checked first, then content, then type, so each save shows the first field still
        // missing.
        assertEquals("请输入模板名称", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.e1)).setText("新年问候");
        save.performClick();
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
        TextView content = (TextView) form.findViewById(R.id.e3);
        content.setText("新年好，");
        tap(form, R.id.btn3, R.id.btn1, R.id.btn2, R.id.btn4);
        assertEquals("新年好，【姓称谓】【姓名】【称谓】【昵称】", content.getText().toString());
        save.performClick();
        assertEquals("请选择模板类型", ShadowToast.getTextOfLatestToast());
        // Position 6 is 节日问候 and is saved as type0 6, with edit_type 1 for a new row.
        type.setSelection(6);
        ShadowLooper.idleMainLooper();
        save.performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals("新年问候|6|新年好，【姓称谓】【姓名】【称谓】【昵称】|1;",
                UserDb.rows("select name0,type0,content0,edit_type from SY_SYSMSTmplet"));

        // back in the chooser
        chooser.pause().resume();
        list = (ListView) chooser.get().findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("节日问候", ((TextView) row.findViewById(R.id.titleView)).getText());
        assertEquals("新年好，【姓称谓】【姓名】【称谓】【昵称】", ((TextView) row.findViewById(R.id.textview)).getText());
    }

    @Test
    public void birthdayAndRenewalTemplatesKeepTheirTypeAndGetTheirTags() throws Exception {
        Accounts.reset();
        UserDb.use("13800000402");
        // 生日: the type is fixed to 生日祝福, and the age tag is offered
        SvrMain.retryCount = 1;
        TempAct birthday = Robolectric.buildActivity(TempAct.class).setup().get();
        birthday.findViewById(R.id.newtemplate).performClick();
        Intent intent = shadowOf(birthday).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("isFixed", 0));
        NewSmSTemplate form = Robolectric.buildActivity(NewSmSTemplate.class, intent).setup().get();
        // Idling runs work posted during setup before the spinner is read.
        ShadowLooper.idleMainLooper();
        Spinner type = (Spinner) form.findViewById(R.id.s2);
        assertEquals("生日祝福", type.getSelectedItem().toString());
        assertFalse(type.isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.lins1).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.lins2).getVisibility());
        ((TextView) form.findViewById(R.id.e1)).setText("生日");
        // No text is typed, so the content is only the tags: btn4 gives 【昵称】 and btn5 gives 【岁数】,
        // which is enough to pass the content check.
        tap(form, R.id.btn4, R.id.btn5);
        form.findViewById(R.id.newtemplate).performClick();

        // 续期: the type is fixed to 续期通知, with the policy's product, premium and payment date
        SvrMain.retryCount = 0;
        TempAct renewal = Robolectric.buildActivity(TempAct.class).setup().get();
        renewal.findViewById(R.id.newtemplate).performClick();
        form = Robolectric.buildActivity(NewSmSTemplate.class, shadowOf(renewal).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("续期通知", ((Spinner) form.findViewById(R.id.s2)).getSelectedItem().toString());
        assertEquals(View.GONE, form.findViewById(R.id.lins1).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.lins2).getVisibility());
        ((TextView) form.findViewById(R.id.e1)).setText("续期");
        // btn1 adds 【姓名】, and btn6 to btn8 add the product name, premium and payment date tags, as
        // the saved text shows.
        tap(form, R.id.btn1, R.id.btn6, R.id.btn7, R.id.btn8);
        form.findViewById(R.id.newtemplate).performClick();

        // Ordered by type0, the birthday template (7) comes before the renewal one (8).
        assertEquals("生日|7|【昵称】【岁数】;续期|8|【姓名】【保险产品名称】【产品保费】【缴费时间】;",
                UserDb.rows("select name0,type0,content0 from SY_SYSMSTmplet order by type0"));
    }
}
