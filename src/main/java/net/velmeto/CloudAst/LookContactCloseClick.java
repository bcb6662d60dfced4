/*
 * Closes LookContactAct by calling finish on click; the class holds only the activity reference.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class LookContactCloseClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    LookContactCloseClick(LookContactAct activity) {
        this.activity = activity;
    }

    final LookContactAct activity;
}
