/*
 * Shows the add-visit screen's attachments as tiles, reading the activity's attachments list on
 * every call so the count follows that list as it changes. Items of type 1 load a bitmap from
 * their path; any other type shows the voice icon.
 */
package com.velmeto.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.dalveria.bxmm.R;
import cn.com.dalveria.util.AppUtils;

public final class VisitImageAdapter extends BaseAdapter {

    public VisitImageAdapter(AddVisitRecord act) {
        this.activity = act;
    }

    final AddVisitRecord activity;

    @Override
    public final int getCount() {
        return activity.attachments.size();
    }

    @Override
    public final Object getItem(int location) {
        // Returns the position itself rather than the attachment; callers that need the item read
        // activity.attachments.
        return location;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.rate_isurance, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);
        // 文件类型上根据情况更改
        if (((VisitImageItem) activity.attachments.get(position)).type == 1) {
            // The bitmap is loaded from its path on every getView call, recycled rows included.
            iv.setImageBitmap(AppUtils.loadBitmap(((VisitImageItem) activity.attachments.get(position)).path));
        } else {
            iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.voide));
        }
        return convertView;
    }

}
