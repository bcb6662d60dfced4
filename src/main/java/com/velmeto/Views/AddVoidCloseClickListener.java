/*
 * Closes the recording screen when the attached view is clicked by finishing the AddVoidActivity;
 * nothing is saved here.
 */
package com.velmeto.Views;

import android.view.View;

final class AddVoidCloseClickListener implements View.OnClickListener {

    AddVoidCloseClickListener(AddVoidActivity act) {
        this.activity = act;
    }

    final AddVoidActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
