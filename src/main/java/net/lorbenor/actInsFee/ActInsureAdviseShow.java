/*
 * Final wizard step that shows the HTML built by ActInsureAdviseMake.buildHtml in a WebView and
 * offers a share button. It registers itself as showPage, and onResume reloads makeTitle each time
 * so a rebuilt plan appears.
 */
package net.lorbenor.actInsFee;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import net.dalveria.bxmm.R;
import net.dalveria.d.RequestParams;

public class ActInsureAdviseShow extends Activity {

	WebView webView;   
	RequestParams helper;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.rate_advise_show);
           
        ActInsureAdviseMain.showPage = this;
        
        webView = (WebView)findViewById(R.id.webView1);
        
        ((Button)findViewById(R.id.fxbtn1)).setOnClickListener(new FxButtonListener(this));
    }

	public void showSavingDialog() {
		
		// Displays a "saving, please wait" notice tied to this activity.
		SavingDialog dcl = new SavingDialog(this);
		dcl.show(this, "提示！", "正在保存请稍后");	
	}

	@Override
	protected void onResume() {
		ActInsureAdviseMain.showPage = this;
		super.onResume();
		// The asset base URL lets the page's relative css/ paths resolve to files under the app's
		// assets.
		webView.loadDataWithBaseURL("file:///android_asset/bz.html", ActInsureAdviseMain.makeTitle, "text/html", "utf-8", "");
	}
}
