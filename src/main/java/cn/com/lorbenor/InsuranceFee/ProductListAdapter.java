/*
 * List adapter for plan rows held as ProductItem objects. A selected row shows the product's icon,
 * company name, code fields and a multi-line summary of term, payout, payment period, annual
 * premium and sum insured. An unselected row hides the product block and shows the row's name and
 * summary with a prompt to choose. Every row gets a button, tagged with its item, whose listener
 * opens the product picker for that row.
 */
package cn.com.lorbenor.InsuranceFee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dalveria.bxmm.R;

public final class ProductListAdapter extends BaseAdapter {
    final ActInsureAdviseMake owner;
    List items;
    LayoutInflater inflater;

    public ProductListAdapter(ActInsureAdviseMake owner, Context context, List items) {
        this.owner = owner;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.rate_advise_make_item, null);
        }
        // Elements must be ProductItem, or this cast fails.
        ProductItem item = (ProductItem) this.items.get(position);
        LinearLayout layInsItem = (LinearLayout) convertView.findViewById(R.id.LLayInsItem);
        TextView txtPrdInfo = (TextView) convertView.findViewById(R.id.txtPrdInfo);

        // item.product is read only on this branch, so every selected row must have a product set.
        if (item.selected) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView3);
            int imageResId = InsuranceNameCodeUtil.getIconByCode(item.product.icc);
            imageView.setImageResource(imageResId);

            TextView tvICC = (TextView) convertView.findViewById(R.id.tvICC);
            tvICC.setText(InsuranceNameCodeUtil.getNameByCode(item.product.icc));

            TextView tvIPCSN = (TextView) convertView.findViewById(R.id.tvIPCSN);
            tvIPCSN.setText(item.product.ipcSn);

            TextView tvIPP = (TextView) convertView.findViewById(R.id.tvIPP);
            tvIPP.setText(item.product.ipPlan1);

            layInsItem.setVisibility(View.VISIBLE);

            // Lines are joined with \r\n so each field shows on its own line. The amounts are
            // Double objects turned into text by concatenation.
            txtPrdInfo.setText("保险期限：" + item.periodText + "\r\n" +
                    "付给方式：" + item.payText + "\r\n" +
                    "缴费年限：" + item.payTermText + "\r\n" +
                    "年缴保费：" + item.annualPremium + "\r\n" +
                    "保险金额：" + item.sumInsured + "\r\n");
        } else {
            layInsItem.setVisibility(View.GONE);

            txtPrdInfo.setText(item.productName + "：" + item.summary + "(请选择产品)");
        }

        // The tag lets the shared listener type find which row's button was tapped. A new listener
        // is set on each bind, replacing the one from the view's earlier use.
        Button btnSelIns = (Button) convertView.findViewById(R.id.btnSelIns);
        btnSelIns.setTag(item);
        btnSelIns.setOnClickListener(new SelectProductClickListener(this));

        return convertView;
    }
}
