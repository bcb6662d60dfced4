/*
 * Closes MeDetilsAct by calling finish when the bound view is clicked.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class MeDetailsCloseClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    MeDetailsCloseClick(MeDetilsAct activity) {
        this.activity = activity;
    }

    final MeDetilsAct activity;
}
