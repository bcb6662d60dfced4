/*
 * Opens the template editor for the template whose id TempAdapter stored on the clicked edit
 * button.
 */
package net.velmeto.bufenSms;

import android.content.Intent;
import android.view.View;

import com.velmeto.sms.EditSmsTemplate;

final class EditTemplateClickListener implements View.OnClickListener{
	final TempAdapter adapter;
	EditTemplateClickListener(TempAdapter ada){
		adapter = ada;
	}
	@Override
	public final void onClick(View v) {
		Intent toEditTempIntent = new Intent();
		
		// The tag is the Long id set in TempAdapter.getView. Its string form parses back to the
		// id, which is passed as "id0".
		toEditTempIntent.putExtra("id0", Long.parseLong(v.getTag().toString()));
		toEditTempIntent.putExtra("isFixed", 1);
		toEditTempIntent.setClass(adapter.activity, EditSmsTemplate.class);
		adapter.activity.startActivity(toEditTempIntent);
	}
}
