/*
 * Records the tapped template as chosen in the static TempAct.selectedTemplateId, then redraws the
 * list so the check image moves.
 */
package net.velmeto.bufenSms;

import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.model.SmsTemplate;

final class TempItemClickListener implements AdapterView.OnItemClickListener {
	final TempAct activity;
	
	TempItemClickListener(TempAct act){
		activity = act;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Ignored while the placeholder row is shown, because no template exists at that position.
		if(activity.selectedIndex!=0){
			TempAct.selectedTemplateId = ((SmsTemplate) activity.templates.get(position)).id;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
