/*
 * Callback through which DateTimeDialog reports the chosen date when confirm is pressed.
 */
package com.velmeto.CustomView;

import java.util.Date;

public interface DateSelectedListener {
    void onDateSelected(Date date);

}
