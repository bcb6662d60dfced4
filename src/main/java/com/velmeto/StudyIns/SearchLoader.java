package com.velmeto.StudyIns;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

/**
 * Fetches the session token off the main thread, keeps it as the page cookie, then posts
 * LoadPageRunnable so the page loads on the main thread.
 */
final class SearchLoader implements Runnable {

    final SearchAct activity;
    String cookie;
    boolean ready;

    SearchLoader(SearchAct act) {
        activity = act;
    }

    @Override
    public final void run() {
        TokenResult result = TokenProvider.fetchToken(activity);
        cookie = result.sessionToken;
        // Without a session (no saved login, no network) the page is not loaded.
        ready = result.success;
        activity.handler.post(new LoadPageRunnable(this));
    }
}
