/*
 * Holder for one reminder, filled by ReminderScheduler.loadEvents and read by ReminderLoop;
 * isRepeat 1 marks a SY_againRemind row whose ID0 is kept in repeatRecordId so it can be deleted
 * once shown.
 */
package net.dalveria.bxmmsvr;

import java.util.Date;

public final class ReminderEvent
{

    public ReminderEvent(ReminderScheduler reminderscheduler)
    {
        super();
        owner = reminderscheduler;
        isRepeat=0;
        repeatRecordId=0;
    }

    String sourceTable;
    String title;
    Long recordId;
    Long customerId;
    Date remindTime;
    Date eventTime;
    int notifyId;
    int type;
    long repeatRecordId;//SY_againRemind ID0
    int isRepeat;//0no ;1 yes

    final ReminderScheduler owner;
}
