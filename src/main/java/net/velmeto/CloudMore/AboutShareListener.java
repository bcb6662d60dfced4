/*
 * Shares the about page: each click wraps the text given at construction in fixed heading and
 * download lines and offers the result to any app that accepts a plain-text send intent.
 */
package net.velmeto.CloudMore;

import android.content.Intent;
import android.view.View;

final class AboutShareListener implements View.OnClickListener {
	private final String shareText;
	final AboutVelmetoAct activity;

	AboutShareListener(AboutVelmetoAct activity, String shareText) {
		this.activity = activity;
		this.shareText = shareText;
	}

	@Override
	public final void onClick(View v) {
		// Layout is the heading line, the shared text, a blank line, then the fixed download
		// invitation.
		String shareContent = "关于保险妈妈\n" + shareText + "\n\n更多保险知识与资讯请下载保险妈妈 ！免费安装、免费注册、免费浏览！\nhttp://www.download.example/WebP/down.aspx";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
