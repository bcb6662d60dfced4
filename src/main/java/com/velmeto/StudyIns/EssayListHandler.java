package com.velmeto.StudyIns;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class EssayListHandler extends Handler {

    final EssayListActivity activity;

    EssayListHandler(EssayListActivity act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 110 comes once a download has been queued: the download list shows its progress.
        if (msg.what == 110) {
            activity.startActivity(new Intent(activity, DownEssayActivity.class));
        }
    }
}
