package net.velmeto.Workphone;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
	final KeyboardAct activity;

	BackClickListener2(KeyboardAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
