package com.velmeto.StudyIns;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.net.URLDecoder;
import java.util.ArrayList;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmm.R;
import net.velmeto.CloudMore.ProgressChromeClient;

/**
 * Search tab. It is a WebView with its own URL history, navigated by the up and next buttons and
 * the back key.
 */
public class SearchAct extends Activity {
	ProgressBar progressBar;
	 String url;
	 WebView webView;
	 /**
	  * The bar and the search panel that SearchToggleClickListener and SearchSwipeTouchListener swap.
	  */
	 View header;
	 View searchPanel;
	 Button pulldownButton;
	 RelativeLayout container;
	 SearchTabReceiver receiver;
	 Handler handler=new Handler();
	 boolean loading=false;
	 ArrayList<String> history = new ArrayList<String>(); 
	 /**
	  * Index of the shown entry in history, or -1 when the history is empty.
	  */
	 int historyIndex=-1; 

	 /**
	  * The latest token fetch; LoadPageRunnable loads the page once it is ready.
	  */
	 SearchLoader session=null;
	 /**
	  * isForward=true replays an existing entry (back, forward, refreshs) without touching the
	  * list. false appends and advances the index. A SearchLoader thread fetches the session and
	  * then loads the page with its cookie.
	  */
	 void open(String url,boolean isForward){
			if(!isForward) {
				if(historyIndex+1<history.size()) {
					history.subList(historyIndex+1, history.size()).clear();
				}
				history.add(url);
				historyIndex=history.size()-1; 
			} 
			// Resetting the flag allows the placeholder to be shown after the next tab switch.
			loading=false;
			this.url=url;
			session=new SearchLoader(this);
			new Thread(session).start();
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.search_main); 
		
		progressBar = (ProgressBar) this.findViewById(R.id.progressBars); 
		progressBar.setMax(100);
		webView=(WebView) SearchAct.this.findViewById(R.id.myWebViews);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webView.getSettings().setUserAgentString("velmeto");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ProgressChromeClient(this, progressBar)); 
		webView.setWebViewClient(new SearchWebViewClient(this, (byte) 0));
		Button upBtn=(Button) findViewById(R.id.upBtn);
		Button nextBtn=(Button) findViewById(R.id.nextBtn);
		upBtn.setOnClickListener(new SearchBackClickListener(this));
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goForward();
			}
			
		});
		
		container = (RelativeLayout) findViewById(R.id.linss);
		pulldownButton=(Button) findViewById(R.id.pulldowns);
		pulldownButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SearchAct.this,EssayListActivity.class));
			}
		});
		 
		url = UebClient.getBaseUrl()+"insInfo/Search.aspx";
		open(url,false);
		
	    webView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	    
	    IntentFilter filter=new IntentFilter("StudyInsTabSwitch");
	    // Receives the broadcast from InsMainTabAct.switchTab.
	    receiver = new SearchTabReceiver(this);
	    registerReceiver(receiver, filter);
	    
	}
	@Override
	public boolean onKeyDown(final int kc, final KeyEvent ev) {

		// Back walks the history and finishes only when no earlier entry exists. Other keys get the
		// default handling.
		if (kc == KeyEvent.KEYCODE_BACK) {
			if(!SearchAct.this.back()){ 
				finish(); 
			} 
			return true;
		}
		return super.onKeyDown(kc, ev);
	}
	public void refreshs(View v){
		open(url,true);
	}
	public void OfflineEssay(View v){
		startActivity(new Intent(SearchAct.this,EssayListActivity.class));
	}
	/**
	 * Opens the search start page as a new history entry.
	 */
	void search(){
		open(UebClient.getBaseUrl()+"insInfo/Search.aspx",false);
	}
	/**
	 * Always returns true, so every navigation passes through this client and open.
	 */
	private class LinkClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			if (url == null || url.length() == 0) {
				return true;
			}
			
			// "title##encodedHref" links are shared instead of loaded
			String[] shareTemp=url.split("##");
			// A trailing empty part is dropped by split, so "title##" is not treated as a share.
			if (shareTemp.length==2) {
				String shareTitle=shareTemp[0];
				url=shareTemp[1];
				url= URLDecoder.decode(url);
				openLink(url,shareTitle);
				return true;
			} 
			
			String[] temp=url.replace("s/", "#").split("#");
			if (temp.length==3 && temp[0].indexOf("down.d")!=-1) { 
				
				String filePath=temp[1];
				String ftpName=temp[2];
				
				Intent ii=new Intent(SearchAct.this,DownloadEssayService.class);
				ii.putExtra("keys", new String[]{"tp","ftp","id"});
				ii.putExtra("values",new String[]{"down",filePath.trim(),ftpName.trim()});
				SearchAct.this.startService(ii); 
			} else {  
				open(url,false); 
			} 
			return true;
		}
	}
	/**
	 * Index 4 is this tab in switchTab numbering: it clears the history and reloads the search
	 * page. Other indices show the placeholder once until open resets loading.
	 */
	public class TabSwitchReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			Bundle bb=intent.getExtras();
			int tabIndex = bb.getInt("tab");
			if (tabIndex==4) {
				url = UebClient.getBaseUrl()+"insInfo/Search.aspx";
				history.clear();
				historyIndex=-1;
				open(url,false);
			}else {
				if(!loading){
					loading=true;
					webView.loadDataWithBaseURL("","加载中！","text/html","utf-8","");
				}
			}
		}  
	}
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
	} 
	/**
	 * Plain text made of the href, the title and fixed trailing text, offered through a chooser.
	 * NEW_TASK lets it start from any context.
	 */
	void openLink(String shareHref,String shareTitle){
		final String mails=shareHref+"\n"+shareTitle+"\n\n更多信息请查看保险妈妈 ！免费安装、免费注册、免费浏览！\nhttp://www.app.example/WebP/down.aspx";
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");  
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");  
		sendIntent.putExtra(Intent.EXTRA_TEXT, mails);
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(sendIntent,"分享"));
	}
	public boolean back() {
		// The index drops before the check, and false is returned when no earlier entry exists,
		// with the index back on the entry shown.
		historyIndex = historyIndex-1;
		if(historyIndex>-1 && historyIndex<history.size()){
			open(history.get(historyIndex),true);
			return true;
		}
		historyIndex = historyIndex+1;
		return false;
	}
	public boolean goForward() {
		historyIndex = historyIndex+1;
		if(historyIndex>-1 && historyIndex<history.size()){
			open(history.get(historyIndex),true);
			return true;
		}
		// When there is no later entry, the index is clamped back to the last one.
		historyIndex = history.size()-1;
		return false;
	}

}
