/*
 * Marks the clicked template as selected by storing its id in the static
 * ChooseTemplate.selectedTemplateId, then redraws the list.
 */
package com.velmeto.sms;

import android.view.View;
import android.widget.AdapterView;

final class TemplateItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseTemplate activity;

	TemplateItemClickListener(ChooseTemplate template) {
		this.activity = template;
	}

	@Override
	public final void onItemClick(AdapterView parentView,
			View itemView, int position, long id) {
		// A count of 0 means the only row is the "no template" placeholder, which has no entry in
		// templates.
		if (this.activity.templateCount != 0) {
			ChooseTemplate.selectedTemplateId = this.activity.templates[position].id;
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
