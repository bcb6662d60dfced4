/*
 * Negative-button handler for the local-SMS dialog; it takes no action beyond the dialog's own
 * dismissal.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;

final class SmsCancelListener implements DialogInterface.OnClickListener {
	final SmsTemplateClickListener parent;

	SmsCancelListener(SmsTemplateClickListener smsSendTemplateClickListener) {
		parent = smsSendTemplateClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
