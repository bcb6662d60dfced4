/*
 * Handles the call button on the birthday screen. It reads the entry at the activity's current
 * index and, if that entry has a phone number, opens the calling screen with it.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

import net.velmeto.Workphone.MakingACallAct;

final class BirthdayCallListener implements View.OnClickListener{
	final BirthdayAct activity;

	BirthdayCallListener(BirthdayAct activity){
		this.activity = activity;
	}

	public final void onClick(View v){
		BirthdayItem birthdayItem = (BirthdayItem)this.activity.items.get(this.activity.index);
		if (birthdayItem.phone.length() > 0){
			Intent intent = new Intent();
			intent.putExtra("callTel",birthdayItem.phone);
			intent.setClass(activity, MakingACallAct.class);
			activity.startActivity(intent);
			return;
		}
		// An empty phone string skips the call screen and ends here with a toast.
		AppUtils.showToast("未录入该客户号码！", activity);
	}
}
