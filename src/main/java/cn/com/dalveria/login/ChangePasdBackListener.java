/*
 * Closes the password change screen when its clear button is clicked.
 */
package cn.com.dalveria.login;

import android.view.View;

final class ChangePasdBackListener implements View.OnClickListener {

final ChangePasdAct activity;

	ChangePasdBackListener(ChangePasdAct activity ) {
		this.activity=activity;
	}


	public final void onClick(View v) {
		activity.finish();
	}
}
