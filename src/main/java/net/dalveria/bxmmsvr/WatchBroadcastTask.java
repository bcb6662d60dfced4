/*
 * Runs once for each WatchReceiver broadcast. After ten seconds it asks the watch service to start
 * the main service, then sends the watch message through the receiver's service.
 */
package net.dalveria.bxmmsvr;

import android.content.Intent;

import com.velmeto.bridge.AgentBridge;

final class WatchBroadcastTask implements Runnable
{
    final WatchReceiver receiver;

    /**
     * @param owner receiver that started this task
     */
    WatchBroadcastTask(WatchReceiver owner)
    {
        receiver = owner;

    }

    @Override
    public void run()
    {
        // Sleep
        try {
            Thread.sleep(10 * 1000);
        } catch (Exception ex) {

        }

        // Start main service, then broadcast the watch message
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(AgentBridge.mainSvrName());
        receiver.watch.startService(serviceIntent);
        Intent intent = new Intent(AgentBridge.broadcastAction("WatchMsg"));
        // Without this flag the broadcast would skip packages that are in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        receiver.service.sendBroadcast(intent);
    }
}
