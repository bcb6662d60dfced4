package com.velmeto.StudyIns;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmm.R;

/**
 * Class tab of the knowledge base. It is a WebView on the category list that keeps its own URL
 * history; the toggle button swaps the header for the search panel.
 */
public class ClassificationAct extends Activity {

	String url;
	WebView webView;
	View header;
	View panel;
	boolean loading=false;
	ArrayList<String> history = new ArrayList<String>();
	/**
	 * Index of the shown entry in history, or -1 when the history is empty.
	 */
	int historyIndex=-1;
	ClassificationTabReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_main);

		header = findViewById(R.id.classHeader);
		panel = findViewById(R.id.classPanel);
		webView = (WebView) findViewById(R.id.myWebViewc);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setUserAgentString("velmeto");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ClassificationWebViewClient(this, (byte) 0));
		webView.setOnTouchListener(new ClassificationSwipeTouchListener(this));
		findViewById(R.id.backc).setOnClickListener(new ClassificationBackClickListener(this));
		findViewById(R.id.togglec).setOnClickListener(new ClassificationToggleClickListener(this));
		findViewById(R.id.searchc).setOnClickListener(new ClassificationButtonClickListener(this));

		receiver = new ClassificationTabReceiver(this);
		// Receives the broadcast from InsMainTabAct.switchTab.
		registerReceiver(receiver, new IntentFilter("StudyInsTabSwitch"));

		url = UebClient.getBaseUrl() + "insInfo/typeList.aspx";
		open(url, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * isForward=true replays an entry of the history without changing it; false appends the url
	 * and advances the index.
	 */
	void open(String url, boolean isForward) {
		if (!isForward) {
			history.subList(historyIndex + 1, history.size()).clear();
			historyIndex = historyIndex + 1;
			history.add(url);
		}
		// Cleared so the receiver shows the placeholder again after the next switch away.
		loading = false;
		this.url = url;
		webView.loadUrl(url);
	}

	/**
	 * Steps back through the history; on the first entry it stays there.
	 */
	void back() {
		if (historyIndex > 0) {
			historyIndex = historyIndex - 1;
			open(history.get(historyIndex), true);
		}
	}

	/**
	 * The search button of the panel: the header comes back and the search page opens here.
	 */
	void search() {
		header.setVisibility(View.VISIBLE);
		panel.setVisibility(View.GONE);
		open(UebClient.getBaseUrl() + "insInfo/Search.aspx", false);
	}

	/**
	 * Shares the link as plain text: the href, the title and the fixed trailing text.
	 */
	void openLink(String shareHref, String shareTitle) {
		String text = shareHref + "\n" + shareTitle + "\n\n更多信息请查看保险妈妈 ！免费安装、免费注册、免费浏览！\nhttp://www.app.example/WebP/down.aspx";
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(sendIntent, "分享"));
	}
}
