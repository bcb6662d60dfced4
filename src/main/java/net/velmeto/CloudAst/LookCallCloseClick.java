/*
 * Closes LookCallActivity by calling finish when the bound view is clicked; nothing is saved or
 * returned.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class LookCallCloseClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    LookCallCloseClick(LookCallActivity activity) {
        this.activity = activity;
    }

    final LookCallActivity activity;
}
