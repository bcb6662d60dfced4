/*
 * Saves a new visit from the add-visit form when permission level 1 is valid, and otherwise shows
 * the purchase dialog. It fills a fresh OrderRecord in the activity's visitDb and sets the
 * customer's status0 0 visits to status0 1. It then inserts the visit, one attachment row per
 * attachments entry and a contact-log entry, and updates the customer's visit summary. Each
 * statement runs immediately on one open DbHelper instead of as a batch. Afterwards it flags
 * uploads, resets service state, cancels the reminder worker and finishes.
 */
package com.velmeto.Views;

import android.util.Log;
import android.view.View;

import java.util.Date;

import net.dalveria.bxmmsvr.ReminderScheduler;
import net.dalveria.bxmmsvr.SvrMain;
import net.velmeto.CloudAst.CustomerMainAct;
import com.velmeto.sync.SyncUploadTask;
import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.browser.PermissionUtil;
import cn.com.dalveria.dao.CusVisitDao;
import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.dao.OrderRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CusContactDao;
import cn.com.dalveria.model.ServiceRecord;

final class VisitSaveClickListener implements View.OnClickListener {

    VisitSaveClickListener(AddVisitRecord act) {
        activity = act;
    }

    final AddVisitRecord activity;

    @Override
    public final void onClick(View v) {
        if (PermissionUtil.isPowerValid(1, activity)) {
            String dateString = activity.vistTimeView.getText().toString();
            // Text over 4 characters is used as entered; shorter or empty text becomes 1900-01-01
            // 00:00:00 before parsing.
            if (dateString.length() > 4) {
                Log.v("1", "ordeTime");
            } else {
                dateString = "1900-01-01 00:00:00";
            }
            activity.visitDb = new OrderRecord();
            long id = 0;
            // isReadID 1 takes the customer id from the long extra id0; otherwise the static
            // selectedCustomerId, which BirthdayItemClickListener sets, is used.
            if (activity.getIntent().getExtras().getInt("isReadID") == 1) {
                id = activity.getIntent().getExtras().getLong("id0");
                activity.visitDb.customerId = id;
            } else {
                id = CustomerMainAct.selectedCustomerId;
                activity.visitDb.customerId = id;
            }
            DbHelper db = new DbHelper(activity);
            db.open();
            // Runs before the insert, so the new visit cannot be changed by this update.
            db.execute(new SqlStatement(
                    "update CRM_CusVisit set edit_type=1,status0=1 where status0=0 and cus_id=" + id, false));
            activity.visitDb.orderTime = DateUtil.parseDate(dateString);
            // createTime is the current time and becomes the customer's visit_time; orderTime
            // holds the picked time.
            activity.visitDb.createTime = new Date();
            activity.visitDb.orderType = activity.selectedIndex;
            activity.visitDb.visitType = -1;
            activity.visitDb.editType = 1;
            activity.visitDb.result = activity.visitResult;
            activity.visitDb.workflowStage = activity.visitPurpose;
            activity.visitDb.description = activity.vistTextView.getText().toString();
            // This id ties each attachment (rsId) and the contact-log entry (resultId) to the
            // visit.
            long visitId = CusVisitDao.insertCusVisit(db, activity.visitDb);

            for (int i = 0; i < activity.attachments.size(); i++) {
                VisitImageItem item = (VisitImageItem) activity.attachments.get(i);
                CustomerAttachment attach = new CustomerAttachment();
                attach.editType = 1;
                // parentId is the customer, while rsId and tableName point the attachment at the
                // CusVisit row.
                attach.parentId = id;
                attach.filePath = item.path;
                attach.createTime = new Date();
                attach.fileName = item.name;
                attach.rsId = visitId;
                attach.tableName = "CusVisit";
                CustomerAttachDao.insertCustomerAttach(db, attach);
            }

            ServiceRecord service = new ServiceRecord();
            service.customerId = activity.visitDb.customerId;
            service.customerName = db
                    .queryString("select  name0 from CRM_Customer where id0=" + activity.visitDb.customerId) + "";
            service.dateTime = new Date();
            service.message = activity.visitDb.description;
            service.resultId = visitId;
            service.title = "";
            service.type = DictCodes.CusVisit.getCode();
            CusContactDao.insert(db, service);

            // The count subquery counts the customer's CRM_CusVisit rows at the moment this update
            // runs, after the inserts above; placeholders bind in the order added.
            String customerSql = "update CRM_Customer set order_type1=?,visit_msg=?,purpose0=?,result0=?, order_time=?, visit_time=?, visti_count=(select count(*) from CRM_CusVisit where cus_id="
                    + activity.visitDb.customerId + ") where ID0=?";
            SqlStatement on = new SqlStatement(customerSql, true);
            on.addArg("" + activity.visitDb.orderType);
            on.addArg(activity.visitDb.description);
            on.addArg(activity.visitDb.workflowStage);
            on.addArg(activity.visitDb.result);
            on.addDate(activity.visitDb.orderTime);
            on.addDate(activity.visitDb.createTime);
            on.addArg(activity.visitDb.customerId);
            db.execute(on);
            db.close();

            // Attachment upload is flagged only if attachments exist; visit upload is flagged
            // every time.
            if (activity.attachments.size() > 0) {
                SyncUploadTask.enableCustomerAt();
            }
            SyncUploadTask.enableCusVisit();
            SvrMain.resetState();
            ReminderScheduler.cancelWorker();

            activity.showToast("添加成功");
            activity.finish();
        } else {
            // Without permission nothing is saved and the screen stays open.
            PermissionUtil.showPurchaseDialog(activity, 1);
        }
    }

}
