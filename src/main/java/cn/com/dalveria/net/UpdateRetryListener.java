/*
 * Dismisses the dialog and passes its checker to UpdateChecker.markCancelled.
 */
package cn.com.dalveria.net;

import android.content.DialogInterface;

final class UpdateRetryListener implements DialogInterface.OnClickListener {
final	UpdateChecker updater;
	UpdateRetryListener(UpdateChecker updater) {
		this.updater=updater;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
      UpdateChecker.markCancelled(updater);	

	}


}
