/*
 * Click handler that sends the page title as subject and the share text as body through the system
 * chooser.
 */
package cn.com.dalveria.browser;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.act_base.ActWebView;

/** 分享按钮：把页面的分享文字（{url}换成当前页面地址）交给系统的分享选择框。 */
public final class ShareClickListener implements View.OnClickListener {
	final ActWebView activity;

	public ShareClickListener(ActWebView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.pageTitle);
		// {url} in the text stands for the page being shown
		intent.putExtra(Intent.EXTRA_TEXT, activity.shareMessage.replace("{url}", ((BrowserActivity) activity).currentUrl));
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
