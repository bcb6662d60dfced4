/*
 * Handles three buttons of the visit editing screen. The time field opens a DateTimeDialog seeded
 * from its current text. Submit builds one batch: the visit insert, a contact-history
 * ServiceRecord linked to the new visit id, and an update of the customer's latest visit fields
 * and visit count. After a successful batch it enables visit upload, resets SvrMain, cancels the
 * reminder worker, hides the keyboard and closes. Clear only hides the keyboard and closes.
 */
package com.velmeto.Views;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.DictCodes;
import cn.com.dalveria.dao.CusVisitDao;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.CusContactDao;
import cn.com.dalveria.model.ServiceRecord;
import com.velmeto.CustomView.DateTimeDialog;
import com.velmeto.sync.SyncUploadTask;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.ReminderScheduler;
import net.dalveria.bxmmsvr.SvrMain;

public final class SaveVisitClickListener implements View.OnClickListener {
	final EditVisitRecord record;

	public SaveVisitClickListener(EditVisitRecord record) {
		this.record = record;
	}

	  public final void onClick(View v) {
	 if (v.getId() == R.id.vistTime) {
		 // Keyboard entry is blocked, so the dialog is the only way to set the time.
		 this.record.timeText.setInputType(InputType.TYPE_NULL);
		 this.record.timeText.setInputType(InputType.TYPE_NULL);
		 if (this.record.timeText.getText().length() == 0)
			 new DateTimeDialog(this.record, null, new SaveVisitDateCallback(this)).show();
		 else
			 new DateTimeDialog(this.record, DateUtil.parseDate(this.record.timeText.getText().toString()), new SaveVisitDateCallbackNonEmpty(this)).show();
	 }else if (v.getId() == R.id.subbtn1){
		 
	 // The remark and the appointment detail are joined into one description, e.g. "call back" and
	 // "500" give "call back&预约详情:500".
	 this.record.visitDao.description = (this.record.remarkEdit.getText().toString() + "&预约详情:" + this.record.priceEdit.getText().toString());
	 DbHelper dbHelper = new DbHelper(record);
	 dbHelper.open();
	 this.record.visitDao.editType = 1;
	 ArrayList batches = new ArrayList();
	 // The visit's createTime is parsed from the text in nameEdit.
	 this.record.visitDao.createTime = (DateUtil.parseDate(this.record.nameEdit.getText().toString()));
	 // Adds the visit insert to batches and returns the new id, which is stored as the history
	 // entry's resultId.
	 long resultId = CusVisitDao.buildCusVisitInsert(dbHelper, this.record.visitDao,
			 batches, false);
	   ServiceRecord bean = new ServiceRecord();
	   bean.customerId = this.record.visitDao.customerId;
	   // Prefixing "" turns a null query result into the text "null" rather than a null name.
	   String name = "" + 
			   dbHelper
			   .queryString("select  name0 from CRM_Customer where id0="
					   + this.record.visitDao.customerId);
	 bean.customerName = name;
	 bean.dateTime = new Date();
	 bean.message = this.record.visitDao.description;
	 bean.resultId = resultId;
	 bean.title = "";
	 // The entry is typed with the CusVisit dictionary code and has an empty title.
	 bean.type = DictCodes.CusVisit.getCode();
	 CusContactDao.insertToBatch(dbHelper, bean,
	 batches);
	 // visti_count is a subquery evaluated when the statement runs. Because it is added after the
	 // visit insert, the count includes the new visit if the batch runs in list order.
	 SqlStatement statement = new SqlStatement("update CRM_Customer set order_type1=?,visit_msg=?,purpose0=?,result0=?, order_time=?, visit_time=?, visti_count=(select count(*) from CRM_CusVisit where cus_id="+this.record.visitDao.customerId+") where ID0=?", true);
	  statement.addArg(""+this.record.visitDao.orderType);
	  statement.addArg(this.record.visitDao.description);
	  statement.addArg(this.record.visitDao.workflowStage);
	  statement.addArg(this.record.visitDao.result);
	  // orderTime and createTime are bound as dates for order_time and visit_time.
	  statement.addDate(this.record.visitDao.orderTime);
	  statement.addDate(this.record.visitDao.createTime);
	  statement.addArg(this.record.visitDao.customerId);
	  batches.add(statement);
	  // If executeBatch throws, the helper is closed, a failure toast is shown and the screen stays open.
	  try {
	  dbHelper.executeBatch(batches);
	  }
	  catch (Exception e) {
		  dbHelper.close();
		  this.record.showToast("添加失败");
		  return;
	  }
	  dbHelper.close();
	  // Sync, state reset and reminder cancel run only after the batch has succeeded.
	  SyncUploadTask.enableCusVisit();
	  SvrMain.resetState();
	  ReminderScheduler.cancelWorker();
	  this.record.showToast("添加成功");
	  // The keyboard is hidden through the spinner's window token before the screen closes.
	  InputMethodManager manager = ((InputMethodManager)this.record.getSystemService(Context.INPUT_METHOD_SERVICE));
		 if(manager.isActive()){
			 manager.hideSoftInputFromWindow(this.record.typeSpinner.getApplicationWindowToken(), 0);
		 }
	  this.record.finish();
	 }
	 else if (v.getId() == R.id.clearbtn){
		 InputMethodManager manager = ((InputMethodManager)this.record.getSystemService(Context.INPUT_METHOD_SERVICE));
		 if(manager.isActive()){
		 manager.hideSoftInputFromWindow(this.record.typeSpinner.getApplicationWindowToken(), 0);
		 }
		 this.record.finish();
	 }
	 }
}
