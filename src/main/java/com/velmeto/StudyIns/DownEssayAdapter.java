/*
 * List adapter over the download service's shared static queue: one row per queued item, showing
 * its title and either a percentage or a fixed text. Count and titles are read live from
 * DownloadEssayService.queue on each call, so notifyDataSetChanged picks up items added or removed
 * since the last draw.
 */
package com.velmeto.StudyIns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.dalveria.bxmm.R;

final class DownEssayAdapter extends BaseAdapter {

    final DownEssayActivity activity;
    LayoutInflater inflater;
    ImageView icon;
    TextView titleView;
    TextView progressView;

    public DownEssayAdapter(DownEssayActivity act, Context context) {
        activity = act;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return DownloadEssayService.queue.size();
    }

    @Override
    public final Object getItem(int pos) {
        // Rows carry no item object; callers get null for any position.
        return null;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View v, ViewGroup group) {
        if (v == null) {
            // Rows are inflated only when no recycled view is offered.
            v = inflater.inflate(R.layout.item_downessay, null);
        }
        // These lookups run again for recycled rows too, and the fields only ever hold the last
        // row built.
        icon = (ImageView) v.findViewById(R.id.ivImg);
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        progressView = (TextView) v.findViewById(R.id.tvProgress);

        // Guards against the queue shrinking after getCount was read; the row then keeps whatever
        // title it last showed.
        if (pos < DownloadEssayService.queue.size()) {
            String title = DownloadEssayService.queue.get(pos).title;
            titleView.setText(title);
        }
        // only the first queued item is downloading; the rest are waiting
        if(pos == 0) {
            String progress = DownloadEssayService.progress() + "";
            // The progress text is cut to four characters, so "37.56" shows as "37.5%".
            if(progress.length()>4) {
                progress = progress.substring(0,4);
            }
            progressView.setText(progress + "%");
        }
        else {
            progressView.setText("等待");
        }

        return v;
    }
}
