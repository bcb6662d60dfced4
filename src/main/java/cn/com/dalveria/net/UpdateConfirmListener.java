/*
 * Dismisses the update prompt and opens the download dialog when the user accepts the update.
 */
package cn.com.dalveria.net;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
final UpdateChecker updater;

	UpdateConfirmListener(UpdateChecker updater) {
		this.updater=updater;
	}
	public final void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();
		updater.showDownloadDialog();
	}
	

}
