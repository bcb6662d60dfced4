/*
 * Opens the shared edit dialog for the birth date when its field is clicked, passing the stored
 * birth date as a millisecond string, or the current time if none is set.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import java.util.Date;

import net.velmeto.CloudAst.EditCusInfoDialog1;
import android.text.InputType;

final class BirthDateClickListener implements View.OnClickListener {
    final LookInsuranceDetails details;

    BirthDateClickListener(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final void onClick(View view) {
        // TYPE_NULL stops the field from taking typed input, so the date is only set through the
        // dialog.
        details.signDateEdit.setInputType(InputType.TYPE_NULL);
        Intent intent = new Intent(details, EditCusInfoDialog1.class);
        intent.putExtra("i", 3);
        intent.putExtra("proName", "出生日期");
        if (details.insurance.bornTime != null) {
            intent.putExtra("proValue", new StringBuilder(String.valueOf(details.insurance.bornTime.getTime())).toString());
        } else {
            intent.putExtra("proValue", new StringBuilder(String.valueOf(new Date().getTime())).toString());
        }
        // Request code 3 marks a birth-date result, while the policy-date listeners use 4.
        details.startActivityForResult(intent, 3);
    }
}
