/*
 * Handler that refreshes the download list adapter on every message, whatever its code, so the
 * rows redraw on the handler's thread.
 */
package com.velmeto.StudyIns;

import android.os.Handler;
import android.os.Message;

final class DownEssayHandler extends Handler {

    final DownEssayActivity activity;

    DownEssayHandler(DownEssayActivity act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.adapter.notifyDataSetChanged();
    }
}
