/*
 * Holds the mini browser's WebView and a linear history of visited URLs, with historyIndex
 * pointing at the current entry. loadPage loads a URL and, for a new navigation, drops every entry
 * after the current index before appending. goBack and goForward move the index and reload through
 * loadPage with backOrForward true, so the list itself stays unchanged. After each load the back
 * and forward buttons are enabled or disabled and reskinned from the index position. Because
 * loadPage dereferences them, webView and both buttons must be set before the first load.
 */
package cn.com.dalveria.browser;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import java.util.ArrayList;

import net.dalveria.bxmm.R;

/**
 * 内置微型浏览器的Activity
 * 
 */
public class BrowserActivity extends Activity {
    public  String startUrl = ""; // 起始页
    public  Button backButton; // 导航栏“返回”按钮
    public  Button forwardButton; // 导航栏“前进”按钮
    public  Button refreshButton; // 导航栏“刷新”按钮
	public  String pageTitle="";
	public WebView webView;
	String currentUrl="";      // 当前页面地址
	public BrowserChromeClient chromeClient=null;
	ArrayList history;      // 访问历史记录
	/**
	 * -1 marks an empty history; the first new navigation raises it to 0.
	 */
	int historyIndex;       // 当前历史记录位置
    /** 构造函数 */
	public BrowserActivity() {
		history=new ArrayList();
		historyIndex = -1;
		hasLoaded=false;
	}

	boolean hasLoaded=false;
	
    /**
     * 打开指定页面
     * @param location 指定页面
     * @param backOrForward
     *                 是否为“返回”或“前进”操作
     */
    public final void loadPage(String location, boolean backOrForward) {
    	currentUrl=location;
        // 更新历史记录列表
        if (! backOrForward) {
            // 在当前位置处添加历史记录
            for (int i=history.size()-1; i>historyIndex; i--) {
                // 如果历史记录位置在最后清除后面的历史记录
                history.remove(i);
            }
            // The loop above removed every entry past the old index: with history [a,b,c] at index
            // 0, loading d removes c and b, then the index becomes 1 and the list is [a,d].
            historyIndex++;
            history.add(location);
        }
        // 加载页面，并显示
		webView.loadUrl(currentUrl);

        // 更新前进、后退按钮
        if (historyIndex > 0) {
            // Back is enabled only when an earlier entry exists; forward, below, only when entries
            // lie past the index.
            backButton.setEnabled(true);
            backButton.setBackgroundResource(R.drawable.xiangqian);
        } else {
            backButton.setEnabled(false);
            backButton.setBackgroundResource(R.drawable.xiangqian_d);
        }
        if (historyIndex < history.size() - 1) {
            forwardButton.setEnabled(true);
            forwardButton.setBackgroundResource(R.drawable.xianghou);
        } else {
            forwardButton.setEnabled(false);
            forwardButton.setBackgroundResource(R.drawable.xianghou_d);
        }
    }

    /** 向后返回一页 */
    public final boolean goBack() {
    	boolean v=false;
        if (historyIndex > 0) {
            historyIndex--;
            this.loadPage((String) history.get(historyIndex),
                    true);
            v=true;
        }
        return v;
    }

    /** 向前进入一页 */
    public final boolean goForward() {
    	boolean v=false;
        if (historyIndex < history.size() - 1) {
            historyIndex++;
            this.loadPage((String) history.get(historyIndex),
                    true);
            v=true;
        }
        else
        {
        	// At the end of the list the index is pinned to the last entry, which is -1 for an
        	// empty history.
        	historyIndex=history.size() - 1;
        }
        return v;
    }


	/** 处理附件上传后的回复 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// File-chooser results started by chromeClient arrive here and are relayed to it, so
		// chromeClient must be set before any such result comes back.
		chromeClient.onActivityResult(requestCode, resultCode,data);
	}

	
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean v=false;
		// goBack runs only if the WebView reports its own back history. Any other back press
		// calls finish(); other keys get the default handling.
		if(keyCode ==KeyEvent.KEYCODE_BACK &&(webView.canGoBack())&&goBack())
			v=true;
		else
		{
	        if (keyCode == KeyEvent.KEYCODE_BACK)
	            finish();
			v=super.onKeyDown(keyCode, event);
		}

		return v;
	}
}
