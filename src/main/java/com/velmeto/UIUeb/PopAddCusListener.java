/*
 * Opens AddCusActivity as a new customer, passing on this activity's "tel" extra, and then closes
 * the popup.
 */
package com.velmeto.UIUeb;

import android.content.Intent;
import android.view.View;

import net.velmeto.CloudAst.AddCusActivity;

final class PopAddCusListener implements View.OnClickListener {
	final PopActivity activity;
	PopAddCusListener(PopActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.activity, AddCusActivity.class);
		// Expects the launching intent to carry extras that contain "tel".
		intent.putExtra("tel", activity.getIntent().getExtras().getString("tel"));
		intent.putExtra("isNewCus", 1);
		activity.startActivity(intent);
		activity.finish();
	}
}
