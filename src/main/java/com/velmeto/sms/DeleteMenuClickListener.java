/*
 * Opens a dialog of four delete scopes for the SMS list and hands the picked index to
 * DeleteOptionClickListener.
 */
package com.velmeto.sms;

import android.app.AlertDialog;
import android.view.View;

final class DeleteMenuClickListener implements View.OnClickListener {
	final LookSmsSend owner;

	DeleteMenuClickListener(LookSmsSend con) {
		owner = con;
	}

	@Override
	public void onClick(View v) {
		// Item order is significant: index 0 all, 1 sent, 2 unsent, 3 failed are the which values
		// the option listener maps to bSend codes.
		new AlertDialog.Builder(owner)
				.setTitle("刪除信息")
				.setItems(
						new String[] { "删除全部", "删除已发", "删除未发", "删除发送失败" },
						new DeleteOptionClickListener(this))
				.setNegativeButton("取消", null).show();

	}
}
