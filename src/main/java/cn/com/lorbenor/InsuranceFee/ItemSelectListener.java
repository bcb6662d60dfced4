/*
 * Opens the detail of the InsuranceProduct at the clicked row of owner.results, or shows the
 * purchase dialog when PermissionUtil.isPowerValid(7, owner) fails. Clicks are ignored while
 * DownFileService.progress equals 100.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.dao.InsuranceProduct;
import cn.com.dalveria.browser.PermissionUtil;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final MainInsurance owner;

    ItemSelectListener(MainInsurance mainInsurance) {
        this.owner = mainInsurance;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (DownFileService.progress != 100) {
            // The list position indexes owner.results directly, so the list must show that
            // collection in the same order.
            InsuranceProduct product = (InsuranceProduct) owner.results.get(position);
            if (PermissionUtil.isPowerValid(7, owner)) {
                owner.openDetail(product);
            } else {
                PermissionUtil.showPurchaseDialog(owner, 7);
            }
        }
    }
}
