/*
 * Confirm action of the re-download dialog. If no network is available, it shows a short toast.
 * Otherwise it registers the download with the activity, refreshes the list and starts the
 * download service. It also schedules message 110 on the activity's handler half a second later.
 */
package com.velmeto.StudyIns;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import cn.com.dalveria.model.DocDownloadRecord;

final class EssayRedownloadClickListener implements DialogInterface.OnClickListener {

    final EssayListItemClickListener listener;
    private final DocDownloadRecord item;

    EssayRedownloadClickListener(EssayListItemClickListener listener, DocDownloadRecord item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConnectivityManager conn = (ConnectivityManager) listener.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that is tested before
        // isAvailable.
        if (conn.getActiveNetworkInfo() == null
                || !conn.getActiveNetworkInfo().isAvailable()) {
            Toast.makeText(listener.activity, "请连接网络后重试", Toast.LENGTH_SHORT).show();
        }
        else {
            listener.activity.startDownload(item.downId, item.fileType);
            listener.activity.adapter.notifyDataSetChanged();
            Intent send = new Intent(listener.activity, DownloadEssayService.class);
            send.putExtra("keys", new String[] { "tp", "ftp", "id"});
            // Keys and values pair up by position: "tp" gets "down", "ftp" the file type and "id"
            // the download id.
            send.putExtra("values", new String[] { "down", item.fileType + "", item.downId + "" });
            listener.activity.startService(send);
            listener.activity.handler.sendEmptyMessageDelayed(110, 500);
        }
    }
}
