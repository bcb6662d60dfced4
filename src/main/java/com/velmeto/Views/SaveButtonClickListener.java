package com.velmeto.Views;

import android.view.View;

import java.util.Calendar;
import java.util.regex.Pattern;

import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.dao.InsuranceDao;
import cn.com.dalveria.dao.InsuranceRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.util.AppUtils;
import com.velmeto.sync.SyncUploadTask;

/**
 * Saves the new policy with the checks of the policy details screen (SaveInsuranceClickListener),
 * stores its photos as "Insure" attachments, flags both uploads and closes the form.
 */
final class SaveButtonClickListener implements View.OnClickListener {
	final AddInsurance activity;

	SaveButtonClickListener(AddInsurance activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The form has the rows of the details screen under the same ids e1..e9 and the same
		// date request codes (3 birth date, 4 policy date).
		String holderName = activity.nameEdit.getText().toString(); // e1 投保人
		String insuredName = activity.insuredEdit.getText().toString(); // e2 被保人
		String company = activity.amountEdit.getText().toString(); // e5 保险公司
		String typeText = activity.premiumEdit.getText().toString(); // e6 保险种类
		String premiumText = activity.periodEdit.getText().toString(); // e7 年缴保费
		String yearsText = activity.remarkEdit.getText().toString(); // e8 缴费年限
		String remark = activity.contactEdit.getText().toString(); // e9 备注
		if (holderName.length() == 0) {
			AppUtils.showToast("投保人不能为空", activity);
		} else if (activity.startDate == null) {
			AppUtils.showToast("被保人生日不能为空", activity);
		} else if (activity.endDate == null) {
			AppUtils.showToast("投保日期不能为空", activity);
		} else if (typeText.length() == 0) {
			AppUtils.showToast("保险种类不能为空", activity);
		} else if (premiumText.length() == 0) {
			AppUtils.showToast("年缴保费为空", activity);
		} else if (yearsText.length() == 0) {
			AppUtils.showToast("到期年限不能为空", activity);
		} else if (!premiumText.matches("\\d+\\.?\\d*")) {
			AppUtils.showToast("年缴保费应是数字", activity);
		} else if (!Pattern.compile("[0-9]*").matcher(yearsText).matches()) {
			AppUtils.showToast("缴费年限应是数字", activity);
		} else {
			int years;
			try {
				years = Integer.parseInt(yearsText);
			} catch (NumberFormatException e) {
				years = Integer.MAX_VALUE;
			}
			if (years < 1 || years > 100) {
				AppUtils.showToast("缴费年限表示缴费多少年或缴至多少岁！\r\n请填写1-100的数字。", activity);
				return;
			}
			InsuranceRecord insurance = new InsuranceRecord();
			insurance.customerId = Long.parseLong(activity.getIntent().getExtras().getString("id0"));
			insurance.name = holderName;
			insurance.secondName = insuredName;
			insurance.bornTime = activity.startDate;
			insurance.insuranceDate = activity.endDate;
			insurance.insuranceCompany = company;
			insurance.insuranceType = typeText;
			insurance.insuranceCost = Float.parseFloat(premiumText);
			insurance.timeLimit = years;
			insurance.timeLimitType = activity.selectedUnit;
			insurance.description = remark;
			insurance.editType = 1;
			// Last fee date as on the details screen: 年 counts from the policy date (years - 1),
			// 岁 from the birth date.
			Calendar c = Calendar.getInstance();
			if (activity.selectedUnit == 0) {
				c.setTime(activity.endDate);
				c.add(Calendar.YEAR, years - 1);
			} else {
				c.setTime(activity.startDate);
				c.add(Calendar.YEAR, years);
			}
			insurance.lastFeeDate = c.getTime();
			DbHelper db = new DbHelper(activity);
			db.open();
			long id = InsuranceDao.insertInsurance(db, insurance);
			for (Object o : activity.attachments) {
				CustomerAttachment at = (CustomerAttachment) o;
				at.parentId = insurance.customerId;
				at.rsId = id;
				at.tableName = "Insure";
				CustomerAttachDao.insertCustomerAttach(db, at);
			}
			db.close();
			// Marked saved first, so finish() keeps the photo files.
			activity.saved = true;
			SyncUploadTask.enableInsure();
			if (activity.attachments.size() > 0) {
				SyncUploadTask.enableCustomerAt();
			}
			AppUtils.showToast("保存成功", activity);
			activity.finish();
		}
	}
}
