/*
 * Click handler that steps the collection web view back one page in its own history.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class CollectGoBackClickListener implements View.OnClickListener {

    final CollectAct activity;

    CollectGoBackClickListener(CollectAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.webView.goBack();
    }
}
