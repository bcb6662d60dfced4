/*
 * Screen that shows the app name as the account to follow and, on the button, copies that name to
 * the clipboard and opens the app with package com.tencent.mm; its whole layout is built in code.
 */
package cn.com.lorbenor.other;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.dalveria.bxmm.R;

/**
 * 关注微信公众号：显示公众号名称，复制后打开微信去搜索关注。
 */
public class ActWeiXin extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		// requestWindowFeature must come before setContentView, which is called last below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels, not dp, so it looks smaller on denser displays.
		layout.setPadding(30, 30, 30, 30);
		TextView text = new TextView(this);
		text.setTextSize(18);
		text.setText("微信公众号：" + getString(R.string.app_name)
				+ "\n\n在微信中搜索公众号“" + getString(R.string.app_name) + "”并关注，即可收到最新资讯。");
		layout.addView(text);
		Button button = new Button(this);
		button.setText("复制公众号并打开微信");
		button.setOnClickListener(this);
		layout.addView(button);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The name is copied before the launch check, so it is on the clipboard whether or not the
		// app can be opened.
		clipboard.setPrimaryClip(ClipData.newPlainText("weixin", getString(R.string.app_name)));
		// Without WeChat installed only the copied name is left, with a hint.
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
		if (intent == null) {
			Toast.makeText(this, "公众号名称已复制，请安装微信后搜索关注", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "公众号名称已复制，请在微信中搜索关注", Toast.LENGTH_LONG).show();
			startActivity(intent);
		}
	}
}
