/*
 * Checks the SMS queue part of SvrMain. Rows in SY_SySMS with bSend 0 and a current send time go
 * through the shadowed SmsManager and read bSend 1 while in flight. The test then fires each
 * send's PendingIntent with a success or error result, after which the row is expected to read 2
 * or 10. Each send is awaited through the last message Robolectric recorded.
 * SvrMain.refreshMonitor() makes the next send start at once instead of after the service's pause.
 * Sent and failed messages alike leave a contact record in SY_CusContact, keyed by the queue row's
 * id.
 */
package net.dalveria.bxmmsvr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;

import com.velmeto.bridge.AgentBridge;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.ImplicitServiceShadow;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmm.testing.Workers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(AppTestRunner.class)
@Config(shadows = ImplicitServiceShadow.class)
public class SmsQueueSenderTest {

    /**
     * Writes sendTime and create_time in the same text form the seeded rows use throughout.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    Application app;
    /**
     * Held for tearDown; it stays null when a test fails before the service is built.
     */
    ServiceController<SvrMain> main;

    @Before
    public void setUp() {
        Accounts.reset();
        app = RuntimeEnvironment.getApplication();
        // Each service test picks its own account string for its database.
        UserDb.use("13800000913");
        // The customers that queue rows name by cus_id; the contact record takes its cus_name from
        // these rows.
        UserDb.insert("CRM_Customer", "ID0", 1, "name0", "张三", "tel0", "13900000001");
        UserDb.insert("CRM_Customer", "ID0", 2, "name0", "李四", "tel0", "13900000002");
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.destroy();
        }
        // ServiceStarterTask threads never end on their own; Workers.end stops each one while it
        // sleeps.
        Workers.end(ServiceStarterTask.class.getName());
    }

    /** A row as the bulk SMS screens queue it (bSend 0). */
    private static void queue(long id, int bSend, long cusId, String tel, String text, long sendTime) {
        // type0 and edit_type are always written as 1. Once a send's result arrives, edit_type is
        // expected to become 2, whether the send worked or failed.
        UserDb.insert("SY_SySMS", "ID0", id, "bSend", bSend, "type0", 1, "tels", tel, "cont", text,
                "sendTime", TIME.format(new Date(sendTime)), "create_time", TIME.format(new Date()), "cus_id", cusId, "edit_type", 1);
    }

    private static ShadowSmsManager smsManager() {
        // The shadow of the default SmsManager keeps the parameters of the last text sent.
        return shadowOf(SmsManager.getDefault());
    }

    private static Waits.Condition sentTo(final String tel) {
        // Only the last recorded send is looked at, so tests await sends one at a time, each to a
        // different number in turn.
        return new Waits.Condition() {
            public boolean met() {
                ShadowSmsManager.TextSmsParams p = smsManager().getLastSentTextMessageParams();
                return p != null && p.getDestinationAddress().equals(tel);
            }
        };
    }

    private static Waits.Condition status(final long id, final String bSend) {
        // rows() ends each row with ";", so a single row whose bSend is 2 reads "2;".
        return new Waits.Condition() {
            public boolean met() {
                return UserDb.rows("select bSend from SY_SySMS where ID0=" + id).equals(bSend + ";");
            }
        };
    }

    @Test
    public void queuedSmsAreSentInTimeOrderAndTheirStatusWrittenBack() throws Exception {
        long now = System.currentTimeMillis();
        // Rows 11 and 12 are due and are expected to go out in that order, the older one first.
        // Rows 13 to 16 each cover a case that must be left untouched.
        queue(11, 0, 1, "13900000001", "张三您好，明天上午十点见。", now - 60000);
        queue(12, 0, 2, "13900000002", "李四您好，您的保单下月到期。", now - 30000);
        queue(13, 0, 1, "13900000001", "两小时后才发", now + 2 * 3600000L);
        queue(14, 0, 1, "13900000001", "五小时前就该发", now - 5 * 3600000L);
        queue(15, 0, 2, "13900000002", "二十分钟后发", now + 20 * 60000L);
        queue(16, 2, 2, "13900000002", "已经发过", now - 600000);
        // Only onCreate runs; the queue sender starts from creation with no start command.
        main = Robolectric.buildService(SvrMain.class, new Intent(AgentBridge.mainSvrName())).create();

        Waits.until("first SMS", sentTo("13900000001"));
        ShadowSmsManager.TextSmsParams first = smsManager().getLastSentTextMessageParams();
        assertEquals("张三您好，明天上午十点见。", first.getText());
        assertEquals("1;", UserDb.rows("select bSend from SY_SySMS where ID0=11"));
        // Fires the sent PendingIntent with RESULT_OK, as the radio would; this is what drives the
        // status write-back to 2.
        first.getSentIntent().send(app, Activity.RESULT_OK, null);
        Waits.until("first sent", status(11, "2"));
        assertEquals("2;", UserDb.rows("select edit_type from SY_SySMS where ID0=11"));
        // A send that worked also logs a contact: type0 2, the customer id and name, and the text
        // as msg.
        assertEquals("2|1|张三|张三您好，明天上午十点见。;",
                UserDb.rows("select type0,cus_id,cus_name,msg from SY_CusContact where rs_id=11"));

        // the next one 5 s later, or at once when new rows are queued
        SvrMain.refreshMonitor();
        // refreshMonitor() skips the pause, so the second due row goes out at once.
        Waits.until("second SMS", sentTo("13900000002"));
        ShadowSmsManager.TextSmsParams second = smsManager().getLastSentTextMessageParams();
        assertEquals("李四您好，您的保单下月到期。", second.getText());
        assertEquals("1;", UserDb.rows("select bSend from SY_SySMS where ID0=12"));
        // A generic failure result is expected to end as bSend 10.
        second.getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        Waits.until("second failed", status(12, "10"));
        // A failed send still records the contact with the customer id and name.
        assertEquals("2|李四;", UserDb.rows("select cus_id,cus_name from SY_CusContact where rs_id=12"));

        // outside now-4h .. now+1h, not yet due, or sent before: left as they are
        assertEquals("0;0;0;2;", UserDb.rows("select bSend from SY_SySMS where ID0 in (13,14,15,16) order by ID0"));
    }

    @Test
    public void aSendFailingWithNoServiceIsRecordedAsFailed() throws Exception {
        // One row due a minute ago, sent by a freshly created service.
        queue(21, 0, 1, "13900000001", "张三您好，续保资料已备好。", System.currentTimeMillis() - 60000);
        main = Robolectric.buildService(SvrMain.class, new Intent(AgentBridge.mainSvrName())).create();

        Waits.until("SMS", sentTo("13900000001"));
        // RESULT_ERROR_NO_SERVICE, a different error code, is expected to count as failed just
        // like the generic failure.
        smsManager().getLastSentTextMessageParams().getSentIntent().send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        Waits.until("status written", new Waits.Condition() {
            // Waits for any value other than 1, so a wrong final status fails the assertion below
            // instead of timing out.
            public boolean met() {
                return !UserDb.rows("select bSend from SY_SySMS where ID0=21").equals("1;");
            }
        });
        assertEquals("10|2;", UserDb.rows("select bSend,edit_type from SY_SySMS where ID0=21"));

        // a row with no number: the send throws and the row is marked failed, not left sending
        queue(22, 0, 2, "", "李四您好。", System.currentTimeMillis() - 30000);
        // Row 22 has an empty tels value; refreshMonitor() makes it be tried at once.
        SvrMain.refreshMonitor();
        Waits.until("no number failed", status(22, "10"));
    }
}
