/*
 * Closes the owning ActInsureAdviseList activity when the attached view is clicked, by calling
 * finish on that activity.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class AdviseListCloseListener implements View.OnClickListener {
    final ActInsureAdviseList owner;

    AdviseListCloseListener(ActInsureAdviseList actInsureAdviseList) {
        this.owner = actInsureAdviseList;
    }
    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
