package net.dalveria.bxmmsvr;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver class used to restart the watch service.
 *
 */
public final class MainWatchReceiver extends BroadcastReceiver
{

    /**
     * Agent main service instance
     */
    final SvrMain main;


    Service service;


    public MainWatchReceiver(SvrMain main0, Service service0)

    {
        main = main0;
        service = service0;
    }


    @Override
    public final void onReceive(Context context, Intent intent)


    {
        // The 5 s wait runs on its own thread so onReceive, which runs on the main thread, returns
        // at once.
        new Thread(new DelayedServiceStarter(this)).start();
    }
}
