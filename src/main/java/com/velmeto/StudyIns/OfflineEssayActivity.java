package com.velmeto.StudyIns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;

import cn.com.dalveria.act_base.ActWebView;

/**
 * Takes the local file path in the "url" extra, opens it as a file URI in ActWebView titled
 * with "fileName", and finishes so it does not stay on the back stack. A missing "url" extra makes
 * new File throw.
 */
public class OfflineEssayActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Intent ii=getIntent();
		String path=ii.getStringExtra("url");
 		File file = new File(path);
 		Uri uri = Uri.fromFile(file); 

 		Intent i=new Intent();
 		i.putExtra("flag", 0);
 		i.putExtra("title", getIntent().getExtras().getString("fileName"));
 		i.putExtra("url", uri.toString());
 		i.setClass(this, ActWebView.class);
 		startActivity(i);
 		finish();
	}

}
