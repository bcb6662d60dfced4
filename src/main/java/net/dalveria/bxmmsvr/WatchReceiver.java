package net.dalveria.bxmmsvr;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver class used to restart main agent service.
 *
 */
public final class WatchReceiver extends BroadcastReceiver
{

    /**
     * Agent watch service instance
     */
    final SvrWatch watch;

    /**
     * Service instance for broadcasting
     */
    Service service;

    /**
     * Constructor
     *
     * @param sw SvrWatch instance
     * @param broadcaster broadcasting Service instance
     */

    public WatchReceiver(SvrWatch sw, Service broadcaster)

    {
        watch = sw;
        service = broadcaster;
    }

    @Override
    public final void onReceive(Context context, Intent intent)


    {
        // Without a broadcasting service nothing is scheduled, since the task sends through it.
        if (service != null) {
            // Runs on a new thread so the 10 s wait stays off the main thread.
            new Thread(new WatchBroadcastTask(this)).start();
        }
    }
}
