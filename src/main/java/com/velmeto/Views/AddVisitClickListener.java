/*
 * Handles the add-visit screen's buttons: the visit-time field opens a date-time picker, submit
 * saves and clear closes without saving. Saving collects the visit insert, a contact-log entry and
 * a customer summary update into one statement list and runs it as a batch. It then flags visit
 * upload, resets service state, cancels the reminder worker and finishes the activity. The
 * listener reads and writes the owning AddVisitRecord's fields directly, and expects its visitDb
 * record to be filled before submit.
 */
package com.velmeto.Views;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.ReminderScheduler;
import net.dalveria.bxmmsvr.SvrMain;
import com.velmeto.CustomView.DateTimeDialog;
import com.velmeto.sync.SyncUploadTask;
import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.dao.CusVisitDao;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CusContactDao;
import cn.com.dalveria.model.ServiceRecord;

public final class AddVisitClickListener implements View.OnClickListener {

    public AddVisitClickListener(AddVisitRecord act) {
        this.activity = act;
    }

    final AddVisitRecord activity;

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.vistTime) {
            // TYPE_NULL keeps the soft keyboard from editing the field, so its value comes only
            // from the dialog.
            activity.vistTimeView.setInputType(InputType.TYPE_NULL);
            Date dt = null;
            // Empty text passes null to the dialog; otherwise the picker starts at the parsed
            // current value.
            if (activity.vistTimeView.getText().length() > 0) {
                dt = DateUtil.parseDate(activity.vistTimeView.getText().toString());
            }
            new DateTimeDialog(activity, dt, new AddVisitDateCallback(this)).show();
        } else if (v.getId() == R.id.subbtn1) {
            // Visit text and note are joined with the "&预约详情:" separator, and this one string
            // becomes both the contact-log message and the customer's visit_msg.
            activity.visitDb.description = activity.vistTextEdit.getText().toString() + "&预约详情:"
                    + activity.note.getText().toString();
            DbHelper db = new DbHelper(activity);
            db.open();
            activity.visitDb.editType = 1;
            // Every statement below goes into this list and runs in a single executeBatch call.
            ArrayList<SqlStatement> batchItem = new ArrayList<SqlStatement>();
            // createTime is parsed from the nextVisitEdit text rather than set to now, and it is also
            // stored as visit_time below.
            activity.visitDb.createTime = DateUtil.parseDate(activity.nextVisitEdit.getText().toString());
            long id = CusVisitDao.buildCusVisitInsert(db, activity.visitDb, batchItem, false);
            ServiceRecord service = new ServiceRecord();
            service.customerId = activity.visitDb.customerId;
            // The name is read at once, outside the batch; appending "" turns a null result into
            // the text "null".
            service.customerName = db
                    .queryString("select  name0 from CRM_Customer where id0=" + activity.visitDb.customerId) + "";
            service.dateTime = new Date();
            service.message = activity.visitDb.description;
            service.resultId = id;
            service.title = "";
            service.type = DictCodes.CusVisit.getCode();
            CusContactDao.insertToBatch(db, service, batchItem);

            // Placeholders bind in the order added below: order type, description, stage, result,
            // order time, createTime as visit_time, then the customer id for the WHERE clause.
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
            batchItem.add(on);

            // Exceptions from the batch are discarded, so the success toast and finish below run
            // either way.
            try {
                db.executeBatch(batchItem);
            } catch (Exception e) {
            }
            db.close();

            SyncUploadTask.enableCusVisit();
            SvrMain.resetState();
            ReminderScheduler.cancelWorker();

            activity.showToast("添加成功");
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the spinner's window token before the activity
            // finishes.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(activity.stageSpinner.getApplicationWindowToken(), 0);
            }

            activity.finish();
        } else if (v.getId() == R.id.clearbtn) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(activity.stageSpinner.getApplicationWindowToken(), 0);
            }
            activity.finish();
        }

    }
}
