/*
 * Holds a MonthCalendarView together with a mutable int position.
 */
package net.velmeto.Calendar;

final class DayItemHolder{
    final MonthCalendarView view;
    public int position;

    DayItemHolder(MonthCalendarView monthView){
        view = monthView;
    }

}
