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

    /**
     * Same ordering as ItemTimeComparator: ascending by time, and each item's time must be
     * non-null.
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
