/*
 * Tracks whether a network is up and whether it is Wi-Fi, and keeps both answers in static flags
 * that the two static getters return to any caller. start registers this receiver for
 * connectivity-change broadcasts and keeps the context. onReceive reads the active network through
 * that context and updates the flags; on Wi-Fi it also calls
 * NumberLocation.startDownloadIfMissing. stop unregisters the receiver and drops the context.
 */
package net.dalveria.bxmmsvr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.dalveria.db.NumberLocation;

/*网络状态监听*/
public final class ConnectivityReceiver extends BroadcastReceiver
{

    public ConnectivityReceiver()
    {

    }

    public static boolean isNetworkAvailable()
    {
        return networkAvailable;
    }

    public static boolean isWifiConnected()
    {
        return wifiConnected;
    }

    /**
     * A second call finds context null and does nothing, so stop may follow stop.
     */
    public final void stop()
    {
        if(context != null)
            context.unregisterReceiver(this);
        context = null;
    }

    @Override
    public final void onReceive(Context context1, Intent intent)
    {
        if(!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            return;
        // Reads the service through the context saved by start, not the context1 argument, so
        // start must have run before a broadcast is handled.
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if(networkinfo != null && networkinfo.isAvailable())
        {
            // Type 1 is ConnectivityManager.TYPE_WIFI. Any other connection type clears
            // wifiConnected.
            if(networkinfo.getType() == 1)
            {
                wifiConnected = true;
                NumberLocation.startDownloadIfMissing();
            } else
            {
                wifiConnected = false;
            }
            networkAvailable = true;
        } else
        {
            wifiConnected = false;
            networkAvailable = false;
        }
        SvrMain svrmain = SvrMain.instance;
    }

    public final void start(Context context1)
    {
        context = context1;
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context1.registerReceiver(this, intentfilter);
    }

    Context context;
    static boolean networkAvailable = false;
    static boolean wifiConnected = false;
}
