/*
 * Robolectric tests of the SMS thread screen opened from a customer's details. pdu() and receive()
 * build a GSM SMS-DELIVER broadcast so that incoming replies can be simulated, and thread() reads
 * the shown messages in order. Each test resets the account, opens its own database and clears the
 * shadow SMS manager's last send before opening the thread. The sent report is then fired by hand
 * with a chosen result code to check how SY_SySMS, SY_CusContact and the toast change.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;
import net.velmeto.CloudAst.CustomerDetilsAct;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * 短信聊天 (the 短信 row of a customer's details): the thread with that customer's number; a text
 * typed and sent is stored (SY_SySMS), handed to the SMS manager, and marked sent with a contact
 * record once the radio reports it; a reply from that number appears in the thread.
 */
@RunWith(AppTestRunner.class)
public class SMSChatActivityTest {

    /** A GSM SMS-DELIVER PDU from the given number, the text in UCS-2. */
    static byte[] pdu(String from, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The digit count and the packed digits both leave out the leading plus.
        String digits = from.replace("+", "");
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes.
        out.write(digits.length());
        // The type-of-address byte depends only on whether the number has a leading plus.
        out.write(from.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            // Digits are packed two per byte, with the low nibble first; an odd count pads the
            // last high nibble with 0xF, so "13900000001" packs as 0x31, 0x09, ... and ends with
            // 0xF1.
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0f;
            out.write((high << 4) | (digits.charAt(i) - '0'));
        }
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[] { 0x42, 0x50, 0x10, 0x01, 0x00, 0x00, 0x00 });
        byte[] body = text.getBytes("UTF-16BE");
        // The user-data length is the UCS-2 byte count, written as a single byte, so the text must
        // be short enough for that count to fit in one byte.
        out.write(body.length);
        out.write(body);
        return out.toByteArray();
    }

    static void receive(String from, String text) throws Exception {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { pdu(from, text) });
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Receivers run on the main looper, so it is drained before the caller looks at the
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String thread(SMSChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.lvMsg);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvMsg)).getText()).append(';');
        }
        return out.toString();
    }

    /** Opens the thread from 张三's details, as the customer screen does. */
    private static SMSChatActivity openFromDetails(long customerId) {
        // The static selection is the only thing that tells the details screen which customer to
        // show.
        CustomerMainAct.selectedCustomerId = customerId;
        CustomerDetilsAct details = Robolectric.buildActivity(CustomerDetilsAct.class).setup().get();
        details.findViewById(R.id.rlSms).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(SMSChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SMSChatActivity.class, intent).setup().get();
    }

    private static ShadowSmsManager smsManager() {
        // The shadow keeps the last send across tests, so each test clears it before it sends.
        return shadowOf(SmsManager.getDefault());
    }

    @Test
    public void sendsInTheThreadAndShowsTheReply() throws Exception {
        Accounts.reset();
        UserDb.use("13800000601");
        long zhang = Customers.add("张三", "13900000001", 1, "", "zs", null);
        // A message already sent (bSend 2) to the same number seeds the thread with one entry.
        UserDb.exec("insert into SY_SySMS(ID0,bSend,type0,tels,cont,sendTime,create_time,tgName,cus_id,edit_type) values(5,2,1,'13900000001','上周的资料收到了吗','2024-04-01 10:00:00','2024-04-01 10:00:00','张三',?,2)", zhang);
        smsManager().clearLastSentTextMessageParams();
        SMSChatActivity chat = openFromDetails(zhang);
        assertEquals("张三", ((TextView) chat.findViewById(R.id.tvCusName)).getText().toString());
        assertEquals("上周的资料收到了吗;", thread(chat));

        TextView input = (TextView) chat.findViewById(R.id.et_sendmessage);
        input.setText("明天上午十点见");
        chat.findViewById(R.id.btn_send).performClick();
        // The input is cleared as soon as the send is made, before any sent report arrives.
        assertEquals("", input.getText().toString());
        ShadowSmsManager.TextSmsParams sent = smsManager().getLastSentTextMessageParams();
        assertEquals("13900000001", sent.getDestinationAddress());
        assertEquals("明天上午十点见", sent.getText());
        assertEquals("上周的资料收到了吗;明天上午十点见;", thread(chat));
        String id = UserDb.rows("select ID0 from SY_SySMS where cont='明天上午十点见'").replace(";", "");
        // Before the report, the row has bSend 1 and carries the customer's number, name and id.
        assertEquals("1|1|13900000001|张三|" + zhang + ";", UserDb.rows("select bSend,type0,tels,tgName,cus_id from SY_SySMS where ID0=" + id));

        // the radio reports it sent: marked sent, and a contact record for the customer
        sent.getSentIntent().send(chat, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // On success, bSend becomes 2 and edit_type 2, and a contact row is written that points
        // back at the SMS ID0 through rs_id.
        assertEquals("2|2;", UserDb.rows("select bSend,edit_type from SY_SySMS where ID0=" + id));
        assertEquals(zhang + "|张三|明天上午十点见|" + id + ";", UserDb.rows("select cus_id,cus_name,msg,rs_id from SY_CusContact"));
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());

        // his reply appears; a message from someone else does not
        receive("+8613900000001", "好的，不见不散");
        receive("13900000009", "广告");
        assertEquals("上周的资料收到了吗;明天上午十点见;好的，不见不散;", thread(chat));
    }

    @Test
    public void nothingIsSentForAnEmptyTextAndAFailureIsMarked() throws Exception {
        Accounts.reset();
        UserDb.use("13800000602");
        long li = Customers.add("李四", "13900000002", 2, "", "ls", null);
        smsManager().clearLastSentTextMessageParams();
        SMSChatActivity chat = openFromDetails(li);
        // With an empty input, neither a send nor a row is made.
        chat.findViewById(R.id.btn_send).performClick();
        assertNull(smsManager().getLastSentTextMessageParams());
        assertEquals("", UserDb.rows("select * from SY_SySMS"));

        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("您好");
        chat.findViewById(R.id.btn_send).performClick();
        // Any non-OK result code counts as a failure: bSend becomes 10 and no contact row is
        // written.
        smsManager().getLastSentTextMessageParams().getSentIntent().send(chat, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10;", UserDb.rows("select bSend from SY_SySMS"));
        assertEquals("", UserDb.rows("select * from SY_CusContact"));
        assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());

        // the back button closes the thread
        chat.findViewById(R.id.btnBack).performClick();
        assertTrue(chat.isFinishing());

        // a customer deleted meanwhile (e.g. by the sync): the thread closes with a notice
        CustomerMainAct.selectedCustomerId = li;
        CustomerDetilsAct details = Robolectric.buildActivity(CustomerDetilsAct.class).setup().get();
        details.findViewById(R.id.rlSms).performClick();
        // The customer row is deleted after the details tap but before the thread starts, so the
        // thread finds no customer on create and finishes.
        UserDb.exec("delete from CRM_Customer");
        SMSChatActivity gone = Robolectric.buildActivity(SMSChatActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertTrue(gone.isFinishing());
        assertEquals("该用户已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSendFailingWithNoServiceIsMarkedFailed() throws Exception {
        Accounts.reset();
        UserDb.use("13800000603");
        long wang = Customers.add("王五", "13900000003", 1, "", "ww", null);
        smsManager().clearLastSentTextMessageParams();
        SMSChatActivity chat = openFromDetails(wang);
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("您的保单已续保");
        chat.findViewById(R.id.btn_send).performClick();
        smsManager().getLastSentTextMessageParams().getSentIntent().send(chat, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10;", UserDb.rows("select bSend from SY_SySMS"));
        assertEquals("", UserDb.rows("select * from SY_CusContact"));
        assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());

        // a customer with no number: the send throws, and the row is marked failed too
        SMSChatActivity none = openFromDetails(Customers.add("赵六", "", 1, "", "zl", null));
        ((TextView) none.findViewById(R.id.et_sendmessage)).setText("您好");
        none.findViewById(R.id.btn_send).performClick();
        // Both failed rows, the one from no service and the one with no number, end with bSend 10.
        assertEquals("10;10;", UserDb.rows("select bSend from SY_SySMS"));
    }
}
