/*
 * Handles the delete button on a visit row. The string form of the button's tag goes to
 * VisitDeleteConfirmListener on the positive button. VisitDeleteCancelListener on the negative
 * button only closes the dialog.
 */
package com.velmeto.Views;

import android.view.View;

public final class VisitDeleteClickListener implements
		android.view.View.OnClickListener {
	final LookVisitRecord activity;

	public VisitDeleteClickListener(final LookVisitRecord looksaleactivity) {
		this.activity = looksaleactivity;
	}

	@Override
	public final void onClick(final View view) {
		String recordId = view.getTag().toString();
		(new android.app.AlertDialog.Builder(this.activity))
				.setTitle("\u5220\u9664\u62DC\u8BBF\u8BB0\u5F55")
				.setMessage("\u786E\u5B9A\u5417\uFF1F")
				.setPositiveButton("\u662F",
						new VisitDeleteConfirmListener(this, recordId))
				.setNegativeButton("\u5426",
						new VisitDeleteCancelListener(this)).show();
	}
}
