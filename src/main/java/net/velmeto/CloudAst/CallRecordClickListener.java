/*
 * Starts a call to the number of the call record whose list index is stored in the clicked view's
 * tag.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;

import net.velmeto.Workphone.MakingACallAct;

final class CallRecordClickListener implements View.OnClickListener {

	final CallRecordAdapter owner;

	CallRecordClickListener(CallRecordAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The tag must hold the row's index into the activity's records as text; a missing tag or
		// non-numeric text throws.
		int i = Integer.parseInt(v.getTag().toString());
		String tel = ((CallRecord) owner.activity.records.get(i)).tel;
		Intent intent = new Intent();
		intent.putExtra("callTel", tel);
		intent.setClass(owner.activity, MakingACallAct.class);
		owner.activity.startActivity(intent);
	}

}
