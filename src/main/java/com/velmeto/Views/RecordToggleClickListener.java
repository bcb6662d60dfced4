/*
 * One button first stops a recording and then saves it, switching on the activity's canRecord
 * flag. Stopping cancels the timer, halts the recorder and shows the play button. Saving checks
 * the title and path, gives short or missing recordings an error.3gp path, inserts a customer
 * attachment row, flags attachment upload and finishes.
 */
package com.velmeto.Views;

import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import cn.com.dalveria.dao.CustomerAttachDao;
import cn.com.dalveria.dao.CustomerAttachment;
import cn.com.dalveria.db.DbHelper;
import com.velmeto.sync.SyncUploadTask;

final class RecordToggleClickListener implements View.OnClickListener {

    RecordToggleClickListener(AddVoidActivity act) {
        this.activity = act;
    }

    final AddVoidActivity activity;

    @Override
    public final void onClick(View v) {
        // canRecord flips at the end, so a failed check returns early and the next click tries to
        // save again.
        if (activity.canRecord) {
            if (activity.timer != null) {
                activity.timer.cancel();
            }
            activity.recorder.stop();
            ((Button) v).setText("保  存");
            activity.timeText.setText("录音已完成");
            activity.playButton.setVisibility(View.VISIBLE);
            // The label shows a random 12-character name, not the recorded file's name.
            activity.playButton.setText(AddVoidActivity.randomString(12) + ".3GP    >");
        } else {
            if (activity.recordRemark.getText().length() == 0) {
                activity.showToast("请输入标题");
                return;
            }

            if (activity.filePath.length() == 0) {
                activity.showToast("没有录音 请返回！");
                return;
            }
            // A missing or non-numeric "id0" extra throws here.
            Long customerId = Long.parseLong(activity.getIntent().getExtras().getString("id0"));
            CustomerAttachment attach = new CustomerAttachment();
            attach.parentId = customerId;
            try {
                File file = new File(activity.filePath);
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    int size;
                    try {
                        // available() on the freshly opened stream serves as the file size.
                        size = fis.available();
                    } finally {
                        fis.close();
                    }
                    // recordings under 200 bytes are treated as failed
                    if (size < 200) {
                        // The name after the last slash becomes error.3gp and the short file is
                        // deleted; the row is still saved with that path.
                        activity.filePath = activity.filePath.replace(
                                activity.filePath.substring(activity.filePath.lastIndexOf("/") + 1), "error.3gp");
                        file.delete();
                    }
                } else {
                    activity.filePath = activity.filePath.replace(
                            activity.filePath.substring(activity.filePath.lastIndexOf("/") + 1), "error.3gp");
                }
            } catch (Exception e) {
            }
            // Exceptions while checking the file are ignored, and the row uses whatever path was
            // set by then.
            attach.filePath = activity.filePath;
            attach.createTime = new Date();
            attach.fileName = activity.recordRemark.getText().toString() + ".3gp";
            attach.editType = 1;
            DbHelper db = new DbHelper(activity);
            db.open();
            CustomerAttachDao.insertCustomerAttach(db, attach);
            db.close();
            SyncUploadTask.enableCustomerAt();
            activity.showToast("添加成功!");
            activity.finish();
        }
        activity.canRecord = !activity.canRecord;

    }

}
