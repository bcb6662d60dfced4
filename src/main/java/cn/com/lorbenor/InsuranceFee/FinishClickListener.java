/*
 * Closes the owning MainInsurance1 activity by calling its finish when the attached view is
 * clicked.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MainInsurance1 owner;

    FinishClickListener(MainInsurance1 mainInsurance1) {
        this.owner = mainInsurance1;
    }
    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
