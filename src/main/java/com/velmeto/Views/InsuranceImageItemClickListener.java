/*
 * A tap on a photo saves its position and shows a three-choice dialog with this object as its
 * listener. The dialog click then reads the attachment at that saved position, so the two clicks
 * must come in that order. 取消 (which 2) falls through both branches and changes nothing.
 */
package com.velmeto.Views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import cn.com.dalveria.dao.CustomerAttachment;
import net.velmeto.attach.AttachmentOpener;

/**
 * Photo grid of the new-policy form: 打开 shows the photo, 删除 drops it and its file, which is not
 * stored yet.
 */
final class InsuranceImageItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	final AddInsurance activity;
	int position;

	InsuranceImageItemClickListener(AddInsurance activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.position = position;
		new AlertDialog.Builder(activity).setItems(new String[] { "打开", "删除", "取消" }, this).create().show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CustomerAttachment at = (CustomerAttachment) activity.attachments.get(position);
		if (which == 0) {
			new AttachmentOpener(activity, at.filePath, Long.valueOf(at.recordId), (byte) 0);
		} else if (which == 1) {
			// The file is deleted first, then its entry is removed; notifying the adapter last
			// makes the grid's count match the shorter list.
			new File(at.filePath).delete();
			activity.attachments.remove(position);
			activity.imageAdapter.notifyDataSetChanged();
		}
	}
}
