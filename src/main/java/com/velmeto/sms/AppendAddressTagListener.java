/*
 * Appends the tag 【称谓】 to the end of the template text; setText replaces the whole field, so the
 * tag never goes in at the cursor.
 */
package com.velmeto.sms;

import android.view.View;

final class AppendAddressTagListener implements View.OnClickListener {
	final NewSmSTemplate activity;

	AppendAddressTagListener(NewSmSTemplate template) {
		this.activity = template;
	}

	@Override
	public final void onClick(View view) {
		String str = this.activity.contentEdit.getText().toString();
		this.activity.contentEdit.setText(str + "【称谓】");
	}
}
