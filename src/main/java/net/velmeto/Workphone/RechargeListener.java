/*
 * Opens the recharge screen from the low-balance dialog with the call screen's context, passing
 * the extra cardFlag set to 1.
 */
package net.velmeto.Workphone;

import android.content.DialogInterface;
import android.content.Intent;

final class RechargeListener implements DialogInterface.OnClickListener {
	final AccountResultTask task;

	RechargeListener(AccountResultTask task1) {
		task = task1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		Intent intent = new Intent();
		intent.putExtra("cardFlag", 1);
		intent.setClass(task.task.owner.context, VoucherAct.class);
		task.task.owner.context.startActivity(intent);
	}
}
