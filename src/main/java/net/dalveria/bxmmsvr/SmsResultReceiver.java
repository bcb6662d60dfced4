/*
 * Handles the result broadcast for a message sent by SmsSender.sendSms, reading the row and
 * customer ids from its extras. On RESULT_OK it adds a customer contact record with the message
 * text and advances the row's bSend; otherwise it sets bSend to 10. Either way the writes run as
 * one batch, then SMS-list upload is enabled and a toast shows the outcome. A row that can't be
 * found is ignored, and any exception is swallowed.
 */
package net.dalveria.bxmmsvr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CusContactDao;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.model.ServiceRecord;
import cn.com.dalveria.model.SmsStore;
import com.velmeto.sync.SyncUploadTask;

public final class SmsResultReceiver extends BroadcastReceiver
{

    public SmsResultReceiver(SmsSender smssender)
    {
        owner = smssender;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        boolean sent = false;
        // Every code but RESULT_OK counts as failure.
        switch(getResultCode())
        {
	        case Activity.RESULT_OK:
	            sent = true;
	            break;
	
	        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	        case SmsManager.RESULT_ERROR_RADIO_OFF:
	        case SmsManager.RESULT_ERROR_NULL_PDU:
	            break;
	
	        default:
	            sent = false;
	            break;
        }
        try
        {
            // A missing extra reads as 0.
            long smsId = intent.getLongExtra("smsid", 0L);
            long customerId = intent.getLongExtra("cus_id", 0L);
            intent.removeExtra("smsid");
            intent.removeExtra("cus_id");
            DbHelper dbhelper = new DbHelper(owner.context);
            dbhelper.open();
            SendRecord sendrecord = SmsStore.findSms(dbhelper, smsId);
            if(sendrecord != null)
            {
                ArrayList batch = new ArrayList();
                if(sent)
                {
                    ServiceRecord servicerecord = new ServiceRecord();
                    servicerecord.customerId = customerId;
                    // Concatenating with an empty string turns a null name into the text "null"
                    // rather than null.
                    servicerecord.customerName = "" + dbhelper.queryString("select  name0 from CRM_Customer where id0=" + customerId);
                    servicerecord.dateTime = new Date();
                    servicerecord.message = sendrecord.content;
                    servicerecord.resultId = smsId;
                    servicerecord.title = "";
                    servicerecord.type = DictCodes.SMSList.getCode();
                    CusContactDao.insertToBatch(dbhelper, servicerecord, batch);
                    
                    // bSend+1 takes a first send from 1 to 2 and a resend from 4 to 5, following
                    // the values sendSms writes.
                    SqlStatement sqlstatement = new SqlStatement("update SY_SySMS set  edit_type=2,bSend=bSend+1 where ID0=" + smsId, false);
                    batch.add(sqlstatement);
                } else
                {
                    SqlStatement sqlstatement = new SqlStatement("update SY_SySMS set bSend=10 where ID0=" + smsId, false);
                    batch.add(sqlstatement);
                }
                // insertToBatch appends its statements to batch, so the contact record and the row
                // update run in one executeBatch call.
                dbhelper.executeBatch(batch);
                dbhelper.close();
                String message = "发送失败！";
                if(sent)
                    message = "发送成功！";
                SyncUploadTask.enableSmsList();   //同步上传使能
                Toast.makeText(owner.context, message, Toast.LENGTH_LONG).show();
                
            } else
            {
                dbhelper.close();
            }
        }
        catch(Exception exception) { }
    }

    final SmsSender owner;
}
