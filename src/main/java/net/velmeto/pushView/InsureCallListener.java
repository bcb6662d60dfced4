/*
 * Handles the call button on the insurance screen. It opens the calling screen with the phone
 * number of the entry at the activity's current index.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

import net.velmeto.Workphone.MakingACallAct;

final class InsureCallListener implements View.OnClickListener{

	final InsureAct activity;
	InsureCallListener(InsureAct activity){
		this.activity = activity;
	}

	public final void onClick(View v){
		InsureItem insureItem = (InsureItem)activity.items.get(activity.index);
		// InsureItem starts with phone set to "", so an entry whose number was never set reaches
		// the toast.
		if (insureItem.phone.length() > 0){
			Intent intent = new Intent();
			intent.putExtra("callTel",insureItem.phone);
			intent.setClass(activity, MakingACallAct.class);
			activity.startActivity(intent);
			return;
		}
		AppUtils.showToast("未录入该客户号码！", activity);
	}
}
