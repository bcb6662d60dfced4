/*
 * Feeds VisitActivity's list with five fixed label/value rows: customer name, visit result, visit
 * details, appointment time and appointment type. Values are read from the activity's fields each
 * time a row is drawn, so the activity must set visitRecord before binding this adapter.
 */
package net.velmeto.pushView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;

import net.dalveria.bxmm.R;

public final class VisitDetailAdapter extends BaseAdapter {
    final VisitActivity activity;

    public VisitDetailAdapter(VisitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Always five, one row per case in getView.
        return 5;
    }

    @Override
    public final Object getItem(int position) {
        // Rows carry no data object; the position alone selects what is drawn.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Inflating with a null parent keeps the row from
        // being attached here.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.show_day_detils_item, null);
        }
        TextView labelView = (TextView) convertView.findViewById(R.id.mytext1);
        TextView valueView = (TextView) convertView.findViewById(R.id.mytext2);
        // Every position from 0 to 4 sets both texts, so a recycled row never shows stale values.
        switch (position) {
            case 0:
                labelView.setText("客户姓名:");
                valueView.setText(this.activity.customerName);
                break;
            case 1:
                labelView.setText("拜访结果:");
                valueView.setText(Labels.refusalReasonLabel(this.activity.visitRecord.result));
                break;
            case 2:
                labelView.setText("拜访详情:");
                // String.replace removes every occurrence of that literal marker, not just the
                // first.
                valueView.setText(this.activity.visitRecord.description.replace("&预约详情:", ""));
                break;
            case 3:
                labelView.setText("预约时间:");
                // The stored appointment time is formatted through DateUtil.formatDate for
                // display.
                valueView.setText(DateUtil.formatDate(this.activity.visitRecord.orderTime));
                break;
            case 4:
                labelView.setText("预约类型:");
                valueView.setText(Labels.trackedContactMethodLabel(this.activity.visitRecord.orderType));
                break;
        }
        return convertView;
    }
}
