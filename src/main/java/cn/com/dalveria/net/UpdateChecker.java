/*
 * Checks the installed app version against a version announced by the server, posts a notification
 * when a newer one exists, and drives the update flow through dialogs. showUpdateDialog hands this
 * instance to its button listeners; showDownloadDialog builds the progress view and starts a
 * DownloadThread on this instance, and installApk later opens the saved APK named after the
 * announced version. Version codes are static, so they are shared by all instances.
 */
package cn.com.dalveria.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;

import net.dalveria.bxmm.R;
import net.velmeto.InsuranceCard.MainCardAct1;

import com.velmeto.bridge.AgentBridge;

public final class UpdateChecker
{
    /**
     * -1 means not yet read; notifyNewVersion fills it once and reuses it.
     */
    static int localVersionCode = -1;
    /**
     * Set by notifyNewVersion and used by installApk to build the APK file name.
     */
    static int newVersionCode = -1;
    String savePath;
    ProgressBar progressBar;
    int progress;
    boolean cancelled = false;
    Context context;
    Dialog downloadDialog;
    Handler handler;

    public UpdateChecker(Context context)
    {
        this.handler = new UpdateHandler(this);
        this.context = context;
    }

    public static int getVersionCode(Context context)
    {
        // AgentBridge picks which package to query; 0 is returned if that package is not found.
        int versionCode = 0;
        try
        {
            versionCode = AgentBridge.isAgentVersion()
                    ? context.getPackageManager().getPackageInfo("net.dalveria.bxmm", 0).versionCode
                    : context.getPackageManager().getPackageInfo("com.velmeto.ueb_u", 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 发现新版本时发送通知
    public static void notifyNewVersion(Context context, int version)
    {
        // Recorded even when it is not newer, so installApk always uses the latest announced
        // version.
        newVersionCode = version;
        if (localVersionCode == -1)
        {
            localVersionCode = getVersionCode(context);
        }
        if (localVersionCode < version)
        {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.drawable.ic_err, "保险妈妈有新版本更新", when);
            // -1 is DEFAULT_ALL, turning on the default sound, vibration and lights.
            notification.defaults = -1;
            notification.setLatestEventInfo(context, "保险妈妈", "保险妈妈有新版本更新",
                    PendingIntent.getActivity(context, 0, new Intent(context, MainCardAct1.class), 0));
            // A fixed id of 0 replaces any earlier update notification instead of stacking.
            notificationManager.notify(0, notification);
        }
    }

    public static String getVersionName(Context context)
    {
        // Falls back to 1.0 when the package is not found.
        String versionName = "1.0";
        try
        {
            versionName = AgentBridge.isAgentVersion()
                    ? context.getPackageManager().getPackageInfo("net.dalveria.bxmm", 0).versionName
                    : context.getPackageManager().getPackageInfo("com.velmeto.ueb_u", 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    // 安装下载好的apk
    static void installApk(UpdateChecker checker)
    {
        // For newVersionCode 42 this is savePath/app42.apk; nothing happens if the file is absent.
        File apkFile = new File(checker.savePath, "app" + newVersionCode + ".apk");
        if (apkFile.exists())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            checker.context.startActivity(intent);
        }
    }

    /**
     * Only sets the flag; stopping any work is left to whatever reads cancelled.
     */
    static void markCancelled(UpdateChecker checker)
    {
        checker.cancelled = true;
    }

    public final void showUpdateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("软件更新提示");
        builder.setMessage("保险妈妈，有新版本请及时检查更新");
        builder.setPositiveButton("更新", new UpdateConfirmListener(this));
        builder.setNegativeButton("稍后更新", new UpdateDismissListener(this));
        builder.create().show();
    }

    public final void showDownloadDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("正在下载");
        View view = LayoutInflater.from(this.context).inflate(R.layout.dlg_soft_update, null);
        this.progressBar = ((ProgressBar)view.findViewById(R.id.progressBarSU));
        builder.setView(view);
        builder.setNegativeButton("取消", new UpdateRetryListener(this));
        this.downloadDialog = builder.create();
        this.downloadDialog.show();
        // progressBar and downloadDialog are assigned before the thread starts, so both exist by
        // the time it runs.
        new DownloadThread(this).start();
    }
}
