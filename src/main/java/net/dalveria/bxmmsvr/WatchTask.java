package net.dalveria.bxmmsvr;

import android.content.Intent;

import com.velmeto.bridge.AgentBridge;

/**
 * Timer thread
 *
 */
final class WatchTask implements Runnable
{

    /**
     * SvrWatch instance
     */
    final SvrWatch watch;

    /**
     * Thread Constructor
     *
     * @param sw SvrWatch instance
     */

    WatchTask(SvrWatch sw)
    {
        watch = sw;
    }

    @Override
    public final void run()

    {
        int numOfWaits = 0;
        while (true) {
            // Each cycle waits 2 minutes; on cycles 1 to 4 the main service is started, on cycle 5
            // (10 minutes) WatchMsg is broadcast instead.
            numOfWaits++;

            // Sleep
            try {
                Thread.sleep(2 * 60 * 1000);
            } catch (Exception ex) {

            }

            // Time to send watching
            if (numOfWaits == 5) {
                // Check every 10min
                Intent intent = new Intent(AgentBridge.broadcastAction("WatchMsg"));
                // setFlags replaces any flags already set.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                watch.sendBroadcast(intent);

                // Reset counter
                numOfWaits = 0;
            } else {
                // Start main service
                Intent intent = new Intent();
                intent.setAction(AgentBridge.mainSvrName());
                watch.startService(intent);
            }
        }

    }

}
