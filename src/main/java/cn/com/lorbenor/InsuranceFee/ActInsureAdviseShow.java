/*
 * Displays the advice HTML held in ActInsureAdviseMain.adviseName in a WebView, reloading it on
 * each resume, and offers a share button; showSavingDialog runs a ShareAdviseTask behind a
 * progress dialog.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import cn.com.dalveria.net.ServerResponse;
import net.dalveria.bxmm.R;

public class ActInsureAdviseShow extends Activity
{
	WebView webView;
	ServerResponse dlg;
	
	  //显示正在保存的提示
    public final void showSavingDialog()
    {
		new ShareAdviseTask(this)
		.executeWithDialog(this, "提示！", "正在保存请稍后");
    }

	   @Override 
	   protected void onCreate(Bundle savedInstanceState) 
	   { 
		   super.onCreate(savedInstanceState); 
		   
		   setTheme(R.style.AppTheme);
		   
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   
	      setContentView(R.layout.rate_advise_show);     
	      
		   ActInsureAdviseMain.showActivity = this;
		   
		   webView = (WebView)findViewById(R.id.webView1);
		   
		   Button shareButton=(Button)findViewById(R.id.fxbtn1);
		   shareButton.setOnClickListener(new ShowAdviseClickListener(this));
	   } 
	   
	   
	   @Override 
	   protected void onResume() {
	          ActInsureAdviseMain.showActivity = this;
	          
	          super.onResume();   
	          
	          // The asset URL serves only as the base, so relative links in the HTML resolve
	          // against the app's asset folder.
	          String url="file:///android_asset/bz.html";
	          
			   // This runs on every resume, so the page shows the latest adviseName when the user
			   // returns.
			   webView.loadDataWithBaseURL(url, ActInsureAdviseMain.adviseName, "text/html", "utf-8", "");
			   
	      }
	    

}
