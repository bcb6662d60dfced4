/*
 * Checks the web-page function list. Items 15 to 17 need the studio licence: without it each shows
 * the same prompt, while items 300 and 301 open ActWebView pages either way. After the backend
 * grants the power and the user logs in again, item 15 opens the mobile page with a share
 * template. Item 16 asks first, then opens the PC page with its URL filled into the share message.
 * Item 17 opens the studio editor.
 */
package com.velmeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import cn.com.dalveria.act_base.ActWebView;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.GroupLists;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class ActShowFunWWWTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    ActShowFunWWW www;
    CtrlGroupList list;

    /**
     * Taps an item, requires that it started ActWebView, and returns that intent for checks on its
     * extras.
     */
    private Intent open(int id) throws Exception {
        GroupLists.tap(list, id);
        Intent page = shadowOf(www).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), page.getComponent().getClassName());
        return page;
    }

    /**
     * Records the dialog message, then cancels and idles so the dialog is gone before the next
     * tap; String.valueOf turns a null message into "null" instead of throwing.
     */
    private String prompt(int id) throws Exception {
        GroupLists.tap(list, id);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    @Test
    public void theStudioPagesNeedTheStudioLicenceTheProfilePagesDoNot() throws Exception {
        Accounts.reset();
        String uid = Accounts.register(backend, "13800000101", "蒋五", "secret13");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000101", "secret13");
        www = Robolectric.buildActivity(ActShowFunWWW.class).setup().get();
        list = (CtrlGroupList) www.findViewById(R.id.ctrlGroupList1);

        String needed = "您需要购买【理财工作室】才能使用此功能！";
        // All three licensed items give the identical prompt.
        assertEquals(needed, prompt(15));
        assertEquals(needed, prompt(16));
        assertEquals(needed, prompt(17));

        Intent profile = open(300);
        assertEquals("http://www.server.example//UserL/EditUserInfoP.aspx?hidebar=1", profile.getStringExtra("url"));
        assertEquals("修改个人信息", profile.getStringExtra("title"));
        Intent custom = open(301);
        assertEquals("http://www.server.example//WebPH/Set/WebPHSet.aspx", custom.getStringExtra("url"));

        // with the licence
        backend.server.store.setPower(uid, 8, "2099/12/31");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000101", "secret13");
        Intent mobile = open(15);
        assertEquals("http://www.server.example/WebPH/Default.aspx?uid=" + uid + "&noEdit=1", mobile.getStringExtra("url"));
        assertEquals("理财工作室", mobile.getStringExtra("title"));
        assertTrue(mobile.getBooleanExtra("share", false));
        // The mobile share message keeps the literal {url} placeholder, while the PC message below
        // has the URL filled in.
        assertEquals("蒋五 的 理财工作室 \r\n{url}", mobile.getStringExtra("shareMsg"));

        GroupLists.tap(list, 16);
        // Even with the licence, item 16 asks first; only the positive answer opens the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent pc = shadowOf(www).getNextStartedActivity();
        String pcUrl = "http://www.server.example/WebP/Default.aspx?id=" + uid;
        assertEquals(pcUrl, pc.getStringExtra("url"));
        assertEquals("蒋五 的 理财工作室 \r\n" + pcUrl, pc.getStringExtra("shareMsg"));

        // Item 17 now opens the editor directly, with no dialog.
        Intent edit = open(17);
        assertEquals("http://www.server.example/WebPH/Set/WebPHMgr.aspx", edit.getStringExtra("url"));
        assertEquals("编辑-理财工作室", edit.getStringExtra("title"));

        // Back finishes the list activity.
        www.findViewById(R.id.backbtn).performClick();
        assertTrue(www.isFinishing());
    }
}
