/*
 * Binds the activity's callRecords array to list rows, with direction and duration on the first
 * line and the start time on the second. Each row's play and delete buttons carry the row position
 * as a tag. LookCallPlayClick and LookCallDeleteClick parse that tag back to index callRecords.
 */
package net.velmeto.CloudAst;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import net.dalveria.bxmm.R;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;

public final class LookCallAdapter extends BaseAdapter {

    @Override
    public final int getCount() {
        // A null array yields an empty list rather than a crash, so the adapter can be attached
        // before any records are loaded.
        return activity.callRecords != null ? activity.callRecords.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position, not the record; callers index callRecords themselves.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.cloud_lookcall_item, null);
        // Padding is reset on every bind, including on recycled views.
        convertView.setPadding(10, 12, 10, 12);
        TextView text1 = (TextView) convertView.findViewById(R.id.textView1);
        TextView text2 = (TextView) convertView.findViewById(R.id.textView2);
        String callDirString = Labels.callDirectionLabel(activity.callRecords[position].inOut);
        // The default text is the raw second count followed by the unit literal.
        String time = (new StringBuilder(String.valueOf(activity.callRecords[position].length))).append("\u79D2").toString();
        // Only lengths over 60 switch to minutes and seconds: 125 gives 2 and 5, while exactly 60
        // stays as the plain second count.
        if (activity.callRecords[position].length > 60) {
            int minute = activity.callRecords[position].length / 60;
            int second = activity.callRecords[position].length % 60;
            time = (new StringBuilder(String.valueOf(minute))).append("\u5206").append(second).append("\u79D2").toString();
        }
        text1.setText((new StringBuilder(String.valueOf(callDirString))).append("   ").append(time).toString());
        text2.setText(DateUtil.formatDate(activity.callRecords[position].beginTime));
        Button btnPlay = (Button) convertView.findViewById(R.id.palybtn);
        Button btnDel = (Button) convertView.findViewById(R.id.delbtn);
        // Tags are boxed positions; the click handlers turn them back into numbers with
        // Integer.parseInt on toString().
        btnPlay.setTag(Integer.valueOf(position));
        btnDel.setTag(Integer.valueOf(position));
        // A new listener is set on each bind. Each listener holds only the adapter and takes the
        // position from the tag set above, so a recycled view acts on its current row.
        btnDel.setOnClickListener(new LookCallDeleteClick(this));
        btnPlay.setOnClickListener(new LookCallPlayClick(this));
        return convertView;

    }

    public LookCallAdapter(LookCallActivity activity1) {
        activity = activity1;
    }

    final LookCallActivity activity;
}
