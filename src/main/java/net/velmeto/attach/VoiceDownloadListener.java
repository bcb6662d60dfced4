/*
 * Positive-button handler of the voice download prompt. It picks a random .3gp name under the SD
 * path and stores it in the opener's filePath. It then downloads the call-log record through a
 * DownloadDialog reporting code 1, which onResult writes to SY_CallTelLog.
 */
package net.velmeto.attach;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.dalveria.controls.DownloadDialog;
import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.net.ImiClient;

final class VoiceDownloadListener implements DialogInterface.OnClickListener {
	
	final AttachmentOpener owner;
	private final Long recordId;
	private final String basePath;
	private final Context context;
	VoiceDownloadListener(AttachmentOpener owner, String basePath,
			Long recordId, Context context) {
		this.owner = owner;
		this.basePath = basePath;
		this.recordId = recordId;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String path=basePath+AppUtils.randomString()+".3gp";
		owner.filePath=path;
		String url=ImiClient.getBaseUrl()+"svrimi/imi.ashx?tp=down&tbl=calllog&id="+recordId;
		DownloadDialog dlg = new DownloadDialog();
		dlg.configure(context, path,url,owner,1).show();
	}

}
