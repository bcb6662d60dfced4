/*
 * Stores the chosen spinner position in details.status. The save step uses status to pick the base
 * date for the last fee date and writes it to InsTimeLimitTp.
 */
package com.velmeto.Views;

import android.view.View;
import android.widget.AdapterView;

final class InsuranceDetailsSpinnerListener implements AdapterView.OnItemSelectedListener {
    final LookInsuranceDetails details;

    InsuranceDetailsSpinnerListener(LookInsuranceDetails insuranceDetails) {
        this.details = insuranceDetails;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view,
            int i, long j) {
        this.details.status = i;
    }

    /**
     * With nothing selected, the previous status stays.
     */
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
