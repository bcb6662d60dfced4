package com.velmeto.Views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import net.velmeto.attach.AttachmentOpener;

/**
 * Attachment grid of the add-visit screen: 打开 shows the file, 删除 drops it from the list and
 * deletes the file, which nothing has stored yet.
 */
final class InfoItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	final AddVisitRecord activity;
	int position;

	InfoItemClickListener(AddVisitRecord activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.position = position;
		new AlertDialog.Builder(activity).setItems(new String[] { "打开", "删除", "取消" }, this).create().show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		VisitImageItem item = (VisitImageItem) activity.attachments.get(position);
		if (which == 0) {
			new AttachmentOpener(activity, item.path, Long.valueOf(0), (byte) 0);
		} else if (which == 1) {
			new File(item.path).delete();
			activity.attachments.remove(position);
			activity.photoAdapter.notifyDataSetChanged();
		}
	}
}
