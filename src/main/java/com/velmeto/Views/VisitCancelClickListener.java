package com.velmeto.Views;

import android.view.View;

/**
 * Cancel button that closes the screen without writing anything.
 */
final class VisitCancelClickListener implements View.OnClickListener {

    VisitCancelClickListener(AddVisitRecord act) {
        activity = act;
    }

    final AddVisitRecord activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
