/*
 * Click handler that hides the collection header and shows the panel; the swipe listener reverses
 * this after a long drag.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class CollectToggleClickListener implements View.OnClickListener {

    final CollectAct activity;

    CollectToggleClickListener(CollectAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.header.setVisibility(View.GONE);
        activity.panel.setVisibility(View.VISIBLE);
    }
}
