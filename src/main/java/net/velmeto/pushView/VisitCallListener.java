/*
 * Opens the calling screen using the activity's visitDetail string as the number, or shows a toast
 * when that string is empty.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

import net.velmeto.Workphone.MakingACallAct;

final class VisitCallListener implements View.OnClickListener{

	final VisitActivity activity;
	VisitCallListener(VisitActivity activity){
		super();
		this.activity = activity;
	}

	public final void onClick(View v){
		// The value dialed and checked is visitDetail, not a visitRecord field.
		if (activity.visitDetail.length() > 0){
			Intent intent = new Intent();
			intent.putExtra("callTel",activity.visitDetail);
			intent.setClass(activity, MakingACallAct.class);
			activity.startActivity(intent);
			return;			
		}
		AppUtils.showToast("未录入该客户号码！", activity);
	}
}
