/*
 * Loads the owner activity's current URL only when its session is ready. It syncs the session
 * cookie for the base URL first so the page request carries it.
 */
package com.velmeto.StudyIns;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmmsvr.TokenProvider;

final class LoadPageRunnable implements Runnable {

    final SearchLoader owner;

    LoadPageRunnable(SearchLoader loader) {
        owner = loader;
    }

    @Override
    public final void run() {
        if(owner.activity.session.ready) {
            TokenProvider.syncCookie(owner.activity, UebClient.getBaseUrl(),
                    owner.activity.session.cookie);
            owner.activity.webView.loadUrl(owner.activity.url);
        }
    }
}
