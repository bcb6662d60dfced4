/*
 * Orders ScheduleItem objects by time, earliest first, and ScheduleLoader uses it to sort the
 * merged results.
 */
package com.velmeto.Schedule;

import java.util.Comparator;

final class ItemTimeComparator
    implements Comparator
{

    final ScheduleLoader owner;

    ItemTimeComparator(ScheduleLoader scheduleloader)
    {
        super();
        owner = scheduleloader;
    }

    /**
     * Compares the millisecond values with < and == instead of subtracting them, so any long
     * values give the right sign. An item whose time is null throws here.
     */
    public final int compare(Object obj, Object obj1)
    {
        ScheduleItem first = (ScheduleItem)obj;
        ScheduleItem second = (ScheduleItem)obj1;
        if (first.time.getTime() < second.time.getTime())
        {
            return -1;
        } else
        {
            return first.time.getTime() == second.time.getTime() ? 0 : 1;
        }
    }
}
