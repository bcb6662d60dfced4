package net.dalveria.bxmm.testing;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.dalveria.net.ImiClient;

import net.dalveria.bxmmsvr.SvrMain;

/**
 * A customer's contact history in the current user's database, as the visit, call and SMS
 * screens leave it: the record in its own table (CRM_CusVisit, SY_CallTelLog, SY_SySMS) and a
 * SY_CusContact row (type 6, 7, 2) pointing at it by rs_id. Times are "yyyy-MM-dd HH:mm:ss".
 */
public final class ContactRows {

    /** A visit by phone (order_type 2) that closed a deal (result0 1201), with its description. */
    public static void visit(long contactId, long visitId, long customerId, String name, String time, String desc) {
        UserDb.exec("insert into CRM_CusVisit values(?,?,?,2,0,1201,0,?,0,?,1,0)", visitId, customerId, time, desc, time);
        contact(contactId, 6, customerId, name, desc, visitId, time);
    }

    /** A call of len seconds (inOut 1 incoming, 2 outgoing) recorded in file (may be ""). */
    public static void call(long contactId, long callId, long customerId, String name, String tel, String time, int len,
            int inOut, String file) {
        UserDb.exec("insert into SY_CallTelLog values(?,?,?,?,?,?,?,?,0,0,?,?,1)", callId, customerId, name, time, time,
                time, len, file, tel, inOut);
        contact(contactId, 7, customerId, name, "通话" + len + "秒", callId, time);
    }

    /** An SMS sent (bSend 2) to tel. */
    public static void sms(long contactId, long smsId, long customerId, String name, String tel, String time, String text) {
        UserDb.exec("insert into SY_SySMS values(?,2,0,?,?,?,?,?,?,1)", smsId, tel, text, time, time, name, customerId);
        contact(contactId, 2, customerId, name, text, smsId, time);
    }

    /**
     * A call recording kept on the server, as another phone of the logged-in user uploaded it
     * (svrimi upcalllog); returns the server's id for the call.
     */
    public static long uploadRecording(byte[] sound) throws Exception {
        File recorded = File.createTempFile("rec", ".3gp");
        FileOutputStream out = new FileOutputStream(recorded);
        out.write(sound);
        out.close();
        long id = ImiClient.postImiFile("tp=upcalllog&ID0=9000000000000000001&f_path=rec.3gp&fileType=.3gp",
                recorded.getPath(), SvrMain.token).getJSONObject("content").getLong("newID0");
        recorded.delete();
        return id;
    }

    static void contact(long id, int type, long customerId, String name, String msg, long recordId, String time) {
        UserDb.exec("insert into SY_CusContact values(?,?,?,?,'',?,?,?)", id, type, customerId, name, msg, recordId, time);
    }
}
