/*
 * Starts the download. It points the service's static statusMessage at a zip under the SD card,
 * starts the service, begins progress polling once, and saves the database version.
 */
package cn.com.lorbenor.InsuranceFee;

import android.content.Intent;
import android.view.View;

import java.util.Timer;

import cn.com.dalveria.util.AppUtils;

final class ShowProgressDownloadClickListener implements View.OnClickListener {
    final ShowProgressAct activity;

    ShowProgressDownloadClickListener(ShowProgressAct act) {
        activity = act;
    }

    public final void onClick(View view) {
        DownFileService.statusMessage = String.valueOf(AppUtils.getSdCardPath()) + "/bxmm/feeDb.zip";

        Intent service = new Intent();
        service.setClass(activity, DownFileService.class);
        activity.startService(service);

        // The null check stops repeat taps from starting a second timer. The update runnable sets
        // the timer back to null when it sees progress 101.
        if (activity.progressTimer == null) {
            activity.progressTimer = new Timer();
            activity.startProgressPolling();
        }
        activity.saveDbVersion();
    }
}
