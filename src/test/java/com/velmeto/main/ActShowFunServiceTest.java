/*
 * Checks the service function list. Item 8 asks before calling customer service: cancelling starts
 * nothing, and confirming starts an ACTION_DIAL intent with a tel: URI. Item 119 opens the
 * ActWeiXin page, whose first button copies the account name to the clipboard and shows a toast.
 * Back finishes the list.
 */
package com.velmeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.lorbenor.other.ActWeiXin;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.GroupLists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ActShowFunServiceTest {

    @Test
    public void callsCustomerServiceAfterAskingAndOpensTheWeixinPage() throws Exception {
        Accounts.reset();
        ActShowFunService service = Robolectric.buildActivity(ActShowFunService.class).setup().get();
        CtrlGroupList list = (CtrlGroupList) service.findViewById(R.id.ctrlGroupList1);

        GroupLists.tap(list, 8);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否电话咨询客服？", shadowOf(ask).getMessage().toString());
        // After cancelling, the looper is idled so any posted work would run; a null next intent
        // then proves that nothing was started.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(service).getNextStartedActivity());
        GroupLists.tap(list, 8);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent only fills in the dialer with the number; the call is not placed.
        assertEquals("tel:10000000000", dial.getDataString());

        GroupLists.tap(list, 119);
        Intent weixin = shadowOf(service).getNextStartedActivity();
        assertEquals(ActWeiXin.class.getName(), weixin.getComponent().getClassName());
        // Building the page from the started intent lets its own button be exercised.
        ActWeiXin page = Robolectric.buildActivity(ActWeiXin.class, weixin).setup().get();
        // The search starts at the decor view and takes the first button found.
        findButton(page.getWindow().getDecorView()).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("保险妈妈", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("公众号名称已复制"));

        service.findViewById(R.id.backbtn).performClick();
        assertTrue(service.isFinishing());
    }

    /**
     * Depth-first in child order, checking each view before its children; returns null when the
     * tree holds no Button, so a caller would then fail with a NullPointerException.
     */
    private static Button findButton(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
