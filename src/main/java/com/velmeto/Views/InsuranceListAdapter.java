/*
 * Lists policies for LookInsurance, reading each row from the static LookInsurance.insurances
 * array. getCount uses insurance.count, so that count must not exceed the array's length.
 */
package com.velmeto.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import net.dalveria.bxmm.R;

final class InsuranceListAdapter extends BaseAdapter {
    final LookInsurance insurance;

    private InsuranceListAdapter(LookInsurance insurance) {
        this.insurance = insurance;
    }

    InsuranceListAdapter(LookInsurance insurance, byte ignored) {
        this(insurance);
    }

    public final int getCount() {
        return insurance.count;
    }

    public final Object getItem(int i) {
        // The item is the boxed position itself, not a policy.
        return Integer.valueOf(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Rows are inflated only when no recycled view is given, and all four texts are set on
            // every call. The name has "续收" removed, and the formatted date is cut to its first 11
            // characters, so it must be at least that long.
            view = LayoutInflater.from(insurance).inflate(R.layout.renewalmag_view_item, null);
        }
        ((TextView) view.findViewById(R.id.tvName)).setText(LookInsurance.insurances[i].name.replace("续收", ""));
        ((TextView) view.findViewById(R.id.tvCo)).setText(LookInsurance.insurances[i].insuranceCompany);
        ((TextView) view.findViewById(R.id.tvType)).setText(LookInsurance.insurances[i].insuranceType);
        ((TextView) view.findViewById(R.id.tvDate)).setText(DateUtil.formatDate(LookInsurance.insurances[i].insuranceDate).subSequence(0, 11));
        return view;
    }
}
