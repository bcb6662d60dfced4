/*
 * Handles the play button. It stores the row position as the activity's selectedPosition. If the
 * local recording exists it is played in VoiceContols; otherwise the user is offered a server
 * download when an SD card path is available.
 */
package net.velmeto.CloudAst;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.controls.VoiceContols;

import java.io.File;

final class LookCallPlayClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // LookCallDownloadConfirm later reads this shared field to find the record.
        adapter.activity.selectedPosition = Integer.parseInt(v.getTag().toString());
        File f = new File(adapter.activity.callRecords[adapter.activity.selectedPosition].fileName);
        if (f.exists()) {
            Intent intent = new Intent();
            intent.putExtra("voice",
                    adapter.activity.callRecords[adapter.activity.selectedPosition].fileName);
            intent.setClass(adapter.activity, VoiceContols.class);
            adapter.activity.startActivity(intent);
        } else {
            String sdCardPath = FileUtil.getSdPath();
            // A path shorter than two characters is treated as no SD card, and the click then does
            // nothing.
            if (sdCardPath.length() >= 2) {
                (new AlertDialog.Builder(adapter.activity)).setTitle(
                        "\u672C\u5730\u6CA1\u6709\u6587\u4EF6,\u4ECE\u4E91\u7AEF\u4E0B\u8F7D\uFF01").setMessage("\u786E\u5B9A\u5417\uFF1F").setPositiveButton(
                        "\u662F", new LookCallDownloadConfirm(this,
                                sdCardPath)).setNegativeButton("\u5426",
                        new LookCallDownloadCancel(this)).show();
            }
        }
    }

    LookCallPlayClick(LookCallAdapter adapter) {
        this.adapter = adapter;
    }

    final LookCallAdapter adapter;
}
