/*
 * Reacts to a change of the template-type spinner. It stores the chosen type's code in the
 * activity's typeCode, which SaveTemplateListener checks before saving. It shows or hides the
 * lins1 and lins2 layouts based on the selected position and the activity's typeFixed flag.
 */
package com.velmeto.sms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.dalveria.model.IdLabel;
import net.dalveria.bxmm.R;

final class NewTemplateTypeSelectedListener implements
		AdapterView.OnItemSelectedListener {
	final NewSmSTemplate activity;

	private NewTemplateTypeSelectedListener(
			NewSmSTemplate template) {
		this.activity = template;
	}

	/**
	 * The byte argument is ignored. This constructor only forwards to the private one.
	 */
	NewTemplateTypeSelectedListener(NewSmSTemplate template, byte unused) {
		this(template);
	}

	@Override
	public final void onItemSelected(AdapterView parentView,
			View itemView, int position, long id) {
		// Reads the code from the IdLabel at the same position in typeAdapter, so spinner order
		// and adapter order must match.
		this.activity.typeCode = ((IdLabel) this.activity.typeAdapter
				.getItem(position)).code;
		LinearLayout firstLayout = (LinearLayout) this.activity
				.findViewById(R.id.lins1);
		LinearLayout secondLayout = (LinearLayout) this.activity
				.findViewById(R.id.lins2);
		// Only positions 7 and 8 can show an extra layout, and only when typeFixed is true. For
		// example, position 8 with typeFixed true shows lins2 and hides lins1; any other case
		// hides both.
		if (position == 7) {
			if (this.activity.typeFixed) {
				firstLayout.setVisibility(View.VISIBLE);
				secondLayout.setVisibility(View.GONE);
			} else {
				firstLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.GONE);
			}
		} else if (position == 8) {
			if (this.activity.typeFixed) {
				firstLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.VISIBLE);
			} else {
				firstLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.GONE);
			}
		} else {
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves typeCode as it was.
	 */
	@Override
	public final void onNothingSelected(AdapterView parentView) {
	}
}
