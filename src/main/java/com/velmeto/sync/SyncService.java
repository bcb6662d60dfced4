/*
 * Runs the background sync loop on its own thread. start builds the upload and download tasks and
 * launches the worker. Each cycle checks the network and the token, uploads pending local changes,
 * and downloads only once the upload reports nothing more. After a complete download it may start
 * a contact sync, at most once per configured number of days, and then idles two minutes. Failures
 * count toward a back-off that pauses the loop after more than four.
 */
package com.velmeto.sync;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

import net.dalveria.bxmmsvr.ConnectivityReceiver;
import net.dalveria.bxmmsvr.SharedState;
import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;
import net.velmeto.CloudAst.ContactSync;
import net.velmeto.CloudAst.SyncDoneRunnable;

public final class SyncService implements Runnable {
    public final void interruptWorker() {
        if (worker != null)
            worker.interrupt();
    }

    /**
     * Cleared by stop to end the loop in run.
     */
    boolean running;
    boolean busy;
    /**
     * Created in the constructor, so it posts to the looper of the thread that constructed the
     * service.
     */
    Handler handler;
    Context context;
    Thread worker = null;
    SyncUploadTask uploader;
    DataSyncTask downloader;

    public SyncService()
    {
        running = true; busy = false;
        handler = new Handler();
    }

    public final void start(Context ctx)
    {
        context = ctx;
        uploader = new SyncUploadTask();
        uploader.enableAll(ctx);
        downloader = new DataSyncTask();
        downloader.attachContext(ctx);
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Interrupting the worker cuts short any sleep, so the loop sees running false promptly; a
     * second call does nothing.
     */
    public final void stop()
    {
        if (running) {
            running = false;
            worker.interrupt();
            worker = null;
        }
    }

    @Override
    public final void run()
    {
        SyncResult out;
        SyncResult dout;
        int sleepTime;
        long startTime = System.currentTimeMillis();
        int errorCount = 0;
        while (running)
        {
            // After five errors the loop pauses, then restarts the count and the time window. The
            // pause is five minutes if the errors piled up within ten minutes of the last reset,
            // otherwise one minute. For example, five errors within three minutes give a 300000 ms
            // pause.
            if (errorCount > 4) {
                long endTime = System.currentTimeMillis();
                long usedTime = endTime - startTime;//出错计算时间
                if (usedTime < 10 * 60 * 1000) {//10min
                    sleepTime = 300000;//5min
                } else {
                    sleepTime = 60000;
                }//1min
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException ex)
                {
                }
                startTime = System.currentTimeMillis();
                errorCount = 0;
            }
            // Without a network the cycle waits 30 seconds and retries without counting an error.
            if (!ConnectivityReceiver.isNetworkAvailable()) {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException ex) {
                }
                continue;
            }
            try
            {
                TokenResult tk = TokenProvider.fetchToken(context);
                if (tk.success) {
                    out = uploader.runSync();
                    if (!out.success) {
                        errorCount++;
                        Thread.sleep(6000);
                        continue;
                    }
                    // Remaining upload pages are sent 20 seconds apart, before any download.
                    if (out.hasMore) {
                        Thread.sleep(20000);
                        continue;
                    }
                    dout = downloader.getOrdinalMap();
                    if (dout.success == true) {
                        // Leftover download pages also bring the next cycle forward to 20 seconds
                        // instead of two minutes.
                        if (dout.hasMore) {
                            Thread.sleep(20000);
                            continue;
                        }
                        if (dout.hasUpdates) {
                            Thread.sleep(20000);
                            continue;
                        }
                        boolean isAutoUpdate = true;
                        boolean isFirstRun = false;
                        // A sentCount of 1 forces a contact sync and resets the flag so this
                        // happens once; the finish runnable is posted only in this case.
                        if (SharedState.sentCount == 1)
                        {
                            SharedState.sentCount = 0;
                            isFirstRun = true;
                            isAutoUpdate = true;
                        } else {
                            // Otherwise the sync runs when no SyncTime is stored, or once the
                            // stored time plus txlTime days has passed, with 2 days as the
                            // default. For example, a sync at noon with txlTime 3 is due again at
                            // noon three days later.
                            String overSmsTime = AppUtils.getStoredValue("update", "SyncTime", context);
                            if (!overSmsTime.equals("")) {
                                String TXLUpdatatime = AppUtils.getStoredValue("updata", "txlTime", context);
                                int time = 2;
                                if (!TXLUpdatatime.equals("")) {
                                    time = Integer.parseInt(TXLUpdatatime);
                                }
                                Date d = DateUtil.parseDate(overSmsTime);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(d);
                                calendar.add(Calendar.DAY_OF_YEAR, time);
                                long t = calendar.getTime().getTime();
                                Long now = Long.valueOf(new Date().getTime());
                                if (now.longValue() >= t) {
                                    isAutoUpdate = true;
                                } else {
                                    isAutoUpdate = false;
                                }
                            }
                        }
                        if (isAutoUpdate) {
                            new ContactSync().syncContacts(context);
                            // Saving the completion time makes the interval check above measure
                            // from this sync.
                            AppUtils.saveStoredValue("update", "SyncTime", DateUtil.formatDate(new Date()), context);
                            if (isFirstRun) {
                                handler.post(new SyncDoneRunnable(context));
                            }
                        }
                        sleepTime = 120000;
                        Thread.sleep(sleepTime);
                        continue;
                    }
                    else
                    {
                        errorCount++;
                        Thread.sleep(120000);
                        continue;
                    }
                } else {
                    Thread.sleep(30000);
                    continue;
                }
            } catch (InterruptedException e) {
            } catch (Exception err) {
                // Any exception other than an interrupt counts as an error and waits two minutes.
                // An interrupt instead falls straight to the loop test, where running decides
                // whether to continue.
                errorCount++;
                Log.v("Err", "V120" + err.toString());
                try {
                    sleepTime = 120000;
                    Thread.sleep(sleepTime);
                } catch (InterruptedException ex) {
                }
            }
        }
    }
}
