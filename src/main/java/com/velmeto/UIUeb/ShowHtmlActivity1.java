/*
 * Shows a web page in its own layout with back, share and download/share buttons. The extras name,
 * url and id0 are read, and the download/share button's label and tag come from id0 as in
 * ShowHtmlActivity. Its listeners are the Html1 variants.
 */
package com.velmeto.UIUeb;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public class ShowHtmlActivity1 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showhtml_view1);
		final String title = getIntent().getExtras().getString("name");
		final String url = getIntent().getExtras().getString("url");
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new Html1BackListener(this));
		((Button) findViewById(R.id.fxbtn)).setOnClickListener(new Html1ShareListener(this, url, title));
		final Button btn = (Button) findViewById(R.id.downbtn);
		btn.setOnClickListener(new Html1ShareDownloadListener(this, url, title));
		// "-1" sets tag "2" (download); anything else sets tag "1" (share), which
		// Html1ShareDownloadListener checks.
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
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		final ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar1);
		bar.setMax(100);
		// No WebViewClient is set here and JavaScript is not switched on, unlike ShowHtmlActivity.
		webView.setWebChromeClient(new AlertProgressChromeClient(this, bar));
		webView.loadUrl(url);
	}
}
