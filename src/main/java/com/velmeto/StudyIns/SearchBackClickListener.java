/*
 * Click handler that forwards a tap to the search activity's back method.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener {

    final SearchAct activity;

    SearchBackClickListener(SearchAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.back();
    }
}
