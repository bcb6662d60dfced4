/*
 * Runs when the delete dialog is confirmed: the details activity deletes its customer first and
 * only then finishes itself.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;

final class ConfirmDeleteClickListener implements
		DialogInterface.OnClickListener {

	final DeleteCustomerClickListener owner;

	ConfirmDeleteClickListener(DeleteCustomerClickListener deleteButtonListener) {
		this.owner = deleteButtonListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.deleteCustomer();
		owner.owner.finish();
	}

}
