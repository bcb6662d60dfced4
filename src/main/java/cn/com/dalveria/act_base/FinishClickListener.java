/*
 * Click handler that finishes the owning ActWebView, closing the page screen.
 */
package cn.com.dalveria.act_base;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final ActWebView activity;

	FinishClickListener(ActWebView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();//返回
	}

}
