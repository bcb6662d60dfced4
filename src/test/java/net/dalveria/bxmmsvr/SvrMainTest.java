/*
 * Exercises SvrMain as a whole. Started by its action, it registers receivers and runs reminder,
 * SMS and sync workers. It rebuilds customers' name initials once and starts the watch service
 * after a delay and on a watch message. It tracks connectivity, and on logout stops its parts, the
 * watch service and itself. Workers finds worker threads by the Runnable class in their stacks,
 * and wakeOnce cuts their long waits so delayed steps run at once.
 */
package net.dalveria.bxmmsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.velmeto.bridge.AgentBridge;

import java.io.File;
import java.util.List;

import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.ImplicitServiceShadow;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmm.testing.Workers;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.com.dalveria.db.NumberLocation;

@RunWith(AppTestRunner.class)
@Config(shadows = ImplicitServiceShadow.class)
public class SvrMainTest {

    /**
     * Class name of the sync worker's Runnable, given as text because it is matched against thread
     * stack frames.
     */
    static final String SYNC = "com.velmeto.sync.SyncService";

    @ClassRule
    public static BackendRule backend = new BackendRule();

    Application app;
    ServiceController<SvrMain> main;

    @Before
    public void setUp() {
        Accounts.reset();
        app = RuntimeEnvironment.getApplication();
        UserDb.use("13800000911");
        UserDb.insert("CRM_Customer", "ID0", 1, "name0", "张三", "tel0", "13900000001");
        UserDb.insert("CRM_Customer", "ID0", 2, "name0", "Li 李四", "tel0", "13900000002");
    }

    @After
    public void tearDown() throws Exception {
        // The first test destroys the service itself and leaves instance null, so destroy is
        // called here only for a service still registered.
        if (SvrMain.instance != null) {
            main.destroy();
        }
        Workers.end(ServiceStarterTask.class.getName());
        // Both starter threads would outlive the test; each is stopped only while it sleeps.
        Workers.end(DelayedServiceStarter.class.getName());
    }

    /** As MainTabActivity and the watch service start it: by its action alone. */
    private SvrMain start() {
        Intent intent = new Intent(AgentBridge.mainSvrName());
        // The bare action must resolve to SvrMain, as it does when the app starts the service the
        // same way.
        assertEquals(SvrMain.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // startCommand(0, 1) passes flags 0 and start id 1 after creation, as a real start would.
        main = Robolectric.buildService(SvrMain.class, intent).create().startCommand(0, 1);
        return main.get();
    }

    private boolean watchServiceStarted() {
        // Scans every service start Robolectric recorded; clearStartedServices empties this list
        // between checks.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (AgentBridge.watchSvrName().equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    private boolean hears(String action) {
        // True while a registered receiver would match a broadcast with this action.
        return shadowOf(app).hasReceiverForIntent(new Intent(action));
    }

    @Test
    public void startedByItsActionItRunsItsPartsAndStopsThem() throws Exception {
        // Sync threads already running before this start, e.g. from an earlier test, are noted so
        // the new one can be told apart.
        final List<Thread> sync = Workers.running(SYNC);
        SvrMain svc = start();
        assertSame(svc, SvrMain.instance);
        assertTrue(hears("com.velmeto.agent.WatchMsg"));
        assertTrue(hears("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(hears("send_sms_brdcat"));
        // The reminder worker sits statically on ReminderScheduler and the SMS worker on this
        // service's sender. Both are captured so their end can be checked after logout.
        final Thread reminders = ReminderScheduler.worker;
        final Thread sms = svc.smsQueueSender.worker;
        assertTrue(reminders.isAlive());
        assertTrue(sms.isAlive());
        Waits.until("sync worker", new Waits.Condition() {
            public boolean met() {
                // Each poll moves newly found sync threads into sync. The condition holds when one
                // poll finds exactly one new thread, which is then sync's last element.
                List<Thread> now = Workers.running(SYNC);
                now.removeAll(sync);
                sync.addAll(now);
                return now.size() == 1;
            }
        });
        final Thread syncWorker = sync.get(sync.size() - 1);

        // the customers' initials are rebuilt once
        Waits.until("initials", new Waits.Condition() {
            public boolean met() {
                // Expected initials: "zs" for the first customer, and for "Li 李四" the Latin word
                // kept as it is, followed by "ls".
                return UserDb.rows("select name_szm from CRM_Customer order by ID0").equals("zs;Li ls;");
            }
        });
        // The rebuild leaves an OK value for is_update in this config row.
        assertEquals("OK;", UserDb.rows("select value from SY_SyBaseCFG where type0='UpMASZM' and v_name='is_update'"));

        // 30 s after the start the watch service is started, by its action
        Workers.wakeOnce(ServiceStarterTask.class.getName());
        Waits.until("watch service started", new Waits.Condition() {
            public boolean met() {
                return watchServiceStarted();
            }
        });
        // a watch message starts it too, 5 s later
        shadowOf(app).clearStartedServices();
        // Recorded starts were cleared first, so only a start caused by this message can satisfy
        // the next wait.
        app.sendBroadcast(new Intent(AgentBridge.broadcastAction("WatchMsg")));
        // Idling the main looper delivers the broadcast to the registered receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver hands off to a DelayedServiceStarter thread, and its 5 s wait is cut here.
        Workers.wakeOnce(DelayedServiceStarter.class.getName());
        Waits.until("watch service started again", new Waits.Condition() {
            public boolean met() {
                return watchServiceStarted();
            }
        });

        // logout (MeActivity): the parts stop, the watch service and this one are stopped
        svc.releaseResources();
        // The assertions expect this service to have stopped itself and a stop to have been sent
        // to SvrWatch.
        SvrMain.shutdown();
        assertTrue(shadowOf(svc).isStoppedBySelf());
        assertEquals(SvrWatch.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Receivers are checked gone and instance null only after destroy has run.
        main.destroy();
        assertNull(SvrMain.instance);
        assertFalse(hears("com.velmeto.agent.WatchMsg"));
        assertFalse(hears("android.net.conn.CONNECTIVITY_CHANGE"));
        Waits.until("workers ended", new Waits.Condition() {
            public boolean met() {
                // The three threads were captured while alive because, once ended, they can no
                // longer be found by their stacks.
                return !reminders.isAlive() && !sms.isAlive() && !syncWorker.isAlive();
            }
        });
    }

    @Test
    public void initialsAreRebuiltOnlyOnce() throws Exception {
        start();
        Waits.until("initials", new Waits.Condition() {
            public boolean met() {
                return UserDb.rows("select name_szm from CRM_Customer where ID0=1").equals("zs;");
            }
        });
        main.destroy();
        UserDb.exec("update CRM_Customer set name_szm='' where ID0=1");
        start();
        Waits.until("updater done", new Waits.Condition() {
            public boolean met() {
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    // CustomerNameUpdater is a Thread subclass; while one is alive the rebuild may
                    // still be under way.
                    if (t instanceof CustomerNameUpdater) {
                        return false;
                    }
                }
                return true;
            }
        });
        // ";" is one row whose name_szm is empty.
        assertEquals(";", UserDb.rows("select name_szm from CRM_Customer where ID0=1"));
    }

    @Test
    public void networkStateIsTrackedAndWifiFetchesTheNumberLocations() throws Exception {
        // The location database goes under external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears the static downloading flag so this test starts with no download marked in
        // progress.
        NumberLocation.downloading = false;
        start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected Wi-Fi network; the CONNECTIVITY_ACTION broadcast then has
        // ConnectivityReceiver read it again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectivityReceiver.isNetworkAvailable());
        assertTrue(ConnectivityReceiver.isWifiConnected());
        final File db = new File(Environment.getExternalStorageDirectory(), "bxmm/NumberLocation/number_location.db");
        Waits.until("number location database", new Waits.Condition() {
            public boolean met() {
                // The file must be non-empty and no DownloadTask thread left, so the file is
                // complete when the wait ends.
                return db.length() > 0 && Workers.running("cn.com.dalveria.db.DownloadTask").isEmpty();
            }
        });

        // a mobile network clears the Wi-Fi flag; no network clears both
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectivityReceiver.isNetworkAvailable());
        assertFalse(ConnectivityReceiver.isWifiConnected());
        // No active network at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConnectivityReceiver.isNetworkAvailable());
        assertFalse(ConnectivityReceiver.isWifiConnected());
    }
}
