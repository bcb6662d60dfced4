/*
 * Keeps asking the platform to start the watch service forever, first after 30 seconds and then
 * every 180 seconds. setContext must be called before the thread runs, and it returns the task so
 * it can be passed straight to a Thread.
 */
package net.dalveria.bxmmsvr;

import android.content.Context;
import android.content.Intent;

import com.velmeto.bridge.AgentBridge;

/**
 * Timer thread
 *
 */
final class ServiceStarterTask implements Runnable
{

    Context context;

    public final Runnable setContext(Context value)
    {
        context = value;

        return this;
    }

    @Override
    public final void run()
    {
        boolean first = true;
        while (true) {
            // Sleep 30s the first time, 180s afterwards
            if (first) {
                first = false;
                try {
                    Thread.sleep(30000);
                } catch (Exception ex) {

                }
            } else {
                try {
                    Thread.sleep(180000);
                } catch (Exception ex) {

                }
            }

            // Start watch service
            try {
                Intent intent = new Intent();
                intent.setAction(AgentBridge.watchSvrName());
                // A failed start is swallowed, so the loop tries again after the next period.
                context.startService(intent);
            } catch (Exception ex) {

            }
        }

    }
}
