/*
 * Deletes one call record after the user confirms. It removes the record's row from SY_CallTelLog
 * and inserts a deletion mark of type calllog with the current time. It then deletes the local
 * audio file, reloads the list and scrolls back to the saved offsets.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;

import java.io.File;
import java.util.Date;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;

import com.velmeto.sync.SyncUploadTask;

final class LookCallDeleteConfirm implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The id and file name are read before the reload, since position indexes the array as it
        // stood when the dialog was built.
        Long dataId0 = deleteclick.adapter.activity.callRecords[position].recordId;
        String fileToDelete = deleteclick.adapter.activity.callRecords[position].fileName;
        DbHelper dbAdapter = new DbHelper(deleteclick.adapter.activity);
        dbAdapter.open();
        SqlStatement stmt = new SqlStatement(
                "delete from SY_CallTelLog where ID0=?", true);
        stmt.addArg(dataId0.longValue());
        dbAdapter.execute(stmt);
        // The deletion mark is written through the same open helper, so it must be inserted before
        // close.
        DataSyncRecord delrecord = new DataSyncRecord();
        delrecord.dataId = dataId0;
        delrecord.time = new Date();
        delrecord.dataType = "calllog";
        DelMarkDao.insert(dbAdapter, delrecord);
        SyncUploadTask.enableDelMark();
        dbAdapter.close();
        // delete file
        File f = new File(fileToDelete);
        if (f.exists()) {
            f.delete();
        }
        // reload
        deleteclick.adapter.activity.loadCallRecords();
        // notifyDataSetChanged makes the list redraw from the reloaded records. The offsets
        // restored next are the ones LookCallScrollListener saved when the list last came to rest.
        deleteclick.adapter.activity.adapter.notifyDataSetChanged();
        // restore list position
        deleteclick.adapter.activity.callListView.scrollTo(deleteclick.adapter.activity.scrollX, deleteclick.adapter.activity.scrollY);
    }

    LookCallDeleteConfirm(LookCallDeleteClick deleteclick, int position) {
        this.deleteclick = deleteclick;
        this.position = position;
    }

    final LookCallDeleteClick deleteclick;
    private final int position;
}
