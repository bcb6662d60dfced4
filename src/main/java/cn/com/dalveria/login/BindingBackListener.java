/*
 * Closes the binding screen when the back button it is attached to is clicked.
 */
package cn.com.dalveria.login;

import android.view.View;

final class BindingBackListener implements View.OnClickListener {
final BindingVelmetoAct activity;
	
	BindingBackListener(BindingVelmetoAct activity) {
		this.activity=activity;
	}


	public final void onClick(View v) {
		activity.finish();
	}
}
