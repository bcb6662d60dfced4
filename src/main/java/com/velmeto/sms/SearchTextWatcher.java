/*
 * Re-runs the activity's customer filter with the full search text after every edit.
 */
package com.velmeto.sms;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final ChoolesCusAct activity;

	private SearchTextWatcher(ChoolesCusAct act) {
		this.activity = act;
	}

	/**
	 * The byte argument is ignored. This constructor only forwards to the private one.
	 */
	SearchTextWatcher(ChoolesCusAct act, byte unused) {
		this(act);
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String str = editable.toString();
		// The whole current text is passed, so an empty field calls filterCustomers with "".
		this.activity.filterCustomers(str);
	}

	/**
	 * Both pre-change callbacks are empty, so filtering runs only after each edit.
	 */
	@Override
	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
	}
}
