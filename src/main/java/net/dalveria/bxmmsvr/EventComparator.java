/*
 * Orders ReminderEvent objects by ascending remindTime, so after Collections.sort the earliest
 * reminder sits at index 0; both events need a non-null remindTime.
 */
package net.dalveria.bxmmsvr;

import java.util.Comparator;

public final class EventComparator implements Comparator
{

    public EventComparator(ReminderScheduler reminderscheduler)
    {
        owner = reminderscheduler;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        ReminderEvent first = (ReminderEvent)obj;
        ReminderEvent second = (ReminderEvent)obj1;
        return first.remindTime.compareTo(second.remindTime);
    }

    final ReminderScheduler owner;
}
