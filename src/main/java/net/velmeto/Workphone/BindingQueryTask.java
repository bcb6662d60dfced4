/*
 * Reads the login result with the saved password off the UI thread and posts it to the recharge
 * screen's uiHandler. The card number, password and button go with it, so BindingResultTask can
 * ask for confirmation.
 */
package net.velmeto.Workphone;

import android.widget.Button;

import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.LoginResult;

final class BindingQueryTask implements Runnable {
	final VoucherAct activity;
	
	private final String cardNo;
	private final String password;
	private final Button button;
	private final int payType;

	BindingQueryTask(VoucherAct act, String cardNo, String password,
			Button button2) {
		activity = act;
		this.cardNo = cardNo;
		this.password = password;
		button = button2;
		// This value is not taken from the constructor, so every recharge started here uses pay
		// type 1.
		payType = 1;
	}

	@Override
	public final void run() {
		LoginHelper loginHelper = new LoginHelper(activity);
		LoginResult loginResult = loginHelper.loginWithSavedPass();
		activity.uiHandler.post(new BindingResultTask(this, loginResult,
				cardNo, password, button, payType));
	}

}
