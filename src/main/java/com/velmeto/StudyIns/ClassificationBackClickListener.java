/*
 * Click handler that forwards any tap on its view to the classification activity's back method and
 * keeps no other state.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class ClassificationBackClickListener implements View.OnClickListener {

    final ClassificationAct activity;

    ClassificationBackClickListener(ClassificationAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.back();
    }
}
