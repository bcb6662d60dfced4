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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.net.URLDecoder;
import java.util.ArrayList;

import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmm.R;

/**
 * Recommend tab. It is a WebView that keeps its own URL history, stepped through with the up and
 * next buttons and the back key. The collect icon shows the user's favourites.
 */
public class CollectAct extends Activity{
	
	 ProgressBar progressBar;
	 String url;
	 WebView webView;
	 /**
	  * The bar and the panel that CollectToggleClickListener and CollectSwipeTouchListener swap.
	  */
	 View header;
	 View panel;
	 Button pulldownButton;
	 RelativeLayout container;
	 TabSwitchReceiver receiver;
	 Handler handler=new Handler();
	 boolean loading=false;
	 ArrayList<String> history = new ArrayList<String>(); 
	 /**
	  * Points at the history entry currently shown, and is -1 while the history is empty.
	  */
	 int historyIndex=-1; 

	 /**
	  * isForward=true is for moves inside the history (back, forward, refresh), so the list is
	  * left unchanged. false appends the url and advances the index.
	  */
	 void loadUrl(String url,boolean isForward){
			if(!isForward) {
				if(historyIndex+1<history.size()) {
					history.subList(historyIndex+1, history.size()).clear();
				}
				history.add(url);
				historyIndex=history.size()-1; 
			} 
			// Clearing the flag lets the receiver show the placeholder again after the next switch
			// away.
			loading=false;
			this.url=url;
			webView.loadUrl(url);
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_main); 
		
		progressBar = (ProgressBar) this.findViewById(R.id.progressBarr); 
		progressBar.setMax(100);
		webView=(WebView) CollectAct.this.findViewById(R.id.myWebViewr);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webView.getSettings().setUserAgentString("velmeto");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new CollectChromeClient(this)); 
		
		Button upBtn=(Button) findViewById(R.id.upBtn);
		Button nextBtn=(Button) findViewById(R.id.nextBtn);
		upBtn.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goForward();
			}
			
		});
		
		container = (RelativeLayout) findViewById(R.id.linsr);
		pulldownButton=(Button) findViewById(R.id.pulldownr);
		pulldownButton.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {  
				startActivity(new Intent(CollectAct.this,EssayListActivity.class)); 
			}
		});
		 
		url = UebClient.getBaseUrl()+"insInfo/Default.aspx";
		loadUrl(url,false);
		
	    webView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	    
	    ImageView collect=(ImageView) findViewById(R.id.collect);
	    collect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The favourites page needs the session, which is fetched off the main thread.
				new Thread(new CollectLoadUserRunnable(CollectAct.this)).start();
			}
		});
	    
		webView.setWebViewClient(new LinkClient());
		
	    IntentFilter filter=new IntentFilter("StudyInsTabSwitch");
	    // Receives the broadcast sent by InsMainTabAct.switchTab.
	    receiver = new TabSwitchReceiver();
	    registerReceiver(receiver, filter);
	    
	}
	@Override
	public boolean onKeyDown(final int kc, final KeyEvent ev) {

		// Back steps through the history and only finishes when there is no earlier entry. Other
		// keys get the default handling.
		if (kc == KeyEvent.KEYCODE_BACK) {
			if(!CollectAct.this.goBack()){
				finish(); 
			} 
			return true;
		}
		return super.onKeyDown(kc, ev);
	}
	public void refresh(View v){
		loadUrl(url,true);
	}
	public void OfflineEssay(View v){   
		startActivity(new Intent(CollectAct.this,EssayListActivity.class));
	}
	/**
	 * Every path returns true, so the WebView never navigates by itself. Ordinary links go through
	 * loadUrl and are recorded in the history.
	 */
	private class LinkClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			if (url == null || url.length() == 0) {
				return true;
			}
			
			// "title##encodedHref" links are shared instead of loaded
			String[] shareTemp=url.split("##");
			// String.split drops trailing empty parts, so "title##" gives one part and falls
			// through to the normal handling.
			if (shareTemp.length==2) { 
				
				String shareTitle=shareTemp[0];
				url=shareTemp[1];
				url= URLDecoder.decode(url); 

				openLink(url, shareTitle);
				return true;
			} 
			
			String[] temp=url.replace("s/", "#").split("#");
			if (temp.length==3 && temp[0].indexOf("down.d")!=-1) { 
				
				String filePath=temp[1];
				String ftpName=temp[2];
				
				Intent ii=new Intent(CollectAct.this,DownloadEssayService.class);
				ii.putExtra("keys", new String[]{"tp","ftp","id"});
				ii.putExtra("values",new String[]{"down",filePath.trim(),ftpName.trim()});
				CollectAct.this.startService(ii); 
			} else {  
				loadUrl(url,false); 
			} 
			return true;
		}
		 
	}
	/**
	 * Index 1 is this tab in switchTab numbering: the history is cleared and the start page
	 * reloads. Any other index shows the placeholder once, and loading stays true until the next
	 * loadUrl.
	 */
	public class TabSwitchReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			int tabIndex = intent.getExtras().getInt("tab");
			if (tabIndex==1) {
				url = UebClient.getBaseUrl()+"insInfo/Default.aspx";
				history.clear();
				historyIndex=-1;
				loadUrl(url,false);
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
	 * The shared text is the href, then the title, then fixed trailing text. NEW_TASK allows
	 * starting the chooser from any context.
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
	public boolean goBack() {
		// The index is lowered before the bounds check. false means there is no earlier entry, and
		// the index goes back to the entry shown.
		historyIndex = historyIndex-1;
		if(historyIndex>-1 && historyIndex<history.size()){
			loadUrl(history.get(historyIndex),true);
			return true;
		}
		historyIndex = historyIndex+1;
		return false;
	}
	public boolean goForward() {
		historyIndex = historyIndex+1;
		if(historyIndex>-1 && historyIndex<history.size()){
			loadUrl(history.get(historyIndex),true);
			return true;
		}
		// Past the end, the index is clamped back to the last entry.
		historyIndex = history.size()-1;
		return false;
	}

}
