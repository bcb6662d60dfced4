/*
 * Passes a date chosen in the date selector to EditCusMsgAct.setPickedDate with the code 1, and
 * holds no state besides the activity reference.
 */
package net.velmeto.CloudAst;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class EditCusMsgStartDateSet implements DateSelectedListener {

    EditCusMsgStartDateSet(final EditCusMsgAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSelected(Date selectedDate) {
        activity.setPickedDate(selectedDate, 1);
    }

    final EditCusMsgAct activity;

}
