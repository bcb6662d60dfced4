/*
 * Waits five seconds, then asks the receiver's service to start the watch service.
 * MainWatchReceiver runs this on a new thread, so onReceive returns at once.
 */
package net.dalveria.bxmmsvr;

import android.content.Context;
import android.content.Intent;

import com.velmeto.bridge.AgentBridge;

final class DelayedServiceStarter implements Runnable
{
    final MainWatchReceiver receiver;

    /**
     * @param owner receiver that started this task
     */
    DelayedServiceStarter(MainWatchReceiver owner)
    {
        receiver = owner;

    }

    @Override
    public void run()
    {
        try {
            // An interrupted sleep is ignored, and the start still happens.
            Thread.sleep(5000);
        } catch (Exception ex) {

        }
        Intent i = new Intent();
        Context context = receiver.main;
        i.setAction(AgentBridge.watchSvrName());
        receiver.service.startService(i);
    }
}
