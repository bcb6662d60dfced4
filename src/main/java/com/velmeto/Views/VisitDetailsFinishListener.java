/*
 * Closes the visit details screen when clicked.
 */
package com.velmeto.Views;

import android.view.View;

final class VisitDetailsFinishListener implements View.OnClickListener {
    final LookVisitDetalis visitDetails;

    VisitDetailsFinishListener(LookVisitDetalis lookVisitDetalis) {
        this.visitDetails = lookVisitDetalis;
    }

    public final void onClick(View view) {
        this.visitDetails.finish();
    }
}
