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
     * Ascending by time. Both arguments must be ScheduleItems with a non-null time.
     */
    public final int compare(Object obj, Object obj1)
    {
        ScheduleItem scheduleitem = (ScheduleItem)obj;
        ScheduleItem scheduleitem1 = (ScheduleItem)obj1;
        if (scheduleitem.time.getTime() < scheduleitem1.time.getTime())
        {
            return -1;
        } else
        {
            return scheduleitem.time.getTime() == scheduleitem1.time.getTime() ? 0 : 1;
        }
    }
}
