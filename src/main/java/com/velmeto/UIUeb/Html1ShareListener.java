/*
 * Share-button handler for ShowHtmlActivity1. It sends the page name, its link with backslashes
 * turned into forward slashes, and a fixed promotional line as plain text through the system
 * chooser.
 */
package com.velmeto.UIUeb;

import android.content.Intent;
import android.view.View;

final class Html1ShareListener implements View.OnClickListener {
	final ShowHtmlActivity1 activity;
	private final String url;
	private final String name;
	Html1ShareListener(ShowHtmlActivity1 activity, String url, String name) {
		this.activity = activity;
		this.url = url;
		this.name = name;
	}
	@Override
	public final void onClick(View v) {
		// For example, "x\y.html" becomes "x/y.html" before it goes into EXTRA_TEXT.
		String shareUrl = url.replace("\\", "/");
		String txt = name + "\n" + shareUrl + "\n\n更多保险知识与资讯请下载保险妈妈 ！免费安装、免费注册、免费浏览！\n http://www.app-portal.example/WebP/down.aspx";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, txt);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
