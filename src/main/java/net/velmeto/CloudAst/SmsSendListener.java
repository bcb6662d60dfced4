/*
 * Positive-button handler for the local-SMS dialog. It starts an ACTION_SENDTO intent to an smsto:
 * address built from the stored number, with an empty sms_body.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Opens the local SMS app for the number
final class SmsSendListener implements DialogInterface.OnClickListener {

	final SmsTemplateClickListener parent;
	private final String phonenumber;

	SmsSendListener(SmsTemplateClickListener smsSendTemplateClickListener,
			String phone) {
		parent = smsSendTemplateClickListener;
		phonenumber = phone;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("smsto:" + phonenumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "");
		// The activity is reached through the template listener's adapter, the only link to a
		// context this handler has.
		this.parent.adapter.activity.startActivity(intent);
	}
}
