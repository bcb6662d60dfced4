/*
 * Asks for confirmation before deleting the policy shown in LookInsuranceDetails. Yes goes to
 * DeleteInsuranceConfirmListener and No to DeleteInsuranceCancelListener, and both keep this
 * listener as their parent to reach the screen.
 */
package com.velmeto.Views;

import android.app.AlertDialog;
import android.view.View;

final class DeleteInsuranceClickListener implements View.OnClickListener {
    final LookInsuranceDetails details;

    DeleteInsuranceClickListener(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final void onClick(View view) {
        new AlertDialog.Builder(details).setTitle("删除保单!").setMessage("确定吗？").setPositiveButton("是",
                new DeleteInsuranceConfirmListener(this)).setNegativeButton("否", new DeleteInsuranceCancelListener(this)).show();
    }
}
