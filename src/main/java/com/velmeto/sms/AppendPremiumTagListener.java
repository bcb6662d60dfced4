/*
 * Appends the tag 【产品保费】 to the end of the template text; setText replaces the whole field, so the
 * tag never goes in at the cursor.
 */
package com.velmeto.sms;

import android.view.View;

final class AppendPremiumTagListener implements View.OnClickListener {
	final NewSmSTemplate activity;

	AppendPremiumTagListener(NewSmSTemplate template) {
		this.activity = template;
	}

	@Override
	public final void onClick(View view) {
		String str = this.activity.contentEdit.getText().toString();
		this.activity.contentEdit.setText(str + "【产品保费】");
	}
}
