/*
 * Handles the download/share button of ShowHtmlActivity1 and branches on the button's tag. Tag "1"
 * opens a system chooser to share the page name, its link and a fixed promotional text. Any other
 * tag opens a dialog about downloading an explanatory ppt.
 */
package com.velmeto.UIUeb;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class Html1ShareDownloadListener implements View.OnClickListener {
	final ShowHtmlActivity1 activity;
	private final String url;
	private final String name;
	Html1ShareDownloadListener(ShowHtmlActivity1 activity, String url, String name) {
		this.activity = activity;
		this.url = url;
		this.name = name;
	}
	@Override
	public final void onClick(View v) {
		// The tag is set in ShowHtmlActivity1.onCreate: "1" when extra id0 is not "-1", otherwise
		// "2".
		if (v.getTag().equals("1")) {
			// Backslashes become forward slashes, so "a\b" is shared as "a/b".
			String link = url.replace("\\", "/");
			String txt = name + "\n" + link + "\n\n更多保险知识与资讯请下载保险妈妈 ！免费安装、免费注册、免费浏览！\n  http://www.app-portal.example/WebP/down.aspx";
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT, txt);
			// Needed when the share is started from a context outside an activity task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent, "分享"));
		} else {
			// The positive button goes to PptOpenListener and the negative button to
			// NoOpDialogClickListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle("下载保险妈妈说明ppt").setMessage("下载完成后使用金山wps、office可以观看保险妈妈说明ppt。");
			builder.setPositiveButton("下载", new PptOpenListener(this));
			builder.setNegativeButton("暂不下载", new NoOpDialogClickListener(this));
			builder.show();
		}
	}
}
