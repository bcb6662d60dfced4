/*
 * Shows a web page inside the shared browser activity, taking the address, title, share flag and
 * share message from the launching intent's extras. onCreate turns on zoom, wide viewport and
 * JavaScript, and sets the title. It starts the back and forward buttons disabled and gives the
 * progress bar to the chrome client. It then loads the URL through the inherited loadPage. The
 * share, refresh and close buttons get their own listeners, and the "share" extra decides whether
 * the share button is visible.
 */
package cn.com.dalveria.act_base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.dalveria.browser.BackClickListener;
import cn.com.dalveria.browser.BrowserActivity;
import cn.com.dalveria.browser.BrowserChromeClient;
import cn.com.dalveria.browser.BrowserWebViewClient;
import cn.com.dalveria.browser.ForwardClickListener;
import cn.com.dalveria.browser.ReloadClickListener;
import cn.com.dalveria.browser.ShareClickListener;

import net.dalveria.bxmm.R;

public class ActWebView extends BrowserActivity {
	Button shareButton;
	public String shareMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.act_webview);
		webView = (WebView) findViewById(R.id.webView1);

		/* 缩放设置 */
		final WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// The intent must carry extras, since getExtras() returns null without them.
		// PayLauncher.openWebView supplies url, title, share and shareMsg.
		final String url = getIntent().getExtras().getString("url");
		pageTitle = getIntent().getExtras().getString("title");

		backButton = (Button) findViewById(R.id.upBtn);
		forwardButton = (Button) findViewById(R.id.nextBtn);
		// A freshly created WebView has no history yet, so neither button has anywhere to go.
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);
		backButton.setOnClickListener(new BackClickListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener(this));

		final ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar1);
		bar.setMax(100);

		final TextView titleBox = (TextView) findViewById(R.id.htmltitle);
		titleBox.setText(pageTitle);

		loadPage(url, false);

		webView.setWebViewClient(new BrowserWebViewClient(this, this));
		chromeClient = new BrowserChromeClient(this, bar);
		webView.setWebChromeClient(chromeClient);
		shareButton = (Button) findViewById(R.id.fxbtn1);
		shareButton.setOnClickListener(new ShareClickListener(this));
		shareMessage = getIntent().getExtras().getString("shareMsg");
		// INVISIBLE keeps the button's space in the layout, so the title bar does not shift when
		// sharing is off.
		if (shareButton != null) {
			if (getIntent().getExtras().getBoolean("share")) {
				shareButton.setVisibility(View.VISIBLE);
			} else {
				shareButton.setVisibility(View.INVISIBLE);
			}
		}
		((Button) findViewById(R.id.btnRefresh)).setOnClickListener(new ReloadClickListener(this));
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new FinishClickListener(this));
	}
}
