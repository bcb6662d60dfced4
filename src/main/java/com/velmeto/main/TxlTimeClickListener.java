/*
 * Saves the sync period the user chose in the settings dialog under "updata"/"txlTime", taken from
 * the page's pendingText.
 */
package com.velmeto.main;

import android.content.DialogInterface;

import cn.com.dalveria.util.AppUtils;

// 保存自动同步通讯录的周期
final class TxlTimeClickListener implements DialogInterface.OnClickListener {
	final ActShowFunSet activity;

	TxlTimeClickListener(ActShowFunSet activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// An empty choice keeps the stored value. pendingText must be set, not null, before the
		// button is pressed.
		if (activity.pendingText.length() > 0) {
			AppUtils.saveStoredValue("updata", "txlTime", activity.pendingText, activity);
		}
	}
}
