/*
 * Opens the shared edit dialog for the policy date on click, passing the stored policy date as a
 * millisecond string, or the current time if none is set, under request code 4.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import java.util.Date;

import net.velmeto.CloudAst.EditCusInfoDialog1;
import android.text.InputType;

final class PolicyDateClickListener implements View.OnClickListener {
    final LookInsuranceDetails details;

    PolicyDateClickListener(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final void onClick(View view) {
        // TYPE_NULL stops typing into the field, so the date only comes from the dialog.
        details.endDateEdit.setInputType(InputType.TYPE_NULL);
        Intent intent = new Intent(details, EditCusInfoDialog1.class);
        intent.putExtra("i", 3);
        intent.putExtra("proName", "投保日期");
        if (details.insurance.insuranceDate != null) {
            intent.putExtra("proValue", new StringBuilder(String.valueOf(details.insurance.insuranceDate.getTime())).toString());
        } else {
            intent.putExtra("proValue", new StringBuilder(String.valueOf(new Date().getTime())).toString());
        }
        details.startActivityForResult(intent, 4);
    }
}
