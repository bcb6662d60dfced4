/*
 * Positive-button handler of the download prompt for a voice note. It builds a server download URL
 * from the record's id, then runs a DownloadDialog that saves to the record's own filePath and
 * reports back to the DayPagerAdapter.
 */
package net.velmeto.Calendar;

import android.content.DialogInterface;

import cn.com.dalveria.controls.DownloadDialog;
import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.net.ImiClient;

final class DownloadConfirmListener implements
		DialogInterface.OnClickListener {
	final DayPagerAdapter owner;
	private final NoteRecord record;

	DownloadConfirmListener(DayPagerAdapter owner,
			NoteRecord record) {
		this.owner = owner;
		this.record = record;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String path = this.record.filePath;
		DayPagerAdapter dp = this.owner;
		// The query string asks for table calllog and the record's id. The ImiClient base URL is
		// joined directly to the path, so it must end with a slash.
		String url = String.valueOf(ImiClient.getBaseUrl()) + "svrimi/imi.ashx?tp=down&"
				+ "tbl=calllog&id=" + this.record.recordId;
		// Index 1 makes DayPagerAdapter.onResult play the downloaded voice file.
		new DownloadDialog().configure(this.owner.activity,
				path, url, dp, 1).show();
	}
}
