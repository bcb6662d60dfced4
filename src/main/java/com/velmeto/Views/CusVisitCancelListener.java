/*
 * Dialog button handler whose click does nothing, so pressing it only lets the dialog close; the
 * owner reference is stored but not read.
 */
package com.velmeto.Views;

import android.content.DialogInterface;

final class CusVisitCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final DeleteVisitClickListener owner;

	CusVisitCancelListener(final DeleteVisitClickListener clicklistener) {
		this.owner = clicklistener;
	}

	@Override
	public final void onClick(final DialogInterface dialoginterface,
			final int i) {
	}
}
