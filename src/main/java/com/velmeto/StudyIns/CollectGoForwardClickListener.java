/*
 * Click handler that moves the collection web view forward one page in its own navigation history.
 */
package com.velmeto.StudyIns;

import android.view.View;

final class CollectGoForwardClickListener implements View.OnClickListener {

    final CollectAct activity;

    CollectGoForwardClickListener(CollectAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.webView.goForward();
    }
}
