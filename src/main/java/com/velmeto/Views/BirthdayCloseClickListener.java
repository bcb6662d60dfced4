/*
 * Finishes the birthday management activity when the attached view is clicked, closing that
 * screen.
 */
package com.velmeto.Views;

import android.view.View;

final class BirthdayCloseClickListener implements View.OnClickListener {

    BirthdayCloseClickListener(BirthdayMagAct act) {
        activity = act;
    }

    final BirthdayMagAct activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
