/*
 * Closes the recharge screen when the back button is clicked.
 */
package cn.com.dalveria.login;

import android.view.View;

final class  RechargeBackListener implements View.OnClickListener {
final RechargeActivitys activity;

	
	RechargeBackListener(RechargeActivitys activity) {
		this.activity=activity;
	}
	public final void onClick(View v) {
		activity.finish();
	}
}
