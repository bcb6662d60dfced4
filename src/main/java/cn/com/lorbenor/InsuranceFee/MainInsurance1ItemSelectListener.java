/*
 * Opens the content of the InsuranceProduct at the clicked row of owner.results through
 * openInsuranceContent, or shows the purchase dialog when PermissionUtil.isPowerValid(7, owner)
 * fails. Clicks do nothing while DownFileService.progress equals 100.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.dao.InsuranceProduct;
import cn.com.dalveria.browser.PermissionUtil;

final class MainInsurance1ItemSelectListener implements AdapterView.OnItemClickListener {
    final MainInsurance1 owner;

    MainInsurance1ItemSelectListener(MainInsurance1 mainInsurance1) {
        this.owner = mainInsurance1;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (DownFileService.progress != 100) {
            // The click position is used as a direct index into owner.results, so the list must
            // present that collection in the same order.
            InsuranceProduct product = (InsuranceProduct) owner.results.get(position);
            if (PermissionUtil.isPowerValid(7, owner)) {
                owner.openInsuranceContent(product);
            } else {
                PermissionUtil.showPurchaseDialog(owner, 7);
            }
        }
    }
}
