/*
 * Validates the new-template form and saves it. The checks run in order: title, then content, then
 * type. Only the first failing check shows a toast, so an empty title and an empty content give
 * just the title message. A valid form is inserted through SysMsgTemplateStore, sync upload is
 * flagged, and the activity closes.
 */
package com.velmeto.sms;

import android.view.View;

import cn.com.dalveria.model.SmsTemplate;
import cn.com.dalveria.model.SysMsgTemplateStore;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.util.AppUtils;
import com.velmeto.sync.SyncUploadTask;

final class SaveTemplateListener implements View.OnClickListener {
	final NewSmSTemplate activity;

	SaveTemplateListener(NewSmSTemplate template) {
		this.activity = template;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.titleEdit.getText().length() == 0)
			AppUtils.showToast("请输入模板名称", this.activity);
		else if (this.activity.contentEdit.getText().length() == 0)
			AppUtils.showToast("请输入短信内容", this.activity);
		else if (this.activity.typeCode == -1)
			AppUtils.showToast("请选择模板类型", this.activity);
		else {
			DbHelper dbHelper = new DbHelper(this.activity);
			dbHelper.open();
			SmsTemplate smsTemplate = new SmsTemplate();
			smsTemplate.content = this.activity.contentEdit.getText().toString();
			smsTemplate.name = this.activity.titleEdit.getText().toString();
			smsTemplate.type = this.activity.typeCode;
			// editType 1 is stored with every template created here.
			smsTemplate.editType = 1;
			SysMsgTemplateStore.addSysMsgTemplate(dbHelper,
					smsTemplate);
			dbHelper.close();
			AppUtils.showToast("添加成功", this.activity);
			// Enabled after the insert so that the upload sees the new template.
			SyncUploadTask.enableSmsTemplate();
			this.activity.finish();
		}
	}
}
