/*
 * Handles a tap on a product in the picker. It shows the result area and loads the details of the
 * product at that position, looked up by its record id.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.dao.InsuranceProduct;

final class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final ActInsureAdviseMakerSelPrd activity;

    ProductItemClickListener(ActInsureAdviseMakerSelPrd prd) {
        activity = prd;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        activity.resultLines.setVisibility(View.VISIBLE);
        InsuranceProduct product = activity.products.get(position);
        activity.loadSafeKind(product.recordId);
    }
}
