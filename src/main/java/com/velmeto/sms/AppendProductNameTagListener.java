/*
 * Appends the tag 【保险产品名称】 to the end of the template text; setText replaces the whole field, so
 * the tag never goes in at the cursor.
 */
package com.velmeto.sms;

import android.view.View;

final class AppendProductNameTagListener implements View.OnClickListener {
	final NewSmSTemplate activity;

	AppendProductNameTagListener(NewSmSTemplate template) {
		this.activity = template;
	}

	@Override
	public final void onClick(View view) {
		String str = this.activity.contentEdit.getText().toString();
		this.activity.contentEdit.setText(str + "【保险产品名称】");
	}
}
