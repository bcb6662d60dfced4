/*
 * Click handler that hides the search header and shows the search panel; the swipe listener swaps
 * them back.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class SearchToggleClickListener implements View.OnClickListener {

    final SearchAct activity;

    SearchToggleClickListener(SearchAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.header.setVisibility(View.GONE);
        activity.searchPanel.setVisibility(View.VISIBLE);
    }
}
