package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

final class EditVisitClickListener implements View.OnClickListener {
    final LookVisitDetalis visitDetails;

    EditVisitClickListener(LookVisitDetalis lookVisitDetalis) {
        this.visitDetails = lookVisitDetalis;
    }

    /**
     * Starts EditVisitRecord with an empty intent; no visit id is passed here.
     */
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.visitDetails, EditVisitRecord.class);
        this.visitDetails.startActivity(intent);
    }
}
