package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

import net.velmeto.Workphone.MakingACallAct;

/**
 * Opens the call screen for the current birthday entry's phone number.
 */
final class BirthdayCallListener implements View.OnClickListener{
	final BirthdayAct activity;

	BirthdayCallListener(BirthdayAct paramBirthdayAct){
		this.activity = paramBirthdayAct;
	}

	public final void onClick(View paramView){
		BirthdayItem localBirthdayItem = (BirthdayItem)this.activity.items.get(this.activity.index);
		// An empty phone shows the toast. phone must not be null.
		if (localBirthdayItem.phone.length() > 0){
			Intent localIntent = new Intent();
			localIntent.putExtra("callTel",localBirthdayItem.phone);
			localIntent.setClass(activity, MakingACallAct.class);
			activity.startActivity(localIntent);
			return;
		}
		AppUtils.showToast("未录入该客户号码！", activity);
	}
}
