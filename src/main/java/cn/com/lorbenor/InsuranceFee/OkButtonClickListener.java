/*
 * Runs the owning MainInsurance screen's search when the attached view is clicked.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class OkButtonClickListener implements View.OnClickListener {
    final MainInsurance owner;

    OkButtonClickListener(MainInsurance mainInsurance) {
        this.owner = mainInsurance;
    }
    @Override
    public final void onClick(View view) {
        owner.search();
    }
}
