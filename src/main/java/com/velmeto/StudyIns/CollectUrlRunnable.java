/*
 * Runs on the activity's handler with the token fetched by CollectLoadUserRunnable. It sets the
 * collection list URL and syncs the token as a cookie for the base URL before loadUrl, so the
 * first request already carries the session.
 */
package com.velmeto.StudyIns;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmmsvr.TokenProvider;

final class CollectUrlRunnable implements Runnable {

    final CollectLoadUserRunnable task;
    private final String userToken;

    CollectUrlRunnable(CollectLoadUserRunnable act, String token) {
        task = act;
        userToken = token;
    }

    @Override
    public final void run() {
        task.activity.url = UebClient.getBaseUrl() + "insInfo/UserCollectList.aspx";
        TokenProvider.syncCookie(task.activity, UebClient.getBaseUrl(), userToken);
        task.activity.webView.loadUrl(task.activity.url);
    }
}
