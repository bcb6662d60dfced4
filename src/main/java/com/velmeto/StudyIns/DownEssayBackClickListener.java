/*
 * Click handler that finishes the activity it was built with, closing that screen when its view is
 * tapped.
 */
package com.velmeto.StudyIns;

import android.app.Activity;
import android.view.View;

final class DownEssayBackClickListener implements View.OnClickListener {

    final Activity activity;

    DownEssayBackClickListener(Activity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
