/*
 * Finishes whichever activity it was built with when the attached view is clicked, so it can close
 * any screen.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.view.View;

final class VisitCancelClickListener implements View.OnClickListener {

    VisitCancelClickListener(Activity act) {
        activity = act;
    }

    final Activity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
