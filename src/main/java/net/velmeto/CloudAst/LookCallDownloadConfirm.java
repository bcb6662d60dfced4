/*
 * Starts fetching a missing call recording from the server once the user agrees. It picks a new
 * random .3gp path under the SD card path and stores that path on the selected record, both in
 * memory and in SY_CallTelLog. It then opens a DownloadDialog for a server URL built from the
 * record id.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.net.ImiClient;
import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.controls.DownloadDialog;

import com.velmeto.sync.SyncUploadTask;

final class LookCallDownloadConfirm implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The random string and .3gp are appended directly to sdCardPath, so any path separator
        // must already end sdCardPath.
        String fileName = (new StringBuilder(String.valueOf(sdCardPath))).append(AppUtils.randomString()).append(".3gp").toString();
        // selectedPosition was set by LookCallPlayClick before this prompt appeared.
        playclick.adapter.activity.callRecords[playclick.adapter.activity.selectedPosition].fileName = fileName;
        DbHelper dbAdapter = new DbHelper(playclick.adapter.activity);
        dbAdapter.open();
        String updateSql = (new StringBuilder(
                "update SY_CallTelLog set fileName=?,edit_type=? where ID0=")).append(playclick.adapter.activity.callRecords[playclick.adapter.activity.selectedPosition].recordId).toString();
        SqlStatement stmt = new SqlStatement(updateSql, true);
        stmt.addArg((new StringBuilder(String.valueOf(fileName))).toString());
        stmt.addArg(2);
        dbAdapter.execute(stmt);
        // The record points at the new path before the download runs, so a later play click checks
        // that path with File.exists.
        dbAdapter.close();
        LookCallActivity activity1 = playclick.adapter.activity;
        String url = (new StringBuilder(String.valueOf(ImiClient.getBaseUrl()))).append("svrimi/imi.ashx?tp=down&tbl=calllog&id=").append(playclick.adapter.activity.callRecords[playclick.adapter.activity.selectedPosition].recordId).toString();
        (new DownloadDialog()).configure(playclick.adapter.activity, fileName, url,
                activity1, 0).show();
        SyncUploadTask.enableCallLog();
    }

    LookCallDownloadConfirm(LookCallPlayClick playclick, String sdCardPath) {
        this.playclick = playclick;
        this.sdCardPath = sdCardPath;
    }

    final LookCallPlayClick playclick;
    private final String sdCardPath;
}
