package net.dalveria.bxmmsvr;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.velmeto.bridge.AgentBridge;
import com.velmeto.sync.SyncService;

/**
 * Main background service (action net.dalveria.bxmmsvr.SyImiSvr). It runs the network watch, the
 * SMS queue, the reminders, the data sync, the watch-service restarts and the call watch
 * (ConfigLoader), and holds the session of the logged-in user.
 */
public final class SvrMain extends Service
{

    @Override
    public final void onCreate()
    {
        super.onCreate();
        instance = this;
        connectivityReceiver = new ConnectivityReceiver();
        connectivityReceiver.start(this);
        smsQueueSender = new SmsQueueSender();
        smsQueueSender.start(this);
        reminderScheduler = new ReminderScheduler(this);
        watchReceiver = new MainWatchReceiver(this, this);
        registerReceiver(watchReceiver, new IntentFilter(AgentBridge.broadcastAction("WatchMsg")));
        new Thread(new ServiceStarterTask().setContext(this)).start();
        CustomerNameUpdater updater = new CustomerNameUpdater(this);
        updater.setService(this);
        updater.start();
        syncService = new SyncService();
        syncService.start(this);
        callWatcher = new ConfigLoader(this);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callWatcher, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public final void onDestroy()
    {
        releaseResources();
        instance = null;
        super.onDestroy();
    }

    /**
     * Stops every part once; a second call finds them gone and does nothing.
     */
    public final void releaseResources()
    {
        if (watchReceiver == null)
            return;
        unregisterReceiver(watchReceiver);
        watchReceiver = null;
        connectivityReceiver.stop();
        smsQueueSender.stop();
        reminderScheduler.shutdown();
        syncService.stop();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callWatcher, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Logout: the watch service is stopped too, so it does not start this service again.
     */
    public static void shutdown()
    {
        if (instance != null)
        {
            instance.stopService(new Intent(instance, SvrWatch.class));
            instance.stopSelf();
        }
    }

    /**
     * New or changed SMS rows: the queue sender reloads at once.
     */
    public static void refreshMonitor()
    {
        if (instance != null)
            instance.smsQueueSender.wake();
    }

    /**
     * Customers, visits or calendar entries changed: the reminders are loaded again.
     */
    public static void resetState()
    {
        if (instance != null)
            ReminderScheduler.cancelWorker();
    }

    public static SvrMain instance = null;
    /**
     * Name of the logged-in user's database.
     */
    public static String appKey = null;
    public static String token = null;
    public static String userId = null;
    public static boolean isTestAccount = false;
    /**
     * Kind of the SMS templates being edited or sent: 0 renewal, 1 birthday.
     */
    public static int retryCount = 0;
    /**
     * Number of the call the app placed last.
     */
    public static String lastMessage = null;

    ConnectivityReceiver connectivityReceiver;
    SmsQueueSender smsQueueSender;
    ReminderScheduler reminderScheduler;
    MainWatchReceiver watchReceiver;
    SyncService syncService;
    ConfigLoader callWatcher;
}
