/*
 * Closes the calendar reminder screen from its back button without storing any reminder.
 */
package net.velmeto.pushView;

import android.view.View;

final class WKCalendarBackListener implements View.OnClickListener {
    final WKCalendarAct act;

    WKCalendarBackListener(WKCalendarAct act) {
        this.act = act;
    }

    @Override
    public final void onClick(View view) {
        act.finish();
    }
}
