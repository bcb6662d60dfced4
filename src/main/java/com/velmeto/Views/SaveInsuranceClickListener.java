/*
 * Toggles the insurance details screen between viewing and editing, and saves the edit. When the
 * button reads "完成", the form is checked, the last fee date is worked out, and the policy row and
 * queued attachment changes are written in one transaction. Otherwise the button is relabelled and
 * the form made editable. Saving relies on status set by the spinner listener, tempFiles filled
 * when attachments are added and pendingList filled by the delete option, and it empties both
 * lists afterwards.
 */
package com.velmeto.Views;

import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;
import cn.com.dalveria.util.AppUtils;
import com.velmeto.sync.SyncUploadTask;

final class SaveInsuranceClickListener implements View.OnClickListener {
    final LookInsuranceDetails details;

    SaveInsuranceClickListener(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final void onClick(View view) {
        // editable changes only when the screen actually enters edit mode or a save succeeds.
        Button button = (Button) view;
        // The button's own text is the mode flag: "完成" means the form is being edited and should
        // be saved.
        if (button.getText().toString().equals("完成")) {
            String holderName = details.nameEdit.getText().toString();
            // The number and company values are read but never checked; they are written later
            // straight from their fields.
            details.numberEdit.getText().toString();
            String birthDateText = details.signDateEdit.getText().toString();
            String policyDateText = details.endDateEdit.getText().toString();
            details.companyEdit.getText().toString();
            String typeText = details.typeEdit.getText().toString();
            String premiumText = details.premiumEdit.getText().toString();
            String yearsText = details.amountEdit.getText().toString();
            // Required fields are checked in form order, and only the first empty one is reported.
            if (holderName.length() == 0) {
                AppUtils.showToast("投保人不能为空", details);
            } else if (birthDateText.length() == 0) {
                AppUtils.showToast("被保人生日不能为空", details);
            } else if (policyDateText.length() == 0) {
                AppUtils.showToast("投保日期不能为空", details);
            } else if (typeText.length() == 0) {
                AppUtils.showToast("保险种类不能为空", details);
            } else if (premiumText.length() == 0) {
                AppUtils.showToast("年缴保费为空", details);
            } else if (yearsText.length() == 0) {
                AppUtils.showToast("到期年限不能为空", details);
            } else if (premiumText.matches("\\d+\\.?\\d*")) {
                // This pattern also accepts an empty string, but an empty term was already
                // rejected above.
                Matcher yearsMatcher = Pattern.compile("[0-9]*").matcher(yearsText);
                if (yearsMatcher.matches()) {
                    int parseInt;
                    try {
                        parseInt = Integer.parseInt(yearsText);
                    } catch (NumberFormatException e) {
                        // A value too large for an int, such as "99999999999", becomes -1 and then
                        // fails the range check.
                        parseInt = -1;
                    }
                    // The accepted range is 1 to 100 inclusive.
                    if (parseInt < 1 || parseInt > 100) {
                        AppUtils.showToast("缴费年限表示缴费多少年或缴至多少岁！\r\n请填写1-100的数字。", details);
                        return;
                    }
                    // From here the save goes ahead; the button goes back to "修改" before any
                    // database work.
                    button.setText("修改");
                    details.needsSync = true;
                    Calendar instance = Calendar.getInstance();
                    Date time;
                    // Last fee date: counted in years from the policy date, or from the birth date
                    if (details.status == 0) {
                        parseInt = Integer.valueOf(details.amountEdit.getText().toString()).intValue();
                        // Midnight is appended so that the date text parses as a full timestamp;
                        // the same form is written to born_time and InsDate below.
                        instance.setTime(DateUtil.parseDate(details.endDateEdit.getText() + " 00:00:00"));
                        // For status 0 the last fee date is the policy
                        // date plus years minus 1. With 10 years and a policy date in year Y, it
                        // is the same day in Y+9.
                        instance.add(Calendar.YEAR, parseInt - 1);
                        time = instance.getTime();
                    } else {
                        parseInt = Integer.valueOf(details.amountEdit.getText().toString()).intValue();
                        instance.setTime(DateUtil.parseDate(details.signDateEdit.getText() + " 00:00:00"));
                        // Other statuses add the full term to the birth date: 60 years from a
                        // birth date in year B gives the same day in B+60.
                        instance.add(Calendar.YEAR, parseInt);
                        time = instance.getTime();
                    }
                    // The computed date is shown in the fee field and is also saved as
                    // last_fee_date.
                    details.feeEdit.setText(DateUtil.formatDate(time));
                    DbHelper dbHelper = new DbHelper(details);
                    dbHelper.open();
                    dbHelper.beginTransaction();
                    // The placeholders are filled in order by the addArg and addDate calls below,
                    // thirteen in all, ending with the id of insurances[currentIndex].
                    SqlStatement sqlStatement = new SqlStatement("update CRM_Insurance set name0=?,name1=?,born_time=?,InsDate=?,InsCo=?,InsType=?,InsCost=?,last_fee_date=?,desc=?,edit_type=?,InsTimeLimit=?,InsTimeLimitTp=? where ID0 =?", true);
                    // The in-memory policy is updated to match the form. Its bornTime and
                    // insuranceDate fields are left as they were.
                    details.insurance.name = details.nameEdit.getText().toString();
                    details.insurance.secondName = details.numberEdit.getText().toString();
                    details.insurance.insuranceCompany = details.companyEdit.getText().toString();
                    details.insurance.insuranceType = details.typeEdit.getText().toString();
                    // parseFloat does not throw here because the premium already matched the
                    // digits pattern.
                    details.insurance.insuranceCost = Float.parseFloat(details.premiumEdit.getText().toString());
                    details.insurance.timeLimit = Integer.parseInt(details.amountEdit.getText().toString());
                    details.insurance.description = details.remarkEdit.getText().toString();
                    sqlStatement.addArg(details.nameEdit.getText().toString());
                    sqlStatement.addArg(details.numberEdit.getText().toString());
                    sqlStatement.addArg(details.signDateEdit.getText() + " 00:00:00");
                    sqlStatement.addArg(details.endDateEdit.getText() + " 00:00:00");
                    sqlStatement.addArg(details.companyEdit.getText().toString());
                    sqlStatement.addArg(details.typeEdit.getText().toString());
                    sqlStatement.addArg(details.premiumEdit.getText().toString());
                    sqlStatement.addDate(time);
                    sqlStatement.addArg(details.remarkEdit.getText().toString());
                    // edit_type is written as 2 on every save.
                    sqlStatement.addArg(2);
                    sqlStatement.addArg(details.amountEdit.getText().toString());
                    // status goes into InsTimeLimitTp, so the term type is kept together with the
                    // term.
                    sqlStatement.addArg(details.status);
                    sqlStatement.addArg(details.insurances[details.currentIndex].recordId);
                    dbHelper.execute(sqlStatement);
                    // Attachments added during this edit get their rows inserted inside the same
                    // transaction.
                    for (CustomerAttachment attachment : (List<CustomerAttachment>) details.tempFiles) {
                        CustomerAttachDao.insertCustomerAttach(dbHelper, attachment);
                    }
                    // For each attachment queued for removal, its file is deleted and its row
                    // deleted in a batch. The batch also holds a "cus_at" deletion mark, and a
                    // deletion upload is flagged once per attachment.
                    for (CustomerAttachment customerAttachment : (List<CustomerAttachment>) details.pendingList) {
                        new File(customerAttachment.filePath).delete();
                        SqlStatement sqlStatement2 = new SqlStatement("delete from CRM_Customer_AT where ID0=" + customerAttachment.recordId, false);
                        DataSyncRecord dataSyncRecord = new DataSyncRecord();
                        dataSyncRecord.dataId = customerAttachment.recordId;
                        dataSyncRecord.time = new Date();
                        dataSyncRecord.dataType = "cus_at";
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(sqlStatement2);
                        DelMarkDao.insertToBatch(dbHelper, dataSyncRecord, arrayList);
                        dbHelper.executeBatch(arrayList);
                        SyncUploadTask.enableDelMark();
                    }
                    // Both lists are cleared only after the transaction ends and the database
                    // closes, so a later save does not insert or delete the same attachments
                    // again.
                    dbHelper.endTransaction();
                    dbHelper.close();
                    details.tempFiles.clear();
                    details.pendingList.clear();
                    // In edit mode the screen closes and ShowInsuranceInfo.needRefresh is raised;
                    // otherwise the screen stays open and returns to read-only.
                    if (details.editMode) {
                        ShowInsuranceInfo.needRefresh = true;
                        details.finish();
                        return;
                    }
                    details.setEditable(false);
                    return;
                }
                AppUtils.showToast("缴费年限应是数字", details);
            } else {
                AppUtils.showToast("年缴保费应是数字", details);
            }
        } else {
            // Any other label enters edit mode, and the next click, now on "完成", saves.
            button.setText("完成");
            details.setEditable(true);
        }
    }
}
