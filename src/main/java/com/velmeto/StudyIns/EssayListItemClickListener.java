/*
 * Handles a tap on an essay in the downloaded list. If the record's file exists on disk, it opens
 * the offline reader with the file path and name. Otherwise it shows a dialog asking whether to
 * download the file again. The confirm button runs EssayRedownloadClickListener with the same
 * record.
 */
package com.velmeto.StudyIns;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import cn.com.dalveria.model.DocDownloadRecord;

final class EssayListItemClickListener implements AdapterView.OnItemClickListener {

    final EssayListActivity activity;

    EssayListItemClickListener(EssayListActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        final DocDownloadRecord item = (DocDownloadRecord )activity.adapter.getItem(pos);
        File file = new File(item.fileUrl);
        if(file.exists()) {
            Intent intent = new Intent(activity, OfflineEssayActivity.class);
            intent.putExtra("url", item.fileUrl);
            intent.putExtra("fileName",item.fileName);
            activity.startActivity(intent);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("检测到文件有损坏！是否重新下载？");
            builder.setPositiveButton("下载", new EssayRedownloadClickListener(this, item));
            // A null listener still dismisses the dialog on cancel, with no other effect.
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }
}
