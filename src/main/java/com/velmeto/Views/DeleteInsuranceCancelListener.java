/*
 * Handles the No button of the delete-policy dialog by doing nothing; the AlertDialog closes
 * itself, and the policy is left untouched.
 */
package com.velmeto.Views;

import android.content.DialogInterface;

final class DeleteInsuranceCancelListener implements DialogInterface.OnClickListener {
    final DeleteInsuranceClickListener parent;

    DeleteInsuranceCancelListener(DeleteInsuranceClickListener deleteInsuranceClickListener) {
        this.parent = deleteInsuranceClickListener;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
