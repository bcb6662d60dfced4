/*
 * Forwards a click on the attached view to the owning MainInsurance1 screen's applyFilter,
 * rerunning its filter.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final MainInsurance1 owner;

    ActionClickListener(MainInsurance1 mainInsurance1) {
        this.owner = mainInsurance1;
    }
    @Override
    public final void onClick(View view) {
        owner.applyFilter();
    }
}
