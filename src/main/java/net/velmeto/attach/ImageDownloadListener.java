/*
 * Positive-button handler of the image download prompt. It gives the file a random .jpg name under
 * the SD path and stores that in the opener's filePath so onResult can find it. It then starts a
 * DownloadDialog for the customer-attachment record with result code 8.
 */
package net.velmeto.attach;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.dalveria.controls.DownloadDialog;
import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.net.ImiClient;

final class ImageDownloadListener implements DialogInterface.OnClickListener {
	final AttachmentOpener owner;
	private final Long recordId;
	private final String basePath;
	private final Context context;

	ImageDownloadListener(AttachmentOpener owner, String basePath,
			Long recordId, Context context) {
		this.owner = owner;
		this.basePath = basePath;
		this.recordId = recordId;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String path = basePath + AppUtils.randomString() + ".jpg";
		owner.filePath = path;
		String url = ImiClient.getBaseUrl()
				+ "svrimi/imi.ashx?tp=down&tbl=cus_at&id=" + recordId;
		DownloadDialog dlg = new DownloadDialog();
		dlg.configure(context, path, url, owner, 8).show();
	}

}
