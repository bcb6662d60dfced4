/*
 * Handles a tap in the contact list. It puts the bean tagged on the row into the shared
 * ObjectCache under "beans", then opens ActDetailShow for a result with the tapped position as
 * "i".
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velmeto.detail.ActDetailShow;

import net.dalveria.bxmm.R;
import net.dalveria.cache.ObjectCache;

final class ContactItemClickListener implements
		AdapterView.OnItemClickListener {
	final ActCusContactList activity;

	ContactItemClickListener(ActCusContactList activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bean is cached before the activity starts, since only the position travels in the
		// intent.
		ObjectCache.getInstance().put("beans", view.getTag(R.id.tag_bean));
		Intent intent = new Intent(activity, ActDetailShow.class);
		intent.putExtra("i", position);
		activity.startActivityForResult(intent, 0);
	}
}
