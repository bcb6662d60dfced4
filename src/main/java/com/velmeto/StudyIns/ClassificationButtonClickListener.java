/*
 * Click handler that forwards a tap to the classification activity's search method; the activity
 * reference is its only state.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class ClassificationButtonClickListener implements View.OnClickListener {

    final ClassificationAct activity;

    ClassificationButtonClickListener(ClassificationAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.search();
    }
}
