/*
 * Holds two static helpers for the fee screens. One opens the downfilerr download activity only
 * when the device reports an available active network, and otherwise shows a short toast. The
 * other checks whether the fee database file exists on external storage.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public final class AppUtils
{
    public static void openDownloadIfOnline(Activity activity)
    {
        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(activity.CONNECTIVITY_SERVICE); // 判断网络是否连通
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come before isAvailable.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable())
        {
            Intent intent = new Intent(activity, downfilerr.class);
            activity.startActivity(intent);
        }
        else
        {
            Toast.makeText(activity, "请打开网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isFeeDbExists()
    {
        String path = Environment.getExternalStorageDirectory().getPath() + "/bxmm/Db/feeDb.db";
        File dbFile = new File(path);

        return dbFile.exists();
    }
}
