/*
 * Hosts a caller-chosen web page: intent extras supply the address, the header title and a flag
 * that shows or hides the share button. Helper listeners and clients share this activity's fields:
 * the page client records each followed address in url and each payment link in payUrl, the share
 * listener reads url and title, and the up and next buttons step through webView's history. A
 * payment status string, delivered through resultHandler, is turned by showPayResult into a local
 * page whose link either closes the screen or retries the saved payment link.
 */
package net.velmeto.CloudMore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.dalveria.alipay.PayResult;
import net.dalveria.bxmm.R;

public class MoreNavigation extends Activity {
	/**
	 * Assigned in onCreate; the history listeners and showPayResult read it, so they rely on
	 * onCreate having run.
	 */
	WebView webView;
	Button shareButton;
	/**
	 * Starts as the intent's address and is replaced by PayWebViewClient with each ordinary link
	 * followed, so sharing sends the latest page.
	 */
	String url = "";
	String title = "";
	/**
	 * Created while the activity is constructed, so it is bound to that thread's Looper and
	 * showPayResult runs there.
	 */
	Handler resultHandler = new PayResultHandler(this);
	/**
	 * The last "pay:" link, kept by PayWebViewClient so the result page can offer it again.
	 */
	String payUrl;

	static void doNothing() {
	}

	/**
	 * Picks the outcome by substring search of the status: one containing 9000 gets the success
	 * text linking to "cmd:back"; one containing 6001 gets the cancelled text; anything else gets
	 * the failure text. Both of the last two link to payUrl, HTML-encoded so quotes in it cannot
	 * end the href attribute.
	 */
	final void showPayResult(String payResult) {
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html><html xmlns='http://www.w3.org/1999/xhtml'>");
		html.append("<head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' />");
		html.append("<meta content='width=device-width,user-scalable=no' name='viewport' />");
		html.append("<title>支付</title>");
		html.append("<style>table{border-collapse:collapse;}\r\ntd{min-width:80px;border:solid 1px #000;border-collapse:collapse;}</style>");
		html.append("</head><body style='padding:5px'>");
		PayResult alipay = new PayResult(payResult);
		String ret = alipay.getStatus();
		if (ret.indexOf("9000") != -1) {
			html.append("<div style='font-size:40px;text-align:center;line-height:100px;'><a href='cmd:back' style='color:red;text-decoration:none'>支付成功<br />点击返回</a></div>");
		} else if (ret.indexOf("6001") != -1) {
			html.append("<div style='font-size:40px;text-align:center;line-height:100px;'><a href='"
					+ TextUtils.htmlEncode(payUrl)
					+ "' style='color:red;text-decoration:none'>支付取消<br />点击重新支付</a></div>");
		} else {
			html.append("<div style='font-size:40px;text-align:center;line-height:100px;'><a href='"
					+ TextUtils.htmlEncode(payUrl)
					+ "' style='color:red;text-decoration:none'>支付失败<br />点击重新支付</a></div>");
		}
		html.append("</body></html>");
		// Link taps on this in-memory page still reach PayWebViewClient, so "cmd:back" closes the
		// screen and the retry link is handled as a "pay:" link again.
		webView.loadDataWithBaseURL("http://www.paypage.example", html.toString(),
				"text/html", "utf-8", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_nav);
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// Extras must be present, since url, title and flag are all read from them here.
		url = getIntent().getExtras().getString("url");
		title = getIntent().getExtras().getString("title");
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setMax(100);
		TextView textView_Title = (TextView) findViewById(R.id.htmltitle);
		textView_Title.setText(title);
		webView.loadUrl(url);
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this, progressBar));

		shareButton = (Button) findViewById(R.id.fxbtn1);
		shareButton.setOnClickListener(new ShareInfoListener(this));
		// A missing flag reads as 0 and hides the button; any other value shows it. INVISIBLE
		// keeps the button's space in the layout.
		int share = getIntent().getExtras().getInt("flag");
		if (share == 0) {
			shareButton.setVisibility(View.INVISIBLE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
		}

		Button buttonBack = (Button) findViewById(R.id.backbtn);
		buttonBack.setOnClickListener(new BackClickListener(this));

		Button btn_upBtn = (Button) findViewById(R.id.upBtn);
		Button btn_nextBtn = (Button) findViewById(R.id.nextBtn);
		btn_upBtn.setOnClickListener(new GoBackListener(this));
		btn_nextBtn.setOnClickListener(new GoForwardListener(this));

		Button buttonClose = (Button) findViewById(R.id.closeBtn);
		buttonClose.setOnClickListener(new CloseClickListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first; back with no history left closes the activity.
		// Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}
}
