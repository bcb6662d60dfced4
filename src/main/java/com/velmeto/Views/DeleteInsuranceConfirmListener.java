/*
 * Deletes the current policy once the user confirms. It removes the CRM_Insurance row, records a
 * deletion mark, removes the policy's attachment rows, flags a deletion upload and then closes the
 * screen. All database work goes through one DbHelper that is opened and closed within the click.
 */
package com.velmeto.Views;

import android.content.DialogInterface;

import java.util.Date;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;
import cn.com.dalveria.util.AppUtils;
import com.velmeto.sync.SyncUploadTask;

final class DeleteInsuranceConfirmListener implements DialogInterface.OnClickListener {
    final DeleteInsuranceClickListener parent;

    DeleteInsuranceConfirmListener(DeleteInsuranceClickListener deleteInsuranceClickListener) {
        this.parent = deleteInsuranceClickListener;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        DbHelper dbHelper = new DbHelper(parent.details);
        dbHelper.open();
        // The row is chosen by insurances[currentIndex].recordId, while the attachment statement below
        // uses insurance.recordId.
        SqlStatement sqlStatement = new SqlStatement("delete from CRM_Insurance where ID0=?", true);
        sqlStatement.addArg(parent.details.insurances[parent.details.currentIndex].recordId);
        dbHelper.execute(sqlStatement);
        DataSyncRecord dataSyncRecord = new DataSyncRecord();
        dataSyncRecord.dataId = parent.details.insurances[parent.details.currentIndex].recordId;
        dataSyncRecord.time = new Date();
        dataSyncRecord.dataType = "Insure";
        // The mark stores the policy id, the current time and the type "Insure" through
        // DelMarkDao.
        DelMarkDao.insert(dbHelper, dataSyncRecord);
        // Attachment rows are matched by owner id and by the table name "Insure", so attachments
        // of other record kinds with the same id are kept.
        SqlStatement sqlStatement2 = new SqlStatement("delete from CRM_Customer_AT where rs_id=? and rs_tbl=?", true);
        sqlStatement2.addArg(parent.details.insurance.recordId);
        sqlStatement2.addArg("Insure");
        dbHelper.execute(sqlStatement2);
        // The deletion upload is flagged before dbHelper is closed.
        SyncUploadTask.enableDelMark();
        dbHelper.close();
        AppUtils.showToast("删除成功", parent.details);
        parent.details.finish();
        // In edit mode ShowInsuranceInfo.needRefresh is raised, so that screen can tell its data
        // changed.
        if (parent.details.editMode) {
            ShowInsuranceInfo.needRefresh = true;
        }
    }
}
