/*
 * Opens the SMS chat screen for the birthday entry currently shown. The customer id goes as a
 * decimal string under ID0 and the phone number under text.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.SMSChatActivity;

final class BirthdaySmsListener implements View.OnClickListener
{
	final BirthdayAct activity;

	BirthdaySmsListener(BirthdayAct activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		BirthdayItem birthdayItem = (BirthdayItem)this.activity.items.get(this.activity.index);
		// An empty phone number shows a toast and starts nothing.
		if (birthdayItem.phone.length() > 0)
		{
			Intent intent = new Intent();
			intent.putExtra("ID0",""+birthdayItem.customerId);
			intent.putExtra("text",birthdayItem.phone);
			intent.setClass(activity, SMSChatActivity.class);
			activity.startActivity(intent);
			return;
		}
		AppUtils.showToast("未录入该客户号码！", activity);
	}
}
