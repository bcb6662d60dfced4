/*
 * Opens the product picker for the tapped row. It reads the row's ProductItem from the button tag
 * and passes its summary, extra amount, index and name, plus the owner's company code.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class SelectProductClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;

    SelectProductClickListener(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        ProductItem item = (ProductItem) view.getTag();
        new ActInsureAdviseMakerSelPrd().showProductPicker(
                adapter.owner, item.summary, item.extraAmount, item.index,
                adapter.owner.companyCode, item.productName);
    }
}
