/*
 * Checks SvrWatch, which keeps restarting the main service. Started by its action, its WatchTask
 * thread starts SvrMain by action on its first four two-minute waits and sends the watch message
 * on the fifth. Its receiver answers a watch message by starting SvrMain after a delay and
 * broadcasting the message again. Starts and broadcasts are counted from what Robolectric
 * recorded, and each wait is cut with Workers.wakeOnce instead of slept through.
 */
package net.dalveria.bxmmsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velmeto.bridge.AgentBridge;

import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.ImplicitServiceShadow;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmm.testing.Workers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(shadows = ImplicitServiceShadow.class)
public class SvrWatchTest {

    static final String WATCH_MSG = "com.velmeto.agent.WatchMsg";

    Application app;
    ServiceController<SvrWatch> watch;

    @Before
    public void setUp() {
        Accounts.reset();
        app = RuntimeEnvironment.getApplication();
        // as ServiceStarterTask and DelayedServiceStarter start it: by its action alone
        Intent intent = new Intent(AgentBridge.watchSvrName());
        assertEquals(SvrWatch.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // Built and started in setUp, so every test begins with the WatchTask thread already
        // running.
        watch = Robolectric.buildService(SvrWatch.class, intent).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        if (watch != null) {
            watch.destroy();
        }
        // WatchTask never ends on its own, and a WatchBroadcastTask may still be waiting; both
        // would carry into later tests.
        Workers.end(WatchTask.class.getName());
        Workers.end(WatchBroadcastTask.class.getName());
    }

    private int mainStarts() {
        int n = 0;
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            // Counts only starts by bare action with no explicit component, the way SvrWatch
            // starts the main service.
            if (AgentBridge.mainSvrName().equals(i.getAction()) && i.getComponent() == null) {
                n++;
            }
        }
        return n;
    }

    private int watchMessages() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // the app sends it to stopped packages too
            if (WATCH_MSG.equals(i.getAction()) && i.getFlags() == Intent.FLAG_INCLUDE_STOPPED_PACKAGES) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void everyTwoMinutesTheMainServiceIsStartedAndEveryTenAWatchMessageIsSent() throws Exception {
        // four waits of two minutes start the main service, the fifth sends the watch message
        for (int cycle = 1; cycle <= 5; cycle++) {
            // For cycles 1 to 5, starts run 1, 2, 3, 4, 4 and messages 0, 0, 0, 0, 1 (integer
            // division cycle / 5). The fifth wake therefore sends a message and makes no start.
            final int starts = Math.min(cycle, 4);
            final int messages = cycle / 5;
            // Each wake ends one wait; matching the exact counts also catches a start or message
            // too many.
            Workers.wakeOnce(WatchTask.class.getName());
            Waits.until("cycle " + cycle, new Waits.Condition() {
                public boolean met() {
                    return mainStarts() == starts && watchMessages() == messages;
                }
            });
        }
    }

    @Test
    public void aWatchMessageRestartsTheMainServiceTenSecondsLater() throws Exception {
        // The receiver for the watch message is registered when the service is created.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(WATCH_MSG)));
        app.sendBroadcast(new Intent(WATCH_MSG));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver hands off to a WatchBroadcastTask thread, and its wait is cut here.
        Workers.wakeOnce(WatchBroadcastTask.class.getName());
        // the main service is started, then the watch message is sent again
        Waits.until("main service started", new Waits.Condition() {
            public boolean met() {
                return mainStarts() == 1 && watchMessages() == 1;
            }
        });

        // Destroying the service unregisters the receiver; watch is set to null so tearDown does
        // not destroy it twice.
        watch.destroy();
        watch = null;
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WATCH_MSG)));
    }
}
