/*
 * One schedule entry built by ScheduleLoader. type is 1 for orders, 2 for calendar entries, 3 for
 * birthdays and 4 for renewals.
 */
package com.velmeto.Schedule;

import java.util.Date;

public final class ScheduleItem
{
    public Date time;
    public String title;
    public long id;
    public boolean isOut;
    public int type;

    final ScheduleLoader owner;
    
    public ScheduleItem(ScheduleLoader obj)
    {
        super();
        owner = obj;
    }
}
