/*
 * Click handler whose only action is to ask EditCusMsgAct to show its birthday dialog; the clicked
 * view is not inspected.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class EditCusMsgSaveClick implements View.OnClickListener {

    EditCusMsgSaveClick(final EditCusMsgAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showBirthdayDialog();
    }
    
    final EditCusMsgAct activity;

}
