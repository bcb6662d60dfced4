/*
 * Negative-button handler for the visit delete dialog; its click does nothing, so pressing it only
 * closes the dialog.
 */
package com.velmeto.Views;

import android.content.DialogInterface;

final class VisitDeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final VisitDeleteClickListener owner;

	VisitDeleteCancelListener(final VisitDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialoginterface,
			final int i) {
	}
}
