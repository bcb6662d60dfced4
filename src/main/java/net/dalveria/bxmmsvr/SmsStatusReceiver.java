package net.dalveria.bxmmsvr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.com.dalveria.model.CusContactDao;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.model.ServiceRecord;
import cn.com.dalveria.model.SmsStore;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.browser.DictCodes;
import com.velmeto.sync.SyncUploadTask;

/**
 * SMS status listener used to synchronize status between SMS manager and agent.
 *
 */
final class SmsStatusReceiver extends BroadcastReceiver
{

    /**
     * Sender instance this listener belongs to
     */
    final SmsQueueSender owner;

    /**
     * Broadcast receiver constructor
     *
     * @param sender sender instance
     */
    SmsStatusReceiver(SmsQueueSender sender)
    {
        owner = sender;
    }

    /**
     * Maps the send result to a bSend flag, logs a communication record for the customer and marks
     * the SMS row, all in one batch.
     */
    @Override
    public final void onReceive(Context context, Intent intent)
    {

        // Get send status
        String status = "2";
        // Result codes not listed below are treated as failures, like the listed error codes.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                status = "2";
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                status = "10";
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                status = "10";
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                status = "10";
                break;
            default:
                status = "10";
                break;
        }

        DbHelper db = null;
        try {
            // Get record ID
            long smsId = intent.getLongExtra("smsid", 0);
            intent.removeExtra("smsid");

            // Query SMS record by ID
            db = new DbHelper(owner.context);
            db.open();
            SendRecord sr = SmsStore.findSms(db, smsId);
            // With no matching record only the database is closed; nothing is written and sync is
            // not enabled. Every part of a long message reports: after the first report (bSend no
            // longer 1) only a failure is written.
            if (sr == null || (sr.sendFlag != 1 && !status.equals("10"))) {
                db.close();
            } else {
                // Create new communication record
                ArrayList<SqlStatement> sqlList = new ArrayList<SqlStatement>();
                ServiceRecord record = new ServiceRecord();
                record.customerId = sr.cusId;
                // Concatenating with "" turns a null query result into the text "null".
                record.customerName = "" + db.queryString("select  name0 from CRM_Customer where id0=" + sr.cusId);
                record.dateTime = new Date();
                record.message = sr.content;
                record.resultId = smsId;
                record.title = "";
                record.type = DictCodes.SMSList.getCode();
                // Add new record and update status
                if (sr.sendFlag == 1) {
                    CusContactDao.insertToBatch(db, record, sqlList);
                }
                sqlList.add(new SqlStatement("update SY_SySMS set edit_type=2, bSend=" + status + " where ID0" + "=" + smsId, false));
                db.executeBatch(sqlList);
                db.close();

                // Enable sync for the SMS list
                SyncUploadTask.enableSmsList();
            }
        } catch (Exception ex) {
            Log.e("SmsStatusReceiver", "Failed to record SMS status", ex);
            if (db != null) {
                db.close();
            }
        }
    }
}
