/*
 * Adapter that fills a grid with one cell per InsuranceProduct in the given list. Each cell shows
 * the icon and display name derived from the product's icc code through InsuranceNameCodeUtil,
 * plus its ipcSn and ipPlan1 texts.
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

import cn.com.dalveria.dao.InsuranceProduct;
import net.dalveria.bxmm.R;

public final class RateGridAdapter extends BaseAdapter
{
    /**
     * items must hold only InsuranceProduct objects, because getView casts every entry.
     */
    List items;
    LayoutInflater inflater;

    public RateGridAdapter(Context context, List items)
    {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(final int i, View upView, ViewGroup upParent)
    {
        // A recycled view is reused and every field is set again, so no value from its earlier
        // item remains.
        if (upView == null)
        {
            upView = this.inflater.inflate(R.layout.rate_grid_iten, null);
        }

        ((ImageView)upView.findViewById(R.id.imageView3)).setImageResource(
                InsuranceNameCodeUtil.getIconByCode(((InsuranceProduct)this.items.get(i)).icc));

        ((TextView)upView.findViewById(R.id.tvICC)).setText(
                InsuranceNameCodeUtil.getNameByCode(((InsuranceProduct)this.items.get(i)).icc));

        ((TextView)upView.findViewById(R.id.tvIPCSN)).setText(
                ((InsuranceProduct)this.items.get(i)).ipcSn);

        ((TextView)upView.findViewById(R.id.tvIPP)).setText(
                ((InsuranceProduct)this.items.get(i)).ipPlan1);

        return upView;
    }
}
