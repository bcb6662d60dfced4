/*
 * Returns the tapped reason from VisitPoPView to its caller. The row's code becomes selectedIndex,
 * and both it and defaultReason go back as strings under "nid" and "navigation" with RESULT_OK
 * before the popup finishes.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class VisitItemClickListener implements AdapterView.OnItemClickListener {
    final VisitPoPView popView;
    
    public VisitItemClickListener(final VisitPoPView popView) {
    	this.popView = popView;
    }
    
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// position indexes popView.items, so the list must be bound to an adapter over that same
		// list, as VisitTypeClickListener binds it.
		this.popView.selectedIndex = this.popView.items.get(position).code;
		Intent intent = new Intent();
		intent.putExtra("navigation", this.popView.defaultReason + "");
		intent.putExtra("nid", this.popView.selectedIndex + "");
		intent.setClass(this.popView, AddVisitRecord.class);
		this.popView.setResult(Activity.RESULT_OK, intent);
		this.popView.finish();
	}
}
