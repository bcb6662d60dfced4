/*
 * Handles ShowHtmlActivity's download/share button and chooses by the button's tag. Tag "1" shares
 * the page name, its link with slashes normalised and a promotional line through the system
 * chooser. Any other tag asks in a dialog whether to download the explanatory ppt.
 */
package com.velmeto.UIUeb;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class ShareDownloadListener implements View.OnClickListener {
	final ShowHtmlActivity activity;
	private final String url;
	private final String name;
	ShareDownloadListener(ShowHtmlActivity activity, String url, String name) {
		this.activity = activity;
		this.url = url;
		this.name = name;
	}
	@Override
	public final void onClick(View v) {
		// The tag comes from ShowHtmlActivity.onCreate: "2" when extra id0 is "-1", otherwise "1".
		if (v.getTag().equals("1")) {
			String sharedUrl = url.replace("\\", "/");
			String txt = name + "\n" + sharedUrl + "\n\n更多保险知识与资讯请下载保险妈妈 ！免费安装、免费注册、免费浏览！\n http://www.app-portal.example/WebP/down.aspx";
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT, txt);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent, "分享"));
		} else {
			// The positive button opens the ppt through OpenPptListener, and the negative button
			// uses CancelDownloadListener.
			new AlertDialog.Builder(this.activity).setTitle("下载保险妈妈说明ppt").setMessage("下载完成后使用金山wps、office可以观看保险妈妈说明ppt。")
					.setPositiveButton("下载", new OpenPptListener(this)).setNegativeButton("暂不下载", new CancelDownloadListener(this))
					.show();
		}
	}
}
