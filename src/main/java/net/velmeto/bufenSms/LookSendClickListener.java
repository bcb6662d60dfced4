/*
 * Opens the sent-message screen from the timed send page with "flage" 0. SendConfirmListener opens
 * the same screen with "flage" 1 after it adds records.
 */
package net.velmeto.bufenSms;

import android.content.Intent;
import android.view.View;

import com.velmeto.sms.LookSmsSend;

final class LookSendClickListener implements View.OnClickListener{

	final TimeAct activity;
	LookSendClickListener(TimeAct act){
		this.activity = act;
		}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("flage", 0);
		intent.setClass(activity, LookSmsSend.class);
		activity.startActivity(intent);
		
	}
	
}
