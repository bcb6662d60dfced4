/*
 * Checks the two new-password entries on click. Once they match, it gets a session token and
 * passes it with the password to submitPassword.
 */
package cn.com.dalveria.login;

import android.view.View;
import android.widget.EditText;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

final class ChangePasdSubmitListener implements View.OnClickListener {
final ChangePasdAct activity;

	ChangePasdSubmitListener(ChangePasdAct activity, EditText paswd1, EditText paswd2) {

		this.activity=activity;	
	this.passwordBox = paswd1;
		this.passwordBox2 = paswd2;
	}

	private final EditText passwordBox2;

	private final EditText passwordBox;

	public final void onClick(View v) {
		String inputPassword1 = this.passwordBox.getText().toString();
		String inputPassword2 = this.passwordBox2.getText().toString();
		// Checks run in order and stop at the first failure: first box empty, second box empty,
		// then a mismatch. For example, "abc" and "abd" reach the mismatch toast.
		if (inputPassword1.length() == 0)
			AppUtils.showToast("请输入新密码", activity);
		else if (inputPassword2.length() == 0)
			AppUtils.showToast("请再次输入新密码", activity);
		else if (!inputPassword2.equals(inputPassword1))
			AppUtils.showToast("两次输入的密码不一样", activity);
		else {
			// The token fetch runs on the UI thread. If it fails, its message is shown and no
			// request is sent.
			TokenResult result = TokenProvider.fetchToken(activity);
			if (result.success)
				activity.submitPassword(result.sessionToken, inputPassword1);
			else
				AppUtils.showToast(result.message, activity);
		}
	}
}
