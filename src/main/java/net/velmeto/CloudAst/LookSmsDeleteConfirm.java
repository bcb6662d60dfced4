/*
 * Deletes one SMS after confirmation. It removes the message's SY_SySMS row, writes a deletion
 * mark of type SMS with the current time and calls SyncUploadTask.enableDelMark. It then reloads
 * the messages and scrolls back to the saved offsets.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;

import java.util.Date;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;

import com.velmeto.sync.SyncUploadTask;

final class LookSmsDeleteConfirm implements
        android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The id is read before loadSmsMessages runs, since position refers to the array the
        // dialog was built from.
        Long dataId0 = clickHandler.adapter.activity.smsMessages[position].recordId;
        DbHelper dbAdapter = new DbHelper(clickHandler.adapter.activity);
        dbAdapter.open();
        SqlStatement stmt = new SqlStatement(
                "delete from SY_SySMS where ID0=?", true);
        stmt.addArg(dataId0.longValue());
        dbAdapter.execute(stmt);
        DataSyncRecord delrecord = new DataSyncRecord();
        delrecord.dataId = dataId0;
        delrecord.time = new Date();
        delrecord.dataType = "SMS";
        // The mark goes through the same open helper, so it must be inserted before close.
        DelMarkDao.insert(dbAdapter, delrecord);
        SyncUploadTask.enableDelMark();
        dbAdapter.close();
        // reload
        clickHandler.adapter.activity.loadSmsMessages();
        // notifyDataSetChanged makes the list redraw from the reloaded array. The offsets restored
        // next come from LookSmsScrollListener.
        clickHandler.adapter.activity.smsAdapter.notifyDataSetChanged();
        // restore list position
        clickHandler.adapter.activity.smsListView.scrollTo(clickHandler.adapter.activity.scrollX, clickHandler.adapter.activity.scrollY);
    }

    LookSmsDeleteConfirm(LookSmsDeleteClick deleteClick, int position) {
        clickHandler = deleteClick;
        this.position = position;
    }

    final LookSmsDeleteClick clickHandler;
    private final int position;
}
