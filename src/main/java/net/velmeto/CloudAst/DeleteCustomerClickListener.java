/*
 * Shows a confirmation dialog before deleting the displayed customer; cancelling just dismisses
 * it, and confirming hands over to ConfirmDeleteClickListener, which reaches the details activity
 * through this listener's owner field.
 */
package net.velmeto.CloudAst;

import android.app.AlertDialog;
import android.view.View;

final class DeleteCustomerClickListener implements View.OnClickListener {

	final CustomerDetilsAct owner;

	DeleteCustomerClickListener(CustomerDetilsAct owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner);
		alertDialog.setTitle("你确定要删除该联系人吗？");
		alertDialog.setNegativeButton("取消", null);
		alertDialog.setPositiveButton("确定",new ConfirmDeleteClickListener(this));
		alertDialog.create().show();
	}

}
