/*
 * Dismisses the dialog it belongs to when its button is clicked; no other action is taken.
 */
package cn.com.dalveria.net;

import android.content.DialogInterface;

final  class UpdateDismissListener implements DialogInterface.OnClickListener {
final	UpdateChecker updater;
	
	UpdateDismissListener(UpdateChecker updater) {
		this.updater=updater;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}


}
