/*
 * Handles cancel in the unbound-account dialog with no action, so the stopped attempt keeps its
 * message on screen.
 */
package net.velmeto.Workphone;

import android.content.DialogInterface;

final class DismissBindListener implements DialogInterface.OnClickListener {
	final AccountResultTask task;

	DismissBindListener(AccountResultTask task1) {
		task = task1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
