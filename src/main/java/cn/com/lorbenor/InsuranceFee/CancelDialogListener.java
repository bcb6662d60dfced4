/*
 * Dialog button listener that holds the product-picker activity but does nothing when its button
 * is pressed.
 */
package cn.com.lorbenor.InsuranceFee;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final ActInsureAdviseMakerSelPrd activity;

    CancelDialogListener(ActInsureAdviseMakerSelPrd prd) {
        activity = prd;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
