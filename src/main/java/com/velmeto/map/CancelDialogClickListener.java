/*
 * Dialog button handler that does nothing itself; the dialog closes after the button press, so the
 * cancel button only dismisses the menu.
 */
package com.velmeto.map;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener{
	final MarkerActivity activity;
	CancelDialogClickListener(MarkerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 只关闭对话框
	}
	
}
