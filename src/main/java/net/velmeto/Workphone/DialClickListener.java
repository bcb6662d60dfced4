/*
 * Starts a network call to the given number. It disables both call buttons so a second call cannot
 * start, and when the checkbox is set it saves mode 1 as the default and hides the choice panel.
 * It then shows a connecting status and creates a NetCallStarter with a fresh CallState.
 */
package net.velmeto.Workphone;

import android.view.View;
import android.widget.RelativeLayout;

import net.dalveria.bxmm.R;
import cn.com.dalveria.util.AppUtils;

final class DialClickListener implements View.OnClickListener {
	final MakingACallAct activity;
	private final String phone;

	DialClickListener(MakingACallAct activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void onClick(View v) {
		activity.velmetoCallButton.setEnabled(false);
		activity.localCallButton.setEnabled(false);
		if (activity.checked) {
			AppUtils.saveStoredValue("set", "phone", "1", activity);
			((RelativeLayout) activity.findViewById(R.id.relat)).setVisibility(View.GONE);
		}
		activity.statusView.setText("正在连线中.... ");
		CallState state = new CallState();
		new NetCallStarter(phone, state, activity);
	}
}
