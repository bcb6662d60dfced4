/*
 * Dialog confirm handler that turns the chosen customers and the template into stored SendRecords.
 * For each entry in ChooseTimeAct.customers, it builds a record with that customer's recordId,
 * name and phone, and takes the content from the template field's text passed through
 * fillPlaceholders. The send time is staggered from the time field. All records go through one
 * DbHelper, opened before the loop and closed after it. It then shows a toast, calls
 * SyncUploadTask.enableSmsList and SvrMain.refreshMonitor, and opens LookSmsSend with "flage" set
 * to 1.
 */
package com.velmeto.sms;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.model.SmsStore;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.browser.DateUtil;
import com.velmeto.sync.SyncUploadTask;
import net.dalveria.bxmmsvr.SvrMain;

final class SaveSmsConfirmListener implements DialogInterface.OnClickListener {
    private final Calendar calendar;

    final ChooseTimeAct owner;

    SaveSmsConfirmListener(ChooseTimeAct o, Calendar calendar) {
        this.owner = o;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DbHelper dbHelper = new DbHelper(owner);
        dbHelper.open();
        // An empty customers array stores nothing, but the toast and every step after the loop
        // still run.
        for (int index = 0; index < owner.customers.length; index++) {
            SendRecord sendRecord = new SendRecord();
            sendRecord.cusId = owner.customers[index].recordId;
            sendRecord.tagName = owner.customers[index].name;
            sendRecord.tels = owner.customers[index].telephone;
            sendRecord.content = owner.fillPlaceholders(owner.templateEdit.getText().toString(), owner.customers[index].recordId);
            // Resetting to the chosen time on each pass keeps offsets from piling up: the fourth
            // customer (index = 3) goes out 60 seconds after it.
            calendar.setTime(DateUtil.parseDate(owner.timeEdit.getText().toString()));
            // space consecutive messages 20 seconds apart
            calendar.add(Calendar.SECOND, index * 20);
            sendRecord.sendTime = calendar.getTime();
            // createTime is the moment of saving, kept apart from the scheduled sendTime set
            // above.
            sendRecord.createTime = new Date();
            sendRecord.type = 2;
            sendRecord.editType = 1;
            sendRecord.sendFlag = 0;
            SmsStore.addSms(dbHelper, sendRecord, false);
        }
        dbHelper.close();
        AppUtils.showToast("\u6dfb\u52a0\u6210\u529f", owner);
        SyncUploadTask.enableSmsList();
        SvrMain.refreshMonitor();
        Intent intent = new Intent();
        intent.putExtra("flage", 1);
        intent.setClass(owner, LookSmsSend.class);
        owner.startActivity(intent);
    }
}
