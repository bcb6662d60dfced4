/*
 * Places an ordinary phone call through the system dialer, saving mode 2 as the default when the
 * checkbox is set, then finishes the activity.
 */
package net.velmeto.Workphone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.dalveria.bxmmsvr.SharedState;
import cn.com.dalveria.util.AppUtils;

final class DirectCallClickListener implements View.OnClickListener {
	final MakingACallAct activity;
	private final String phone;

	DirectCallClickListener(MakingACallAct activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void onClick(View v) {
		if (activity.checked) {
			AppUtils.saveStoredValue("set", "phone", "2", activity);
		}
		// The shared enabled flag is set here just as the network success path sets it.
		SharedState.enabled = true;
		String uri = "tel:" + phone;
		Intent intent = new Intent();
		// ACTION_CALL dials at once and needs the CALL_PHONE permission; without it startActivity
		// throws SecurityException.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse(uri));
		activity.startActivity(intent);
		activity.finish();
	}
}
