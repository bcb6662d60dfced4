/*
 * Drives the policy browser ShowInsuranceInfo the way the renewal manager opens it, reusing
 * RenewalMagActivityTest's setup for the seeded database and customers. Helpers open the browser
 * from a tapped row, take the page at the current index, join the text of its ten fields, and find
 * a top-level button by its label. One test pages forward and checks the intent each per-page
 * action starts. It then checks that editing hands off the policy array through the object cache,
 * and pages back before leaving. The other test deletes a customer first and expects a toast when
 * texting that customer's policy.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.cache.ObjectCache;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ShowInsuranceInfoTest {

    /**
     * Its setUp seeds the data, and its zhang and li fields hold the customer ids that the
     * assertions compare against, so setUp here must run before any open call.
     */
    RenewalMagActivityTest renewals = new RenewalMagActivityTest();

    @Before
    public void setUp() {
        renewals.setUp();
    }

    /** The pages of tab 全部 of the renewal manager, opened at row i as a tap there opens them. */
    static ShowInsuranceInfo open(int i) {
        // The tap makes the list start an intent, and building the browser from that same intent
        // gives it exactly the extras a real tap would.
        RenewalMagActivity list = RenewalMagActivityTest.open().get();
        shadowOf(list.tabPager.getListView(0)).performItemClick(i);
        return Robolectric.buildActivity(ShowInsuranceInfo.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    static View page(ShowInsuranceInfo act) {
        // The page at currentIndex is the one on screen, so checks on this view follow the pager
        // after each move.
        return (View) act.items.get(act.currentIndex);
    }

    static String shown(View page) {
        String s = "";
        // Each field is followed by "|", so fields "A", "B", … give "A|B|…"; callers cut prefixes
        // at the bars.
        int[] ids = { R.id.e1, R.id.e2, R.id.e3, R.id.e4, R.id.e5, R.id.e6, R.id.e7, R.id.e8, R.id.e9, R.id.e10 };
        for (int id : ids) {
            s += ((TextView) page.findViewById(id)).getText() + "|";
        }
        return s;
    }

    static Button button(ShowInsuranceInfo act, String text) {
        // The first child of the content frame is the layout root; only its direct children are
        // searched, so a button nested deeper is not found.
        ViewGroup root = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && ((Button) root.getChildAt(i)).getText().toString().equals(text)) {
                return (Button) root.getChildAt(i);
            }
        }
        // Failing with the label names the missing button in the test report.
        throw new AssertionError(text);
    }

    @Test
    public void pagesThroughThePoliciesWithCallSmsCardAttachmentsAndEdit() {
        ShowInsuranceInfo act = open(0);
        assertEquals("1/3", ((TextView) act.findViewById(R.id.tvIndex)).getText().toString());
        button(act, "下一页").performClick();
        // The page change and the index label update run from the main looper, so it is idled
        // before asserting.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) act.findViewById(R.id.vp)).getCurrentItem());
        assertEquals("2/3", ((TextView) act.findViewById(R.id.tvIndex)).getText().toString());
        View page = page(act);
        String values = shown(page);
        long customer = act.insurances[1].customerId;
        // indexOf('|', first + 1) finds the second bar, and the substring up to and including it
        // keeps the first two fields: "N|S|x|" gives "N|S|".
        assertEquals(act.insurances[1].name + "|" + act.insurances[1].secondName + "|", values.substring(0, values.indexOf('|', values.indexOf('|') + 1) + 1));

        page.findViewById(R.id.callbtn1).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals("net.velmeto.Workphone.MakingACallAct", call.getComponent().getClassName());
        // The test does not fix which customer the second policy belongs to, so the expected
        // number follows customerId.
        assertEquals(customer == renewals.zhang ? "13900000001" : "13900000002", call.getStringExtra("callTel"));
        page.findViewById(R.id.smsbtn1).performClick();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals(SMSChatActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("" + customer, sms.getStringExtra("ID0"));
        page.findViewById(R.id.curdetalsbtn).performClick();
        assertEquals("net.velmeto.CloudAst.CusMsgTabActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(customer, CustomerMainAct.selectedCustomerId);
        page.findViewById(R.id.btnMedia).performClick();
        Intent media = shadowOf(act).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), media.getComponent().getClassName());
        assertEquals(act.insurances[1].recordId, media.getLongExtra("rsid", 0));

        button(act, "编辑").performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(LookInsuranceDetails.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("index", -1));
        assertTrue(edit.getBooleanExtra("edit_mode", false));
        // Identity, not equality: the edit screen must read the very array the browser holds.
        assertTrue(ObjectCache.getInstance().get("beans") == act.insurances);

        button(act, "上一页").performClick();
        // From the second page, the first press reaches page one and the second press leaves it
        // there, as the 1/3 below shows.
        button(act, "上一页").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1/3", ((TextView) act.findViewById(R.id.tvIndex)).getText().toString());
        button(act, "返回").performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aPolicyWhoseCustomerIsGoneCannotBeTexted() {
        // The policy stays listed after the customer row is gone, so only the customer lookup on
        // the page fails.
        UserDb.exec("delete from CRM_Customer where ID0=?", renewals.li);
        RenewalMagActivity list = RenewalMagActivityTest.open().get();
        ListView all = list.tabPager.getListView(0);
        int row = 0;
        // Row order is not fixed, so the tab's ";"-joined names are scanned for the second
        // customer; if none matches, the index runs past the end and the test fails.
        while (!RenewalMagActivityTest.names(list, 0).split(";")[row].startsWith("李四")) {
            row++;
        }
        shadowOf(all).performItemClick(row);
        ShowInsuranceInfo act = Robolectric.buildActivity(ShowInsuranceInfo.class, shadowOf(list).getNextStartedActivity()).setup().get();
        page(act).findViewById(R.id.smsbtn1).performClick();
        assertEquals("该用户已删除", ShadowToast.getTextOfLatestToast());
    }
}
