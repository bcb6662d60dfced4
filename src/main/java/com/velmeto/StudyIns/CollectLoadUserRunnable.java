/*
 * Fetches the user's session token and posts a CollectUrlRunnable carrying it to the activity's
 * handler, and the page is loaded on that handler's thread.
 */
package com.velmeto.StudyIns;

import net.dalveria.bxmmsvr.TokenProvider;

final class CollectLoadUserRunnable implements Runnable {

    final CollectAct activity;

    CollectLoadUserRunnable(CollectAct act) {
        activity = act;
    }

    @Override
    public final void run() {
        String userToken = TokenProvider.fetchToken(activity).sessionToken;
        activity.handler.post(new CollectUrlRunnable(this, userToken));
    }
}
