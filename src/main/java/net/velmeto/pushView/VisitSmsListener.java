package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.SMSChatActivity;

/**
 * Opens the SMS screen with visitDetail as the "text" extra.
 */
final class VisitSmsListener implements View.OnClickListener{

	final VisitActivity activity;

	VisitSmsListener(VisitActivity activity){
		super();
		this.activity = activity;
	}

	public final void onClick(View paramView){
		// An empty visitDetail shows the toast.
		if (activity.visitDetail.length() > 0){
			Intent localIntent = new Intent();
			// ID0 is passed as a String, which SMSChatActivity parses.
			localIntent.putExtra("ID0",""+activity.visitRecord.customerId);
			localIntent.putExtra("text",activity.visitDetail);
			localIntent.setClass(activity, SMSChatActivity.class);
			activity.startActivity(localIntent);
			return;
		}
		AppUtils.showToast("未录入该客户号码！", activity);
	}
}
