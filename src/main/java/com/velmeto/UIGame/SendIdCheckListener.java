/*
 * Shows the TVshowSetSendId text while the checkbox is checked and removes it from the layout when
 * the box is unchecked.
 */
package com.velmeto.UIGame;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import net.dalveria.bxmm.R;

/**
 * 设置是否接受比武的监听器
 */
final class SendIdCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SetActivity activity;
	private final View rootView;

	SendIdCheckListener(SetActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			TextView textView = (TextView) rootView.findViewById(R.id.TVshowSetSendId);
			textView.setVisibility(View.VISIBLE);
		} else {
			TextView textView = (TextView) rootView.findViewById(R.id.TVshowSetSendId);
			// GONE, unlike INVISIBLE, also frees the text's space in the layout.
			textView.setVisibility(View.GONE);
		}
	}
}
