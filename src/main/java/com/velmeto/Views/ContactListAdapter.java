/*
 * Lists ServiceRecord items for ActCusContactList, one row per record, showing its kind, date,
 * customer name, a shortened message and a delete icon. Rows are inflated once and then reused
 * through a ViewHolder kept in the view's tag. The delete icon carries its record as a tag and
 * gets a RecordDeleteClickListener bound to this adapter.
 */
package com.velmeto.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.model.ServiceRecord;
import net.dalveria.bxmm.R;

final class ContactListAdapter extends BaseAdapter {
    final ActCusContactList activity;
    List items;
    int layoutResId;
    int typeId;

    public ContactListAdapter(ActCusContactList activity, List items, int typeId) {
        this.layoutResId = R.layout.act_cus_contact_list_item;
        this.activity = activity;
        this.items = items;
        this.typeId = typeId;
        // A null list is replaced with an empty one, so getCount returns 0 instead of failing.
        if (items == null) {
            this.items = new ArrayList();
        }
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        // Every row returns the same typeId given to the constructor, not a per-row id.
        return (long) typeId;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(layoutResId, null);
            viewHolder = new ViewHolder(this);
            viewHolder.typeView = (TextView) view.findViewById(R.id.tvType);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tvContent);
            viewHolder.dateView = (TextView) view.findViewById(R.id.tvDate);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tvName);
            viewHolder.deleteView = (ImageView) view.findViewById(R.id.ivDelete);
            view.setTag(viewHolder);
            // A second, keyed tag holds the whole item list next to the ViewHolder in the plain
            // tag.
            view.setTag(R.id.tag_bean, items);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Type 2 is shown as SMS, 6 as visit and 7 as phone.
        if (((ServiceRecord) items.get(i)).type == 2) {
            viewHolder.typeView.setText("短信");
        } else if (((ServiceRecord) items.get(i)).type == 6) {
            viewHolder.typeView.setText("拜访");
        } else if (((ServiceRecord) items.get(i)).type == 7) {
            viewHolder.typeView.setText("电话");
        }
        viewHolder.dateView.setText(viewHolder.dateFormat.format(((ServiceRecord) items.get(i)).dateTime));
        viewHolder.nameView.setText(((ServiceRecord) items.get(i)).customerName);
        String str = ((ServiceRecord) items.get(i)).message;
        // Messages longer than 15 characters are cut to their first 16: a 20-character message
        // shows 16, and one of exactly 16 shows whole.
        if (str.length() > 15) {
            str = str.substring(0, 16);
        }
        viewHolder.contentView.setText(str);
        // The row's record is set as the delete icon's tag and a fresh listener is attached on
        // each bind, because a recycled row can now hold a different record.
        viewHolder.deleteView.setTag(items.get(i));
        viewHolder.deleteView.setOnClickListener(new RecordDeleteClickListener(this));
        return view;
    }
}
