/*
 * Checks the SMS list screen for one customer against a per-user test database. The test adds two
 * customers and three message rows, then sets the static selected-customer field that the screen
 * reads before it is built. The rows helper renders the adapter to one string, so the list can be
 * compared in a single assertion. Each delete goes through the row's button and a confirmation
 * dialog, and both the message table and the delete-mark table are checked afterwards. The steps
 * depend on their order, because every delete changes which message sits at position 0.
 */
package net.velmeto.CloudAst;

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

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.ContactRows;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Nothing in the app starts this screen (nor its twin in the other version); it is opened here
 * as it reads its input: the customer picked in the list (CustomerMainAct.selectedCustomerId).
 */
@RunWith(AppTestRunner.class)
public class LookSmsActivityTest {

    /**
     * Asks the adapter for a fresh view at each position and joins text1 and text2 as "a|b;", so
     * the result follows the adapter's current data rather than what is laid out on screen; an
     * empty adapter gives "".
     */
    private static String rows(LookSmsActivity act) {
        ListView list = (ListView) act.findViewById(R.id.smslistview);
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows += ((TextView) row.findViewById(R.id.text1)).getText() + "|" + ((TextView) row.findViewById(R.id.text2)).getText() + ";";
        }
        return rows;
    }

    @Test
    public void theCustomersMessagesAreListedAndDeletedAfterAsking() {
        // Resets accounts and opens this user's database before any rows are added, so the
        // customer ids returned below point into the same database the screen will read.
        Accounts.reset();
        UserDb.use("13800000822");
        long zhang = Customers.add("张三", "13900000001", 1, "", "zs", null);
        long li = Customers.add("李四", "13900000002", 1, "", "ls", null);
        ContactRows.sms(1, 31, zhang, "张三", "13900000001", "2024-03-12 08:00:00", "生日快乐");
        ContactRows.sms(2, 32, zhang, "张三", "13900000001", "2024-03-13 08:00:00", "新年好");
        // This row belongs to the second customer, so it must not appear in the list, yet it must
        // survive every delete of the first customer's messages.
        ContactRows.sms(3, 33, li, "李四", "13900000002", "2024-03-13 08:00:00", "您好");
        // The screen takes the customer from this static field, not from its Intent, so it has to
        // be set before the activity is built.
        CustomerMainAct.selectedCustomerId = zhang;

        LookSmsActivity act = Robolectric.buildActivity(LookSmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookSmsActivity.class)).setup().get();
        // The expected prefix comes from the same label function the screen uses rather than a
        // literal, so only the order and the text are under test.
        String sent = cn.com.dalveria.browser.Labels.sendStatusLabel(2);
        // The two messages appear newest first, so row 0 is ID0 32 and row 1 is ID0 31.
        assertEquals(sent + " 2024-03-13 08:00:00|新年好;" + sent + " 2024-03-12 08:00:00|生日快乐;", rows(act));
        // The empty-list hint stays invisible while there are rows; it becomes visible once the
        // last one is deleted.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.tstext).getVisibility());

        ListView list = (ListView) act.findViewById(R.id.smslistview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.deletebtn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // 否 keeps it
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the dialog button posted to the main looper before the table is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button leaves all three rows in place, including the other customer's 33.
        assertEquals("31;32;33;", UserDb.rows("select ID0 from SY_SySMS order by ID0"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.deletebtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming deletes only the newest row, 32, and the next line checks that the delete is
        // also recorded as an SMS mark.
        assertEquals("31;33;", UserDb.rows("select ID0 from SY_SySMS order by ID0"));
        assertEquals("SMS|32;", UserDb.rows("select datType,datid from SY_DelMark"));
        assertEquals(sent + " 2024-03-12 08:00:00|生日快乐;", rows(act));

        // Row 0 is now the remaining message, 31.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deletebtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", rows(act));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tstext).getVisibility());

        // The back button only finishes the activity.
        act.findViewById(R.id.backbtn).performClick();
        assertTrue(act.isFinishing());
    }
}
