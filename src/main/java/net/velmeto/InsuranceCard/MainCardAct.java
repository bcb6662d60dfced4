/*
 * Hosts the card activation and card search web pages. onCreate configures the WebView for zoom,
 * wide-viewport fitting and JavaScript. It installs the chrome and page clients tied to the
 * progress bar, wires the back and activation buttons, and loads the unactivated-card page.
 * loadCardPage gets a login token, writes it into cookies for the base URL, and only then loads a
 * page; if no token is available, it only shows the token provider's message.
 */
package net.velmeto.InsuranceCard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.dalveria.net.UebClient;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

public class MainCardAct extends Activity {
	WebView webView;
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_cardact);
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSetting = webView.getSettings();
		// 启用内置缩放控件
		webSetting.setBuiltInZoomControls(true);
		// 支持屏幕缩放
		webSetting.setSupportZoom(true);
		// 自适应屏幕
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		// WebView reports load progress from 0 to 100, so this maximum lets the bar take that
		// value directly.
		progressBar.setMax(100);
		webSetting.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new MainCardWebChromeClient(this));
		webView.setWebViewClient(new MainCardWebViewClient(this, (byte) 0));
		
		Button backButton = (Button) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new MainCardCloseListener(this));

		Button ctvBtn = (Button) findViewById(R.id.activationBtn);
		ctvBtn.setOnClickListener(new ActivateToggleListener(this));
		// Type 1 selects the activation page; any other value loads the search page.
		final int CARD_TYPE_UNACTIVATED = 1;
		loadCardPage(CARD_TYPE_UNACTIVATED);
	}

	Handler handler = new Handler();
	/**
	 * 同步登录凭证后按类型加载激活页或查询页
	 */
	final void loadCardPage(final int cardType) {
		TokenResult tr = TokenProvider.fetchToken(this);
		if (!tr.success) {
			Toast.makeText(this, tr.message, Toast.LENGTH_LONG).show();
		} else {
			// Cookies are synced before loadUrl so that the first page request already carries the
			// session token.
			TokenProvider.syncCookie(this,
					UebClient.getBaseUrl(),
					tr.sessionToken);
			if (cardType == 1) {
				webView.loadUrl(UebClient.getBaseUrl()
						+ "insCard/WxInsCardSctivation.aspx");
			} else {
				webView.loadUrl(UebClient.getBaseUrl() + "insCard/ActiveSearch.aspx");
			}
		}
	}
}
