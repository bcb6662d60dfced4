/*
 * Does the same as the birth-date click listener when the field gains focus, so reaching the field
 * by focus also opens the edit dialog with the stored birth date or the current time.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import java.util.Date;

import net.velmeto.CloudAst.EditCusInfoDialog1;
import android.text.InputType;

final class BirthDateFocusListener implements View.OnFocusChangeListener {
    final LookInsuranceDetails details;

    BirthDateFocusListener(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing; only gaining it starts the dialog.
        if (hasFocus) {
            details.signDateEdit.setInputType(InputType.TYPE_NULL);
            Intent intent = new Intent(details, EditCusInfoDialog1.class);
            intent.putExtra("i", 3);
            intent.putExtra("proName", "出生日期");
            // With no birth date stored, the dialog starts from the current time in milliseconds.
            if (details.insurance.bornTime != null) {
                intent.putExtra("proValue", new StringBuilder(
                        String.valueOf(details.insurance.bornTime.getTime()))
                        .toString());
            } else {
                intent.putExtra("proValue", new StringBuilder(
                        String.valueOf(new Date().getTime())).toString());
            }
            details.startActivityForResult(intent, 3);
        }
    }
}
