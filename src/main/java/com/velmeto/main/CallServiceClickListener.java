/*
 * Dialog button that opens the phone dialer with SERVICE_TEL filled in; ACTION_DIAL only prefills
 * the number and leaves placing the call to the user.
 */
package com.velmeto.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// 电话咨询客服：打开拨号界面并填好客服电话
final class CallServiceClickListener implements DialogInterface.OnClickListener {
	/**
	 * 客服电话，与PermissionUtil提示中"如有疑问请电话咨询"的号码相同
	 */
	static final String SERVICE_TEL = "10000000000";
	final ActShowFunService activity;

	CallServiceClickListener(ActShowFunService activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_TEL));
		activity.startActivity(intent);
	}
}
