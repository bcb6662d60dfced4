/*
 * After a successful password change, tells the user to log in again. It then finishes the screen
 * with result code 1 and an empty number extra.
 */
package cn.com.dalveria.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

final class PasswordChangedRunnable implements Runnable {
final  ChangePasdRequestRunnable owner;

	PasswordChangedRunnable(ChangePasdRequestRunnable owner) {
		this.owner = owner;
	}

	public final void run() {
		Toast.makeText(this.owner.activity, "密码修改成功，请重新登录！", Toast.LENGTH_LONG)
				.show();
		Bundle bundle = new Bundle();
		bundle.putString("number", "");
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The launching activity receives result code 1 with this intent in onActivityResult.
		this.owner.activity.setResult(1, intent);
		this.owner.activity.finish();
	}
}
