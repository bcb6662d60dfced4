/*
 * Sends one stored SMS on demand. sendSms finds the row by id, writes bSend 1 for a first send or
 * 4 when sendFlag is already positive, and sends the whole content as one message. A one-shot
 * result broadcast carries the row and customer ids; if sending throws, the row is set to 10 and a
 * failure toast is shown. context must be set before sendSms is called.
 */
package net.dalveria.bxmmsvr;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.widget.Toast;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.model.SmsStore;

public final class SmsSender
{

    public SmsSender()
    {
        progressDialog = null;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }

    //查询一下 在短信管理里的列表 发送数据
    public final boolean sendSms(long smsid)
    {
    	//查找本条条目
        DbHelper dbhelper = new DbHelper(context);
        dbhelper.open();
        SendRecord sendrecord = SmsStore.findSms(dbhelper, smsid);
        if(sendrecord == null)
        {
        	//未能查找本条条目
            dbhelper.close();
            return false;
        }
        // Example: a row with sendFlag 2 is written as 4, and SmsResultReceiver raises it to 5 on
        // success.
        String status = sendrecord.sendFlag > 0 ? "4" : "1";
        dbhelper.execute(new SqlStatement("update SY_SySMS set bSend=" + status + " where ID0=" + sendrecord.recordId, false));
        dbhelper.close();
        SmsManager smsmanager = SmsManager.getDefault();
        Intent intent = new Intent("send_sms_brdcat0");
        intent.putExtra("smsid", sendrecord.recordId);
        intent.putExtra("cus_id", sendrecord.cusId);
        // The request code is smsid cast to int, and FLAG_ONE_SHOT lets the intent fire once, for
        // the single send result.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, (int) smsid, intent, PendingIntent.FLAG_ONE_SHOT);
        try{
        //发送短信函数
        smsmanager.sendTextMessage(sendrecord.tels, null, sendrecord.content, pendingintent, null);
        // true only means the message was handed to SmsManager; success or failure arrives later
        // through the broadcast.
        return true;
        }catch (Exception e) {
        	e.printStackTrace();
        	// No result will come for a send that threw, so the row is marked failed here.
        	SqlStatement failed = new SqlStatement("update SY_SySMS set bSend=10 where ID0=?", true);
        	failed.addArg(sendrecord.recordId);
        	dbhelper.open();
        	dbhelper.execute(failed);
        	dbhelper.close();
        	Toast.makeText(context, "发送失败！", Toast.LENGTH_LONG).show();
			return false;
		}
        
    }
    
    public Context context;
    ProgressDialog progressDialog;
    Handler handler;
}
