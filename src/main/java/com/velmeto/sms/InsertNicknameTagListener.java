/*
 * Appends the 【称谓】 placeholder to the end of the template content. It reads the whole text, adds
 * the tag and sets the text back.
 */
package com.velmeto.sms;

import android.view.View;

final class InsertNicknameTagListener implements View.OnClickListener {
	final EditSmsTemplate owner;
	InsertNicknameTagListener(EditSmsTemplate con){
		owner = con;
	}
	@Override
	public void onClick(View v) {
		String text = owner.contentEdit.getText().toString();
		text += "【称谓】";
		owner.contentEdit.setText(text);
	}
}
