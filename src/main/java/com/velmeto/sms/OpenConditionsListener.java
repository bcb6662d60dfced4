/*
 * Clears the search text and opens ConditionsActivity with extra index 2 for a result.
 */
package com.velmeto.sms;

import android.content.Intent;
import android.view.View;

import com.velmeto.Views.ConditionsActivity;

final class OpenConditionsListener implements View.OnClickListener {
	final ChoolesCusAct activity;

	OpenConditionsListener(ChoolesCusAct act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		this.activity.searchEdit.setText("");
		Intent intent = new Intent(this.activity, ConditionsActivity.class);
		intent.putExtra("index", 2);
		// Request code 2 lets the activity's result handler tell this return apart from others.
		this.activity.startActivityForResult(intent, 2);
	}
}
