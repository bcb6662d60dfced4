package net.dalveria.bxmmsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(AppTestRunner.class)
public class SmsQueueSenderTest {

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final String LONG_TEXT = "李四您好，您的保单将于下月到期，请及时续保。如需帮助请随时联系我，我会为您准备好续保所需的资料并上门办理，祝您和家人身体健康、万事如意！";

    Application app;
    ServiceController<SvrMain> main;

    @Before
    public void setUp() {
        Accounts.reset();
        app = RuntimeEnvironment.getApplication();
        UserDb.use("13800000913");
        UserDb.exec("insert into CRM_Customer(ID0,name0,tel0) values(1,'张三','13900000001')");
        UserDb.exec("insert into CRM_Customer(ID0,name0,tel0) values(2,'李四','13900000002')");
    }

    @After
    public void tearDown() throws Exception {
        main.destroy();
        Workers.end(ServiceStarterTask.class.getName());
    }

    /** A row as the bulk SMS screens queue it (bSend 0). */
    private static void queue(long id, int bSend, long cusId, String tel, String text, long sendTime) {
        UserDb.exec("insert into SY_SySMS(ID0,bSend,type0,tels,cont,sendTime,create_time,tgName,cus_id,edit_type) values(?,?,1,?,?,?,?,'',?,1)",
                id, bSend, tel, text, TIME.format(new Date(sendTime)), TIME.format(new Date()), cusId);
    }

    private static ShadowSmsManager smsManager() {
        return shadowOf(SmsManager.getDefault());
    }

    private static Waits.Condition sentTo(final String tel) {
        return new Waits.Condition() {
            public boolean met() {
                ShadowSmsManager.TextSmsParams p = smsManager().getLastSentTextMessageParams();
                return p != null && p.getDestinationAddress().equals(tel);
            }
        };
    }

    private static Waits.Condition status(final long id, final String bSend) {
        return new Waits.Condition() {
            public boolean met() {
                return UserDb.rows("select bSend from SY_SySMS where ID0=" + id).equals(bSend + ";");
            }
        };
    }

    @Test
    public void queuedSmsAreSentInTimeOrderAndTheirStatusWrittenBack() throws Exception {
        long now = System.currentTimeMillis();
        queue(11, 0, 1, "13900000001", "张三您好，明天上午十点见。", now - 60000);
        queue(12, 0, 2, "13900000002", LONG_TEXT, now - 30000);
        queue(13, 0, 1, "13900000001", "两小时后才发", now + 2 * 3600000L);
        queue(14, 0, 1, "13900000001", "五小时前就该发", now - 5 * 3600000L);
        queue(15, 0, 2, "13900000002", "二十分钟后发", now + 20 * 60000L);
        queue(16, 2, 2, "13900000002", "已经发过", now - 600000);
        main = Robolectric.buildService(SvrMain.class, new Intent(AgentBridge.mainSvrName())).create();

        Waits.until("first SMS", sentTo("13900000001"));
        ShadowSmsManager.TextSmsParams first = smsManager().getLastSentTextMessageParams();
        assertEquals("张三您好，明天上午十点见。", first.getText());
        assertEquals("1;", UserDb.rows("select bSend from SY_SySMS where ID0=11"));
        first.getSentIntent().send(app, Activity.RESULT_OK, null);
        Waits.until("first sent", status(11, "2"));
        assertEquals("2;", UserDb.rows("select edit_type from SY_SySMS where ID0=11"));
        assertEquals("2|1|张三|张三您好，明天上午十点见。;",
                UserDb.rows("select type0,cus_id,cus_name,msg from SY_CusContact where rs_id=11"));

        // the next one 5 s later, or at once when new rows are queued; a long text goes in parts
        SvrMain.refreshMonitor();
        Waits.until("second SMS", sentTo("13900000002"));
        ShadowSmsManager.TextSmsParams second = smsManager().getLastSentTextMessageParams();
        assertTrue(second.getText().length() < LONG_TEXT.length());
        assertTrue(LONG_TEXT.endsWith(second.getText()));
        second.getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        Waits.until("second failed", status(12, "10"));

        // outside now-4h .. now+1h, not yet due, or sent before: left as they are
        assertEquals("0;0;0;2;", UserDb.rows("select bSend from SY_SySMS where ID0 in (13,14,15,16) order by ID0"));
    }
}
