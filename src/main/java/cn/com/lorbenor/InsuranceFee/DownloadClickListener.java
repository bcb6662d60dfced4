/*
 * On click, calls AppUtils.openDownloadIfOnline for the owning screen, then starts that screen's
 * download timer whatever that call did.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    final MainInsurance1 owner;

    DownloadClickListener(MainInsurance1 mainInsurance1) {
        this.owner = mainInsurance1;
    }
    @Override
    public final void onClick(View view) {
        AppUtils.openDownloadIfOnline(owner);
        owner.startDownloadTimer();
    }
}
