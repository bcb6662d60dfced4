/*
 * Binds the activity's smsMessages array to list rows, with send status and send time on the first
 * line and the message text on the second. Each row's delete button carries its position as a tag,
 * which LookSmsDeleteClick parses to find the message.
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

public final class LookSmsAdapter extends BaseAdapter {

    @Override
    public final int getCount() {
        // A null array counts as an empty list, so the adapter can be attached before any messages
        // are loaded.
        return activity.smsMessages != null ? activity.smsMessages.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position, not the message; callers index smsMessages themselves.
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
                    R.layout.cloud_looksms_item, null);
        // Padding is reset on every bind, including on recycled views.
        convertView.setPadding(10, 12, 10, 12);
        TextView text1 = (TextView) convertView.findViewById(R.id.text1);
        TextView text2 = (TextView) convertView.findViewById(R.id.text2);
        String sendSt = Labels.sendStatusLabel(activity.smsMessages[position].sendFlag);
        String sendDt = DateUtil.formatDate(activity.smsMessages[position].sendTime);
        text1.setText((new StringBuilder(String.valueOf(sendSt))).append(" ").append(sendDt).toString());
        text2.setText(activity.smsMessages[position].content);
        Button btnDel = (Button) convertView.findViewById(R.id.deletebtn);
        btnDel.setTag(Integer.valueOf(position));
        // A new listener is set on each bind. It holds only the adapter, and the position comes
        // from the tag set above.
        btnDel.setOnClickListener(new LookSmsDeleteClick(this));
        return convertView;
    }

    public LookSmsAdapter(LookSmsActivity activity1) {

        activity = activity1;
    }

    final LookSmsActivity activity;
}
