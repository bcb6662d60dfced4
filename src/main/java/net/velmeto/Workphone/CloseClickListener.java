/*
 * Close button of the floating timer; it stops the timer and removes the window through dismiss.
 */
package net.velmeto.Workphone;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		FloatingTimerView.dismiss();
	}
}
