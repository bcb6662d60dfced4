/*
 * Empties both the card number and card password boxes when the clear button is clicked.
 */
package cn.com.dalveria.login;

import android.view.View;

final class RechargeClearListener implements View.OnClickListener{
	final RechargeActivitys activity;

	
	RechargeClearListener(RechargeActivitys activity) {
		this.activity=activity;
	}
	public final void onClick(View v) {
		activity.cardNumberBox.setText("");
		activity.passwordBox.setText("");
	}
}
