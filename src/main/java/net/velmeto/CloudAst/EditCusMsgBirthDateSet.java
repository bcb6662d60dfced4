/*
 * Passes a date chosen in the date selector to EditCusMsgAct.setPickedDate with the code 2, and
 * holds no state besides the activity reference.
 */
package net.velmeto.CloudAst;

import java.util.Date;

import com.velmeto.CustomView.DateSelectedListener;

final class EditCusMsgBirthDateSet implements DateSelectedListener {

    EditCusMsgBirthDateSet(final EditCusMsgAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSelected(Date selectedDate) {
        activity.setPickedDate(selectedDate, 2);
    }

    final EditCusMsgAct activity;

}
