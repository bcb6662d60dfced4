/*
 * Shows a fixed remote page in a zoomable, script-enabled web view and wires two buttons: one
 * shares the page's address, the other closes the screen. Links tapped in the page are handled by
 * AboutWebViewClient.
 */
package net.velmeto.CloudMore;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmm.R;

public class AboutVelmetoAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cloud_aboutuebao);
		WebView webView = (WebView) findViewById(R.id.webView1);
		WebSettings ws = webView.getSettings();

		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// The address is the client's base URL with a fixed path and query appended.
		String url = UebClient.getBaseUrl() + "wx/ph/home.ashx?uid=439";

		webView.loadUrl(url);
		webView.setWebViewClient(new AboutWebViewClient(this));

		// 分享
		Button fxButton = (Button) findViewById(R.id.fxbtn1);
		// The share text always carries this starting address, not pages reached later by tapping
		// links.
		fxButton.setOnClickListener(new AboutShareListener(this, url));

		// 返回
		Button backbtn = (Button) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new AboutBackListener(this));

	}
}
