/*
 * Saves edits to an existing visit in one open database session. It updates the visit row, inserts
 * the attachments still marked source 1, and rewrites the contact-list text and the customer
 * summary row. It then sets the upload flags and closes the screen. The permission check runs
 * first; if it fails, a purchase dialog is shown and nothing is written.
 */
package com.velmeto.Views;

import android.view.View;

import java.util.Date;

import net.dalveria.bxmmsvr.ReminderScheduler;
import net.dalveria.bxmmsvr.SvrMain;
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

/**
 * Save handler of the edit-visit screen, the counterpart of VisitSaveClickListener: updates the
 * visit row, stores the attachments added here, the text of its contact entry and the customer
 * summary, then sets the sync flags and closes the screen.
 */
final class SubmitClickListener implements View.OnClickListener {
	final EditVisitRecord record;

	SubmitClickListener(EditVisitRecord record) {
		this.record = record;
	}

	@Override
	public final void onClick(View v) {
		// Power 1 gates editing; without it the method returns before touching the database.
		if (!PermissionUtil.isPowerValid(1, record)) {
			PermissionUtil.showPurchaseDialog(record, 1);
			return;
		}
		String dateString = record.timeText.getText().toString();
		// As on the add screen, four characters or fewer count as no time entered.
		if (dateString.length() <= 4) {
			// Short input is replaced by this fixed time before parsing, so orderTime becomes
			// 1900-01-01 rather than a partial date.
			dateString = "1900-01-01 00:00:00";
		}
		OrderRecord visit = record.visitRecord;
		visit.orderTime = DateUtil.parseDate(dateString);
		visit.workflowStage = record.stage;
		visit.result = record.result;
		visit.description = record.contentText.getText().toString();
		visit.editType = 2;
		DbHelper db = new DbHelper(record);
		db.open();
		CusVisitDao.updateCusVisit(db, visit);

		int added = 0;
		for (PhotoItem photo : record.photos) {
			if (photo.source == 1) {
				CustomerAttachment attach = new CustomerAttachment();
				attach.editType = 1;
				attach.parentId = visit.customerId;
				attach.filePath = photo.path;
				attach.createTime = new Date();
				attach.fileName = photo.name;
				attach.rsId = visit.orderId;
				attach.tableName = "CusVisit";
				CustomerAttachDao.insertCustomerAttach(db, attach);
				// Setting source back to 0 keeps a second save from inserting the same attachment
				// again, and it drops 删除 from that item's dialog.
				photo.source = 0;
				added++;
			}
		}

		SqlStatement contact = new SqlStatement("update SY_CusContact set msg=? where rs_id=? and type0=?", true);
		// The contact entry gets the description cut to 64 characters, matched by the visit id and
		// the CusVisit type code.
		contact.addTruncatedArg(visit.description, 64);
		contact.addArg(visit.orderId);
		contact.addArg(DictCodes.CusVisit.getCode());
		db.execute(contact);

		// visti_count is recounted from CRM_CusVisit rather than incremented, so an edit leaves it
		// unchanged. The customer id is joined into the subquery text, while the other values are
		// bound.
		SqlStatement on = new SqlStatement("update CRM_Customer set order_type1=?,visit_msg=?,purpose0=?,result0=?, order_time=?, visit_time=?, visti_count=(select count(*) from CRM_CusVisit where cus_id="
				+ visit.customerId + ") where ID0=?", true);
		on.addArg("" + visit.orderType);
		on.addArg(visit.description);
		on.addArg(visit.workflowStage);
		on.addArg(visit.result);
		on.addDate(visit.orderTime);
		// visit_time takes the visit's creation time, not the edited order time set above.
		on.addDate(visit.createTime);
		on.addArg(visit.customerId);
		db.execute(on);
		db.close();

		// The attachment upload is flagged only when this save inserted at least one new file.
		if (added > 0) {
			SyncUploadTask.enableCustomerAt();
		}
		SyncUploadTask.enableCusVisit();
		SvrMain.resetState();
		ReminderScheduler.cancelWorker();

		record.showToast("修改成功");
		record.finish();
	}
}
