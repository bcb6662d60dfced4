/*
 * Click handler that forwards a tap to the search activity's search method.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {

    final SearchAct activity;

    SearchButtonClickListener(SearchAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.search();
    }
}
