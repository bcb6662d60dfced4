package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

final class EditVisitClickListener implements View.OnClickListener {
    final LookVisitDetalis visitDetails;

    EditVisitClickListener(LookVisitDetalis lookVisitDetalis) {
        this.visitDetails = lookVisitDetalis;
    }

    /**
     * Starts EditVisitRecord on the visit shown, whose id it reads as the long "id0".
     */
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("id0", LookVisitDetalis.currentVisit.orderId);
        intent.setClass(this.visitDetails, EditVisitRecord.class);
        this.visitDetails.startActivity(intent);
    }
}
