/*
 * Recomputes two totals on the fee screen whenever the watched text changes, multiplying the
 * stored fee and rate strings by the entered number of copies.
 */
package cn.com.lorbenor.InsuranceFee;

import android.text.Editable;
import android.text.TextWatcher;

final class FeeTextWatcher implements TextWatcher {
    final ShowFeeAct activity;

    FeeTextWatcher(ShowFeeAct act) {
        activity = act;
    }

    public final void afterTextChanged(Editable edit) {
    }

    public final void beforeTextChanged(CharSequence charseq, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charseq, int i, int j, int k) {
        // Any parse failure, such as an empty or non-numeric copies field or an unset fee, falls
        // into the catch and leaves both totals unchanged. Example: fee 1000, rate 12.5 and copies
        // 3 give 3000.0 and 37.5.
        try {
            Float fee = Float.parseFloat(activity.currentFee);
            Float rate = Float.parseFloat(activity.lastSelection);
            int copies = Integer.parseInt(activity.copiesText.getText().toString());

            activity.sumInsuredText.setText("" + (fee * copies));
            activity.feeText.setText("" + (rate * copies));
            return;
        }
        catch (Exception e) {
            return;
        }
    }
}
