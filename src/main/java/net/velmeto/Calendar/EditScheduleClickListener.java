/*
 * Opens EditScheduleAct for the entry at currentIndex, passing its dayId as "id0" and starting it
 * for a result with request code 1.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

final class EditScheduleClickListener implements View.OnClickListener {
    final ShowDayDetils activity;

    EditScheduleClickListener(ShowDayDetils activity0) {
        activity = activity0;
    }

    @Override
    public final void onClick(View view) {
        DayListClass dci = (DayListClass) activity.dayList.get(activity.currentIndex);
        Intent i = new Intent();
        i.setClass(activity, EditScheduleAct.class);
        i.putExtra("id0", dci.dayId);
        activity.startActivityForResult(i, 1);
    }
}
