/*
 * Starts an SMS code request for the phone number in the box.
 */
package cn.com.dalveria.login;

import android.view.View;
import android.widget.EditText;

import cn.com.dalveria.util.AppUtils;

final class SendCodeListener implements View.OnClickListener {
final BindingVelmetoAct activity;

	SendCodeListener(BindingVelmetoAct activity, EditText userBox) {
		this.activity=activity;
		this.phoneBox = userBox;
	}

	private final EditText phoneBox;

	public final void onClick(View v) {
	
		// Resetting here makes each new request count down from the full 60 seconds.
		activity.countdown = 60;
		// Disabled first and re-enabled at once only when the phone is not 11 characters long.
		// Otherwise it stays off until the countdown ends or the request fails.
		activity.sendCodeButton.setEnabled(false);		
		String phone = this.phoneBox.getText().toString();
		if (phone.length() == 11) {		
		activity.requestCode(phone, activity.sendCodeButton);
		}else{
			activity.sendCodeButton.setEnabled(true);
			AppUtils.showToast("请输入正确手机号码", activity);
		}
		
	}
	
	
}
