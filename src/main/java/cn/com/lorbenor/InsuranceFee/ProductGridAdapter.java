/*
 * Grid adapter that shows insurance products, one cell per product. Each cell has an icon and a
 * company name looked up from the product's company code, plus its ipcSn and ipPlan1 texts. Cells
 * are inflated from a small item layout, or reused when Android passes back an earlier view.
 */
package cn.com.lorbenor.InsuranceFee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dalveria.bxmm.R;
import cn.com.dalveria.dao.InsuranceProduct;

public final class ProductGridAdapter extends BaseAdapter {
    final ActInsureAdviseMakerSelPrd owner;
    /**
     * Raw list whose elements must be InsuranceProduct, because getView casts each one.
     */
    List items;
    LayoutInflater inflater;

    public ProductGridAdapter(ActInsureAdviseMakerSelPrd owner, Context context, List items) {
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

    /**
     * Every cell reports id 0, so ids cannot tell cells apart.
     */
    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when there is none to recycle. A reused view has all four
        // widgets set again below, so nothing stale from its earlier position remains.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.rate_grid_item_small, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView3);
        // The icon resource id comes from the company code rather than from the product itself.
        int imageResId = InsuranceNameCodeUtil.getIconByCode(
                ((InsuranceProduct) this.items.get(position)).icc);
        imageView.setImageResource(imageResId);

        TextView tvICC = (TextView) convertView.findViewById(R.id.tvICC);
        tvICC.setText(InsuranceNameCodeUtil.getNameByCode(
                ((InsuranceProduct) this.items.get(position)).icc));

        TextView tvIPCSN = (TextView) convertView.findViewById(R.id.tvIPCSN);
        tvIPCSN.setText(((InsuranceProduct) this.items.get(position)).ipcSn);

        TextView tvIPP = (TextView) convertView.findViewById(R.id.tvIPP);
        tvIPP.setText(((InsuranceProduct) this.items.get(position)).ipPlan1);

        return convertView;
    }
}
