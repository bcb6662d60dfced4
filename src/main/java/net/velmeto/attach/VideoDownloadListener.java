/*
 * Positive-button handler of the video download prompt. It picks a random .3gp name under the SD
 * path and stores it in the opener's filePath. It then downloads the customer-attachment record
 * (tbl=cus_at, the same table as images) through a DownloadDialog that reports back with code 9.
 */
package net.velmeto.attach;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.dalveria.controls.DownloadDialog;
import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.net.ImiClient;

final class VideoDownloadListener implements DialogInterface.OnClickListener {
	final AttachmentOpener owner;
	private final Long recordId;
	private final String basePath;
	private final Context context;

	VideoDownloadListener(AttachmentOpener owner, String basePath,
			Long recordId, Context context) {
		this.owner = owner;
		this.basePath = basePath;
		this.recordId = recordId;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String path = basePath + AppUtils.randomString() + ".3gp";
		owner.filePath = path;
		String url = ImiClient.getBaseUrl()
				+ "svrimi/imi.ashx?tp=down&tbl=cus_at&id=" + recordId;
		DownloadDialog dlg = new DownloadDialog();
		dlg.configure(context, path, url, owner, 9).show();
	}
}
