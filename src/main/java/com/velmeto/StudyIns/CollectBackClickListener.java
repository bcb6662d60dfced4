/*
 * Click handler that ends the collection activity by calling finish on it.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class CollectBackClickListener implements View.OnClickListener {

    final CollectAct activity;

    CollectBackClickListener(CollectAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
