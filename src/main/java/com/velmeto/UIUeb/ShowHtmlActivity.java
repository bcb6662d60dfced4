/*
 * Shows a web page in a WebView with a title, a back button and one share-or-download button. The
 * name, url and id0 extras drive it: id0 of "-1" makes the button a download button with tag "2",
 * and any other value makes it a share button with tag "1", which ShareDownloadListener reads.
 * ProgressChromeClient fills the progress bar, and TelLinkWebClient sends tel links to the dialer.
 */
package com.velmeto.UIUeb;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public class ShowHtmlActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showhtml_view);
		// Expects the launching intent to carry extras with "name", "url" and "id0".
		final String title = getIntent().getExtras().getString("name");
		final String url = getIntent().getExtras().getString("url");
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new BackClickListener(this));
		((Button) findViewById(R.id.xiazai)).setOnClickListener(new NoOpClickListener(this));
		final Button btn = (Button) findViewById(R.id.downbtn);
		btn.setOnClickListener(new ShareDownloadListener(this, url, title));
		if (getIntent().getExtras().getString("id0").equals("-1")) {
			btn.setText("下载");
			btn.setTag("2");
		} else {
			btn.setText("分享");
			btn.setTag("1");
		}
		((TextView) findViewById(R.id.htmltitle)).setText(title);
		WebView webView = (WebView) findViewById(R.id.webView01);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// JavaScript is on, so page alerts go through ProgressChromeClient as toasts.
		webView.getSettings().setJavaScriptEnabled(true);
		final ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar1);
		bar.setMax(100);
		// The bar's maximum of 100 matches the 0 to 100 progress values the chrome client passes
		// on.
		webView.setWebChromeClient(new ProgressChromeClient(this, bar));
		webView.loadUrl(url);
		webView.setWebViewClient(new TelLinkWebClient(this));
	}
}
