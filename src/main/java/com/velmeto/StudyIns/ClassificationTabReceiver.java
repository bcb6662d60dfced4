/*
 * Broadcast receiver that reacts to tab switches for the classification screen. Tab 3 clears the
 * activity's history and opens the type list page under the client's base URL. Any other tab shows
 * a fixed placeholder page once, and the loading flag stops later broadcasts from reloading it.
 */
package com.velmeto.StudyIns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.dalveria.net.UebClient;

public final class ClassificationTabReceiver extends BroadcastReceiver {

    final ClassificationAct activity;

    public ClassificationTabReceiver(ClassificationAct act) {
        activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle params = intent.getExtras();
        // Bundle.getInt yields 0 when "tab" is absent, which takes the placeholder branch.
        int i = params.getInt("tab");
        if (i == 3) {
            activity.url = UebClient.getBaseUrl() + "insInfo/typeList.aspx";
            activity.history.clear();
            activity.historyIndex = -1;
            activity.open(activity.url, false);
        }
        else {
            if(!activity.loading) {
                activity.loading = true;
                activity.webView.loadDataWithBaseURL("", "\u52A0\u8F7D\u4E2D\uff01",
                    "text/html", "utf-8", "");
            }
        }
    }
}
