/*
 * Flips the selected flag of the tapped customer in CusAct.items, then redraws the list.
 */
package net.velmeto.bufenSms;

import android.view.View;
import android.widget.AdapterView;

final class CusItemClickListener implements AdapterView.OnItemClickListener {
	final CusAct activity;
	
	CusItemClickListener(CusAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if(((CusItem) CusAct.items.get(position)).selected == true){//表示已选中,要变成没选中
			((CusItem) CusAct.items.get(position)).selected = false;
		}else{
			((CusItem) CusAct.items.get(position)).selected = true;
		}
		// The flag lives in the shared list, so the adapter has to be told before the row's check
		// image changes.
		activity.adapter.notifyDataSetChanged();
	}
}
