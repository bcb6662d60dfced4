/*
 * Holds the ActShowFunAst it was built with and finishes that activity on every click;
 * ActShowFunAst attaches it to its back button.
 */
package com.velmeto.main;

import android.view.View;
import android.view.View.OnClickListener;

// 营销助理页面的返回按钮，关闭当前页面
public class FinishAstClickListener implements OnClickListener {

	final ActShowFunAst _that;

	public FinishAstClickListener(ActShowFunAst that) {
		_that = that;
	}

	@Override
	public void onClick(View v) {
		_that.finish();
	}

}
