/*
 * Tests the call-log screen against Calls, a fake provider registered under the call log authority
 * that reads the "date<" selection and the "limit n" part of the sort clause, so the screen's
 * paged queries are answered from a static list. The first test checks row labels, name lookup
 * from the customer table and the call and SMS buttons; the second checks that short numbers are
 * dropped and that bringing the list to rest at its end loads the next, older page.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeto.Views.SMSChatActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.velmeto.Workphone.MakingACallAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class CallRecordActTest {

    /** The phone's call log: number, cached name, date, duration, type; newest first, "limit n" kept. */
    public static class Calls extends ContentProvider {
        /**
         * Static, so a test can fill it before Robolectric creates the provider; rows must be
         * stored newest first because query keeps list order.
         */
        static List<Object[]> calls = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A selection such as "date<N" gives the cut-off; null means the first page with no
            // cut-off.
            long before = selection == null ? Long.MAX_VALUE : Long.parseLong(selection.substring("date<".length()));
            // Takes the text six characters past "limit", which skips the word and one space;
            // "date desc limit 300" gives 300.
            int limit = Integer.parseInt(sort.substring(sort.indexOf("limit") + 6).trim());
            MatrixCursor c = new MatrixCursor(new String[] { "number", "name", "date", "duration", "type" });
            for (Object[] call : calls) {
                // Keeps rows strictly older than the cut-off until limit rows are added; with 305
                // hourly calls and limit 300 the first page holds calls 0 to 299.
                if ((Long) call[2] < before && c.getCount() < limit) {
                    c.addRow(call);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static final long HOUR = 3600000L;
    long zhang;
    /**
     * Taken once per test instance, so every call date is relative to the same moment.
     */
    long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000819");
        zhang = Customers.add("张三", "13900000001", 1, "", "zs", null);
        Calls.calls.clear();
        // This row's cached name is empty, so its shown name has to come from the matching
        // customer; the other rows keep their cached names.
        Calls.calls.add(new Object[] { "13900000001", "", now - HOUR, "75", CallLog.Calls.INCOMING_TYPE });
        Calls.calls.add(new Object[] { "10086", "客服", now - 2 * HOUR, "30", CallLog.Calls.OUTGOING_TYPE });
        Calls.calls.add(new Object[] { "13788889999", "王老师", now - 3 * HOUR, "0", CallLog.Calls.MISSED_TYPE });
        // Registered after the list is filled, before any screen queries it.
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
    }

    private CallRecordAct open() {
        // 通话 on the customer list
        return Robolectric.buildActivity(CallRecordAct.class,
                new Intent(RuntimeEnvironment.getApplication(), CallRecordAct.class)).setup().get();
    }

    private static View row(CallRecordAct act, int i) {
        ListView list = (ListView) act.findViewById(R.id.callView);
        // A null convertView makes the adapter inflate a fresh row, independent of what is on
        // screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCallLogNamesCustomersAndCallsOrTextsBack() {
        CallRecordAct act = open();
        assertEquals(3, ((ListView) act.findViewById(R.id.callView)).getAdapter().getCount());
        View first = row(act, 0);
        assertEquals("张三", text(first, R.id.nameText));
        assertEquals("13900000001", text(first, R.id.telText));
        assertEquals("呼入", text(first, R.id.typeText));
        // Outgoing calls are labelled 呼出, missed calls 未接 and incoming 呼入.
        assertEquals("客服 呼出", text(row(act, 1), R.id.nameText) + " " + text(row(act, 1), R.id.typeText));
        assertEquals("王老师 未接", text(row(act, 2), R.id.nameText) + " " + text(row(act, 2), R.id.typeText));

        first.findViewById(R.id.callbtn).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(MakingACallAct.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000001", call.getStringExtra("callTel"));

        // a customer's number: the app's SMS screen for that customer
        first.findViewById(R.id.smsbtn).performClick();
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(SMSChatActivity.class.getName(), chat.getComponent().getClassName());
        // The customer id is passed as a string extra.
        assertEquals(zhang + "", chat.getStringExtra("ID0"));
        assertEquals("13900000001", chat.getStringExtra("text"));

        // anyone else: the phone's own SMS app, after asking
        row(act, 2).findViewById(R.id.smsbtn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("保险妈妈没有该客户,不能使用模板发送信息", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog click posted, so the started activity can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13788889999", sms.getDataString());

        act.findViewById(R.id.back_btn).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void shortNumbersAreSkippedAndTheEndOfTheListLoadsOlderCalls() throws Exception {
        Calls.calls.clear();
        // 305 calls an hour apart with numbers ending 1000 to 1304; call 1 gets the three-digit
        // number that must be skipped.
        for (int i = 0; i < 305; i++) {
            Calls.calls.add(new Object[] { i == 1 ? "110" : "1390000" + (1000 + i), "", now - i * HOUR, "10", CallLog.Calls.OUTGOING_TYPE });
        }
        CallRecordAct act = open();
        ListView list = (ListView) act.findViewById(R.id.callView);
        // the first 300 calls, less the short number
        assertEquals(299, list.getAdapter().getCount());
        // 298 is the last of the 299 rows, counting from zero.
        list.setSelection(298);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(298, list.getLastVisiblePosition());
        // the list comes to rest at its last row
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page holds the calls older than call 299, that is calls 300 to 304, so 299 plus
        // 5 rows; row 303 is call 304.
        assertEquals(304, list.getAdapter().getCount());
        assertEquals("13900001304", text(row(act, 303), R.id.telText));
    }
}
