/*
 * Opens the policy-date dialog when its field gains focus, as the click listener does, so the date
 * is picked however the field is reached.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import java.util.Date;

import net.velmeto.CloudAst.EditCusInfoDialog1;
import android.text.InputType;

final class PolicyDateFocusListener implements View.OnFocusChangeListener {
    final LookInsuranceDetails details;

    PolicyDateFocusListener(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus acts; losing it does nothing.
        if (hasFocus) {
            details.endDateEdit.setInputType(InputType.TYPE_NULL);
            Intent intent = new Intent(details, EditCusInfoDialog1.class);
            intent.putExtra("i", 3);
            intent.putExtra("proName", "投保日期");
            if (details.insurance.insuranceDate != null) {
                intent.putExtra("proValue", new StringBuilder(
                        String.valueOf(details.insurance.insuranceDate.getTime()))
                        .toString());
            } else {
                intent.putExtra("proValue", new StringBuilder(
                        String.valueOf(new Date().getTime())).toString());
            }
            // Request code 4 tells this result apart from the birth-date one, which uses 3.
            details.startActivityForResult(intent, 4);
        }
    }
}
