/*
 * Closes the insurance details screen when clicked, without saving any pending edits.
 */
package com.velmeto.Views;

import android.view.View;

final class DetailsFinishClickListener implements View.OnClickListener {
    final LookInsuranceDetails details;

    DetailsFinishClickListener(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final void onClick(View view) {
        this.details.finish();
    }
}
