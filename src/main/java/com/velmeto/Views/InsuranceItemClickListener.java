/*
 * Shows an options dialog when an attachment in the details grid is tapped. The tapped position is
 * kept in a field because the dialog listeners read parent.position to find the entry in
 * imageList. Editable screens offer open, delete and cancel, and read-only screens offer only open
 * and cancel.
 */
package com.velmeto.Views;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class InsuranceItemClickListener implements AdapterView.OnItemClickListener {
    int position;
    final LookInsuranceDetails details;

    InsuranceItemClickListener(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.position = i;
        AlertDialog.Builder builder = new AlertDialog.Builder(details);
        if (details.editable) {
            builder.setItems(new String[]{"打开", "删除", "取消"}, new InsuranceOptionsDialogListener(this)).create().show();
        } else {
            builder.setItems(new String[]{"打开", "取消"}, new InsuranceViewOptionsListener(this)).create().show();
        }
    }
}
