/*
 * Starts WatchTask on its own thread and, while alive, receives the WatchMsg broadcast through
 * WatchReceiver.
 */
package net.dalveria.bxmmsvr;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.velmeto.bridge.AgentBridge;

/**
 * Watch service (action net.dalveria.bxmmsvr.SyWatchSvr): keeps the main service running and
 * answers its watch broadcasts.
 */
public final class SvrWatch extends Service
{

    @Override
    public final void onCreate()
    {
        super.onCreate();
        new Thread(new WatchTask(this)).start();
        watchReceiver = new WatchReceiver(this, this);
        registerReceiver(watchReceiver, new IntentFilter(AgentBridge.broadcastAction("WatchMsg")));
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        // Started only; binding is refused.
        return null;
    }

    @Override
    public final void onDestroy()
    {
        // Undoes the registration from onCreate so the receiver does not outlive the service.
        unregisterReceiver(watchReceiver);
        super.onDestroy();
    }

    WatchReceiver watchReceiver;
}
