/*
 * Taps items of the marketing function list and checks the screen each one starts: birthdays and
 * renewals, both with isnotif 0, the SMS tabs, and the send-status screen with flage 0. The back
 * button finishes the activity.
 */
package com.velmeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velmeto.Views.BirthdayMagAct;
import com.velmeto.Views.RenewalMagActivity;
import com.velmeto.sms.LookSmsSend;
import com.velmeto.sms.SmsTabActivity;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.GroupLists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ActShowFunAstTest {

    @Test
    public void eachItemOpensItsMarketingScreen() throws Exception {
        Accounts.reset();
        ActShowFunAst ast = Robolectric.buildActivity(ActShowFunAst.class).setup().get();
        CtrlGroupList list = (CtrlGroupList) ast.findViewById(R.id.ctrlGroupList1);

        GroupLists.tap(list, 0);
        // Each tap consumes its started intent, so every getNextStartedActivity reads only the
        // activity that item started.
        Intent birthdays = shadowOf(ast).getNextStartedActivity();
        assertEquals(BirthdayMagAct.class.getName(), birthdays.getComponent().getClassName());
        // The -1 default makes a missing extra fail the assertion instead of passing as 0.
        assertEquals(0, birthdays.getIntExtra("isnotif", -1));
        GroupLists.tap(list, 1);
        Intent renewals = shadowOf(ast).getNextStartedActivity();
        assertEquals(RenewalMagActivity.class.getName(), renewals.getComponent().getClassName());
        assertEquals(0, renewals.getIntExtra("isnotif", -1));
        GroupLists.tap(list, 2);
        assertEquals(SmsTabActivity.class.getName(), shadowOf(ast).getNextStartedActivity().getComponent().getClassName());
        GroupLists.tap(list, 50);
        Intent status = shadowOf(ast).getNextStartedActivity();
        assertEquals(LookSmsSend.class.getName(), status.getComponent().getClassName());
        assertEquals(0, status.getIntExtra("flage", -1));

        // Back simply finishes the list activity.
        ast.findViewById(R.id.backbtn).performClick();
        assertTrue(ast.isFinishing());
    }
}
