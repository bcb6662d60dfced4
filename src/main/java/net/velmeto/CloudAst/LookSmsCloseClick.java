/*
 * Closes LookSmsActivity by calling finish when the bound view is clicked.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class LookSmsCloseClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    LookSmsCloseClick(LookSmsActivity activity) {
        this.activity = activity;
    }

    final LookSmsActivity activity;
}
