package com.velmeto.Views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import net.velmeto.attach.AttachmentOpener;

/**
 * Attachment grid of the edit-visit screen: 打开 shows the file. Only an attachment added on this
 * screen (source 1, not stored yet) offers 删除, which drops it and its file.
 */
final class PhotoItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	final EditVisitRecord record;
	int position;

	PhotoItemClickListener(EditVisitRecord record) {
		this.record = record;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.position = position;
		String[] items = record.photos.get(position).source == 1 ? new String[] { "打开", "删除", "取消" }
				: new String[] { "打开", "取消" };
		new AlertDialog.Builder(record).setItems(items, this).create().show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PhotoItem photo = record.photos.get(position);
		if (which == 0) {
			new AttachmentOpener(record, photo.path, Long.valueOf(0), (byte) 0);
		} else if (which == 1 && photo.source == 1) {
			new File(photo.path).delete();
			record.photos.remove(position);
			record.photoAdapter.notifyDataSetChanged();
		}
	}
}
