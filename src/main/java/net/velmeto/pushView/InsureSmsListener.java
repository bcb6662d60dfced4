/*
 * Opens the SMS chat screen for the insurance entry shown. The customer id goes as a decimal
 * string under ID0 and the phone number under text.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.SMSChatActivity;

final class InsureSmsListener implements View.OnClickListener{

	final InsureAct activity;

	InsureSmsListener(InsureAct activity){
		this.activity = activity;
	}

	public final void onClick(View v){
		InsureItem insureItem = (InsureItem)activity.items.get(activity.index);
		// An empty phone, which is the InsureItem default, shows a toast and starts nothing.
		if (insureItem.phone.length() > 0){
			Intent intent = new Intent();
			intent.putExtra("ID0",""+insureItem.customerId);
			intent.putExtra("text",insureItem.phone);
			intent.setClass(activity, SMSChatActivity.class);
			activity.startActivity(intent);
			return;
		}
		AppUtils.showToast("未录入该客户号码！", activity);
	}
}
