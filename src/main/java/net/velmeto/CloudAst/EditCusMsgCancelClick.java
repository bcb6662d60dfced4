/*
 * Click handler whose only action is to ask EditCusMsgAct to show its anniversary dialog; the
 * clicked view is not inspected.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class EditCusMsgCancelClick implements View.OnClickListener {

    EditCusMsgCancelClick(final EditCusMsgAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showAnniversaryDialog();
    }
    
    final EditCusMsgAct activity;

}
