/*
 * Background request that asks the server to create a payment order. runInBackground gets a token,
 * posts "cmd=pay" plus the built parameters, and records either an error message or the returned
 * sign and url. onFinished shows an error as a centered toast, or passes a non-empty sign to
 * payWithSdk. Failing both, it opens url in the web page without requiring login.
 */
package cn.com.dalveria.alipay;

import android.view.Gravity;
import android.widget.Toast;

import cn.com.dalveria.act_base.PayLauncher;
import cn.com.dalveria.browser.BackgroundTask;
import cn.com.dalveria.net.ServerResponse;
import cn.com.dalveria.net.UebClient;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

final class QueryPayTask extends BackgroundTask {

	private final String	command;
	final ActPayByAli		activity3;

	public String	errorMessage, sign, payUrl;

	QueryPayTask(ActPayByAli activity3, String cmd) {
		this.activity3 = activity3;
		command = cmd;
	}

	@Override
	public final void runInBackground() {
		TokenResult t = TokenProvider.fetchToken(activity3);
		if(!t.success){
			errorMessage = t.message;
		}else{
			// command already begins with "&", so the body reads "cmd=pay&payType=…".
			final ServerResponse resp = UebClient.postBytesWithToken(null, "cmd=pay" + command, "SvrUeb/Svr.ashx", t.sessionToken);
			if (resp == null) {
				errorMessage = "链接服务器失败，请检查您的网络！";
			} else {
				if (!resp.ok) {
					errorMessage = resp.error;
				} else {
					sign = resp.getStringOrNull("sign");
					payUrl = resp.getStringOrNull("url");
				}
			}
		}
	}

	@Override
	public final void onFinished(boolean completed) {
		if (errorMessage != null && errorMessage.length() > 0) {
			Toast toast = Toast.makeText(activity3, errorMessage, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (sign != null && sign.length() > 0) {
			activity3.payWithSdk(sign);
		} else {
			PayLauncher.openWebView(activity3, payUrl, false, "付款", false, "");
		}
	}
}
