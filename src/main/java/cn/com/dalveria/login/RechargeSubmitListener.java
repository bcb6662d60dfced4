/*
 * Checks the recharge inputs and starts the payment thread.
 */
package cn.com.dalveria.login;

import android.view.View;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

public final class RechargeSubmitListener implements View.OnClickListener  {

	final RechargeActivitys activity;
	public RechargeSubmitListener(RechargeActivitys activity) {
		this.activity=activity;
	}

	public final void onClick(View v) {
	       // The card number is checked before the password. An empty field shows a toast and
	       // stops the submit.
	       if (activity.cardNumberBox.getText().length() == 0) {
			activity.showToast("请输入充值码");
		} else if (activity.passwordBox.getText().length() == 0) {
			activity.showToast("请输入充值码密码");
		}else {
			// Disabled before the token fetch so a second tap cannot start another payment. This
			// listener re-enables it only when the token fetch fails.
			activity.submitButton.setEnabled(false);
	        TokenResult result = TokenProvider.fetchToken(activity);
	        if (!result.success) {
	          activity.submitButton.setEnabled(true);
	          activity.showToast(result.message);
	        } else
	          new Thread(new PayRunnable(this, result)).start();
		 
	       }
	     }
	
}
