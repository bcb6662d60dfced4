/*
 * Orders ScheduleItem objects by time, earliest first, using explicit long comparisons. A null
 * time throws a NullPointerException.
 */
package com.velmeto.Schedule;

import java.util.Comparator;

final class UnusedItemTimeComparator
    implements Comparator
{
    final ScheduleLoader owner;

    UnusedItemTimeComparator(ScheduleLoader scheduleloader)
    {
        super();
        owner = scheduleloader;
    }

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
