package net.velmeto.InsuranceCard;

import android.content.DialogInterface;

/**
 * Body is empty: choosing this button leaves count and fields untouched.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    private final InsuranceCardAct activity;

    DialogCancelListener(InsuranceCardAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
