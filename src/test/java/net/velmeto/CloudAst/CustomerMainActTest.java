/*
 * Drives the customer list screen through Robolectric against a per-user database seeded with five
 * customers, whose stored initials decide the grouping. setUp resets account state and the static
 * list mode, seeds the rows, then builds and lays out the activity. The tests read rows through
 * the adapter with shown(), act on rows, the search box, the letter keypad and the title buttons,
 * and read the started screens with next(). The customer picked in the list is kept in the static
 * CustomerMainAct.selectedCustomerId, which the card screen reads, so the tests check that field
 * rather than an Intent extra.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.listsildedel.SideBar;
import com.velmeto.Views.ActCusContactList;
import com.velmeto.Views.AddVisitRecord;
import com.velmeto.Views.ConditionsActivity;
import com.velmeto.Views.SMSChatActivity;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.velmeto.Workphone.KeyboardAct;
import net.velmeto.Workphone.MakingACallAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CustomerMainActTest {

    ActivityController<CustomerMainAct> controller;
    CustomerMainAct main;
    ListView list;
    /**
     * Row ids returned by Customers.add, compared later with the static selection and with Intent
     * extras.
     */
    long zhang, li, wang, zhao;

    @Before
    public void setUp() {
        Accounts.reset();
        // listState is static and outlives any one activity, so it is reset here; otherwise a mode
        // left by an earlier test could change what the list shows.
        CustomerMainAct.listState = 0;
        UserDb.use("13800000811");
        zhang = Customers.add("张三", "13900000001", 1, "", "zs", "1980-03-12");
        li = Customers.add("李四", "13900000002", 1, "", "ls", "1981-04-01");
        wang = Customers.add("王五", "", 2, "", "ww", "1990-05-01");
        zhao = Customers.add("赵六", "13900000004", 2, "", "zl", "1985-06-01");
        // Initials that start with a digit put this customer in the trailing [#] group, and the
        // empty phone of 王五 above is what the row-button test relies on.
        Customers.add("9号客户", "13900000009", 0, "", "9hkh", null);
        // the CRM tab's content
        controller = Robolectric.buildActivity(CustomerMainAct.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerMainAct.class)).setup();
        main = controller.get();
        list = (ListView) main.findViewById(R.id.listview01);
    }

    /** The rows shown: a letter header as "[L]", a customer by name. */
    private String shown() {
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so rows off screen are read too and
            // no layout pass is needed.
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = (TextView) row.findViewById(R.id.titlestxtview);
            TextView name = (TextView) row.findViewById(R.id.stextview);
            // A visible letter view marks a header row, printed as "[L]" with no comma, and any
            // other row prints its name and a comma; header and customer are therefore separate
            // positions: 0 [L], 1 李四, 2 [W], 3 王五, 4 [Z], 5 赵六, 6 张三, 7 [#], 8 9号客户.
            rows += letter.getVisibility() == View.VISIBLE ? "[" + letter.getText() + "]" : name.getText() + ",";
        }
        return rows;
    }

    private Intent next() {
        // Consumes the next started Intent, or returns null when nothing was started, so each
        // assertion sees only what the last action started.
        return shadowOf(main).getNextStartedActivity();
    }

    private void type(String text) {
        ((EditText) main.findViewById(R.id.edittextview)).setText(text);
    }

    @Test
    public void theListGroupsByInitialsAndARowOpensTheCustomerCard() {
        // Inside [Z] the initials zl sort before zs; shownoCustext stays hidden while there are
        // rows.
        assertEquals("[L]李四,[W]王五,[Z]赵六,张三,[#]9号客户,", shown());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.shownoCustext).getVisibility());

        // a letter header opens nothing
        shadowOf(list).performItemClick(0);
        // Position 0 is the [L] header, so null proves that header rows start nothing.
        assertNull(next());
        // 张三 opens his card; the card reads the static selection
        shadowOf(list).performItemClick(6);
        Intent card = next();
        assertEquals(CusMsgTabActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(zhang, CustomerMainAct.selectedCustomerId);
        // back from the card (or from adding one) the list is read again
        controller.pause();
        Customers.add("孙七", "13900000007", 1, "", "sq", null);
        // 孙七 has initials sq, so after resume a new [S] group sits between [L] and [W], which
        // shows the list is read again on resume.
        controller.resume();
        assertEquals("[L]李四,[S]孙七,[W]王五,[Z]赵六,张三,[#]9号客户,", shown());

        // the side bar scrolls to a letter's header
        SideBar bar = (SideBar) main.findViewById(R.id.sideBar);
        // The bar must already be laid out, or band below would be zero and every touch would land
        // on the first slot.
        assertTrue(bar.getHeight() > 0);
        // The bar is split into 28 equal bands: a search slot, A to Z and #; with a measured
        // height of 560 each band is 20 pixels.
        int band = bar.getMeasuredHeight() / 28;
        long now = SystemClock.uptimeMillis();
        // 'W' is the 23rd slot after the search slot; its header is the fifth row
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, band * 23 + band / 2, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, band * 23 + band / 2, 0));
        // The scroll is posted to the main looper, so queued work is run before the first visible
        // position is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With [S] and 孙七 at positions 2 and 3, the [W] header is at position 4.
        assertEquals(4, list.getFirstVisiblePosition());

        // back after the last customers were deleted, the list is empty and says so
        controller.pause();
        // The table is cleared while the activity is paused, so the next resume reads an empty
        // table.
        UserDb.exec("delete from CRM_Customer");
        controller.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.shownoCustext).getVisibility());
    }

    @Test
    public void searchByInitialsOrNameWithTheKeypadOrTheKeyboard() {
        // Typed text is matched against the stored initials; a filtered list has no header rows.
        type("zs");
        assertEquals("张三,", shown());
        // One letter matches every customer whose initials start with it, and the 全部 button
        // appears while a filter is set.
        type("z");
        assertEquals("赵六,张三,", shown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.alluserbtn).getVisibility());
        // a Chinese word matches the name
        type("四");
        assertEquals("李四,", shown());
        // A text that matches nothing leaves the adapter empty and shows shownoCustext.
        type("没有");
        assertEquals("", shown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.shownoCustext).getVisibility());
        // 全部 brings the whole list back
        main.findViewById(R.id.alluserbtn).performClick();
        assertEquals("[L]李四,[W]王五,[Z]赵六,张三,[#]9号客户,", shown());

        // the letter keypad: shown by its button, each key adds its letter, the last key deletes
        GridView keys = (GridView) main.findViewById(R.id.myGridView);
        assertEquals(View.INVISIBLE, keys.getVisibility());
        main.findViewById(R.id.button1).performClick();
        assertEquals(View.VISIBLE, keys.getVisibility());
        // Keypad positions count from A at 0, so 25 is Z and 11 is L; the box then holds "ZL" in
        // capitals, which still matches the initials zl.
        shadowOf(keys).performItemClick(25);
        shadowOf(keys).performItemClick(11);
        assertEquals("ZL", ((EditText) main.findViewById(R.id.edittextview)).getText().toString());
        assertEquals("赵六,", shown());
        // Position 26, after the letters, removes the last character, leaving "Z" and both Z
        // customers.
        shadowOf(keys).performItemClick(26);
        assertEquals("赵六,张三,", shown());
        // tapping a result hides the keypad and opens the card of that customer
        shadowOf(list).performItemClick(0);
        assertEquals(View.INVISIBLE, keys.getVisibility());
        assertEquals(zhao, CustomerMainAct.selectedCustomerId);
        // an emptied box shows every customer again
        type("");
        assertEquals("[L]李四,[W]王五,[Z]赵六,张三,[#]9号客户,", shown());
    }

    @Test
    public void rowAndTitleButtonsOpenTheirScreens() {
        // 张三's row: call, SMS, add a visit
        View row = list.getAdapter().getView(6, null, list);
        row.findViewById(R.id.callBtns).performClick();
        Intent call = next();
        assertEquals(MakingACallAct.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000001", call.getStringExtra("callTel"));
        row.findViewById(R.id.msmBtns).performClick();
        Intent sms = next();
        assertEquals(SMSChatActivity.class.getName(), sms.getComponent().getClassName());
        // The SMS screen gets the id as a String under "ID0" and the phone under "text", while the
        // visit screen gets a long under "id0" plus isReadID 1.
        assertEquals(zhang + "", sms.getStringExtra("ID0"));
        assertEquals("13900000001", sms.getStringExtra("text"));
        row.findViewById(R.id.addbd).performClick();
        Intent visit = next();
        assertEquals(AddVisitRecord.class.getName(), visit.getComponent().getClassName());
        assertEquals(zhang, visit.getLongExtra("id0", 0));
        assertEquals(1, visit.getIntExtra("isReadID", 0));
        // 王五 has no phone
        row = list.getAdapter().getView(3, null, list);
        // With an empty phone the call button only shows a toast and the SMS button starts
        // nothing.
        row.findViewById(R.id.callBtns).performClick();
        assertEquals("没有添加用户号码", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.msmBtns).performClick();
        assertNull(next());

        main.findViewById(R.id.serchbtn).performClick();
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConditionsActivity.class.getName(), search.intent.getComponent().getClassName());
        // Search and add are started for a result, with request codes 1 and 2.
        assertEquals(1, search.requestCode);
        main.findViewById(R.id.addcusbtn1).performClick();
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddCusActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("", add.intent.getStringExtra("tel"));
        assertEquals(2, add.requestCode);
        // Clears the queue of started screens so that next() reads only the three starts that
        // follow.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.bf_list_btn).performClick();
        assertEquals(ActCusContactList.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.call_list_btn).performClick();
        assertEquals(CallRecordAct.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.morebtn).performClick();
        assertEquals(KeyboardAct.class.getName(), next().getComponent().getClassName());
    }
}
