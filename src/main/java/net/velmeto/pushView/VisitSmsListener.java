/*
 * Opens the SMS chat screen for the visit's customer, sending visitDetail under the text extra.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.SMSChatActivity;

final class VisitSmsListener implements View.OnClickListener{

	final VisitActivity activity;

	VisitSmsListener(VisitActivity activity){
		super();
		this.activity = activity;
	}

	public final void onClick(View v){
		// An empty visitDetail shows a toast and starts nothing.
		if (activity.visitDetail.length() > 0){
			Intent intent = new Intent();
			// ID0 is passed as a String, which SMSChatActivity parses.
			intent.putExtra("ID0",""+activity.visitRecord.customerId);
			intent.putExtra("text",activity.visitDetail);
			intent.setClass(activity, SMSChatActivity.class);
			activity.startActivity(intent);
			return;
		}
		AppUtils.showToast("未录入该客户号码！", activity);
	}
}
