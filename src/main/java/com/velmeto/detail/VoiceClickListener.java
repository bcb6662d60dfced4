/*
 * On click, reloads the call-log row for this page's record. When that row has a file name, it
 * opens the attachment through AttachmentOpener with the record's resultId.
 */
package com.velmeto.detail;

import android.view.View;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.CallTelLogDao;
import cn.com.dalveria.model.UploadRecord;

import net.velmeto.attach.AttachmentOpener;

final class VoiceClickListener implements View.OnClickListener {
	final RecordPagerAdapter owner;
	private final DbHelper session;
	private final int position;

	VoiceClickListener(RecordPagerAdapter recordPagerAdapter,
			DbHelper session, int position
	) {
		owner = recordPagerAdapter;
		this.session=session;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		session.open();
		UploadRecord cr = CallTelLogDao.findById(session,
				owner.owner.beans
						.get(position).resultId);
		String fileName = cr.fileName;
		// A null or empty file name means there is nothing to open, so the click only opens and
		// closes the helper.
		if (fileName == null || fileName.length() <= 0) {
		} else {
			new AttachmentOpener(owner.owner, fileName,
					Long.valueOf(owner.owner.beans.get(
							position
					).resultId));
		}
		// Closing the helper here pairs with the open at the start of onClick, leaving it closed
		// for the page's other listeners.
		session.close();
	}
}
