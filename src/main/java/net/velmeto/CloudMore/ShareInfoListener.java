/*
 * Shares the page now shown in the web page screen: each click joins the activity's title and
 * latest url with fixed download text and offers it to any app that takes a plain-text send
 * intent.
 */
package net.velmeto.CloudMore;

import android.content.Intent;
import android.view.View;

final class ShareInfoListener implements View.OnClickListener {
	final MoreNavigation activity;

	ShareInfoListener(MoreNavigation activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Fields are read at click time, so the address is the last one PayWebViewClient recorded.
		String shareContent = activity.title + "\n" + activity.url
				+ "\n\n更多信息请查看保险妈妈 ！免费安装、免费注册、免费浏览！\n  http://www.download.example/WebP/down.aspx";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
