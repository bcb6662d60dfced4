package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.SMSChatActivity;

/**
 * Opens the SMS screen for the current birthday entry's phone number.
 */
final class BirthdaySmsListener implements View.OnClickListener
{
	final BirthdayAct activity;

	BirthdaySmsListener(BirthdayAct paramBirthdayAct)
	{
		this.activity = paramBirthdayAct;
	}

	public final void onClick(View paramView)
	{
		BirthdayItem localBirthdayItem = (BirthdayItem)this.activity.items.get(this.activity.index);
		// An empty phone shows the toast instead. phone must not be null here.
		if (localBirthdayItem.phone.length() > 0)
		{
			Intent localIntent = new Intent();
			// ID0 is passed as a String, not a long.
			localIntent.putExtra("ID0",""+localBirthdayItem.customerId);
			localIntent.putExtra("text",localBirthdayItem.phone);
			localIntent.setClass(activity, SMSChatActivity.class);
			activity.startActivity(localIntent);
			return;
		}
		AppUtils.showToast("未录入该客户号码！", activity);
	}
}
