/*
 * Tracks the type chosen in the template editor's spinner. It stores the picked IdLabel code in
 * owner.typeId and shows one of the layouts lins1 or lins2 only for a locked type at position 7 or
 * 8.
 */
package com.velmeto.sms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.dalveria.model.IdLabel;
import net.dalveria.bxmm.R;

final class TemplateTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final EditSmsTemplate owner;
	private TemplateTypeSelectedListener(EditSmsTemplate con){
		owner = con;
	}
	/**
	 * The byte argument is ignored and only selects this constructor, which delegates to the
	 * private one.
	 */
	TemplateTypeSelectedListener(EditSmsTemplate con, byte unused){
		this(con);
	}
	@Override
	public void onItemSelected(AdapterView parent, View v, int pos, long id) {
		// Looks up the code by position in the owner's adapter, so the adapter contents decide
		// what a position means.
		owner.typeId = ((IdLabel) owner.typeAdapter.getItem(pos)).code;

		LinearLayout lins1 = (LinearLayout) owner.findViewById(R.id.lins1);
		LinearLayout lins2 = (LinearLayout) owner.findViewById(R.id.lins2);
		// Position 7 with isFixed shows lins1, and position 8 with isFixed shows lins2. Every
		// other case hides both, e.g. position 7 with isFixed false.
		if (pos == 7) {
			if (owner.isFixed) {
				lins1.setVisibility(View.VISIBLE);
				lins2.setVisibility(View.GONE);
			}else{
				lins1.setVisibility(View.GONE);
				lins2.setVisibility(View.GONE);
			}
		}else if (pos == 8) {
			if (owner.isFixed) {
				lins1.setVisibility(View.GONE);
				lins2.setVisibility(View.VISIBLE);
			}else{
				lins1.setVisibility(View.GONE);
				lins2.setVisibility(View.GONE);
			}
		}else {
			lins1.setVisibility(View.GONE);
			lins2.setVisibility(View.GONE);
		}
	}
	@Override
	public void onNothingSelected(AdapterView parent) {}
}
