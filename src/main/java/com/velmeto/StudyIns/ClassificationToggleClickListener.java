/*
 * Click handler that hides the classification header and shows the panel; the swipe listener swaps
 * them back after a long enough vertical drag.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class ClassificationToggleClickListener implements View.OnClickListener {

    final ClassificationAct activity;

    ClassificationToggleClickListener(ClassificationAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.header.setVisibility(View.GONE);
        activity.panel.setVisibility(View.VISIBLE);
    }
}
