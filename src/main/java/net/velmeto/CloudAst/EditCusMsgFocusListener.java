/*
 * Opens a date dialog on EditCusMsgAct when one of two fields gains focus: id e4 shows the
 * birthday dialog and e14 the anniversary dialog. Losing focus, or focus on any other view, does
 * nothing.
 */
package net.velmeto.CloudAst;

import android.view.View;

import net.dalveria.bxmm.R;

final class EditCusMsgFocusListener implements View.OnFocusChangeListener {

    EditCusMsgFocusListener(final EditCusMsgAct activity) {

        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the single-argument one.
     */
    EditCusMsgFocusListener(final EditCusMsgAct activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            if (v.getId() == R.id.e4)
                activity.showBirthdayDialog();
            else if (v.getId() == R.id.e14)
                activity.showAnniversaryDialog();
    }

    final EditCusMsgAct activity;
}
