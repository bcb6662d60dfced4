/*
 * Background loop of the reminder scheduler that makes one pass a minute while owner.running is
 * true. On every 60th pass, counted in the shared static tick, it empties the event list, reads
 * the birthday and calendar reminder settings and refills the list through owner.loadEvents. Each
 * pass then shows the events whose remindTime has passed, taking them from the head of the sorted
 * list. It also fires the birthday and renewal counts through notifyBirthdays once a day, at each
 * configured hour.
 */
package net.dalveria.bxmmsvr;

import java.util.Calendar;
import java.util.Date;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.util.AppUtils;

final class ReminderLoop implements Runnable
{

    final ReminderScheduler owner;

    ReminderLoop(ReminderScheduler reminderscheduler)
    {
        owner = reminderscheduler;
    }

    @Override
    public final void run()
    {
    	while (owner.running)
        {
                try {
					// tick starts at -1, so the first pass raises it to 0 and reloads at once;
					// cancelWorker resets it to -1 to force the same.
					ReminderScheduler.tick = ++ReminderScheduler.tick;
					if (ReminderScheduler.tick % 60 == 0) {
					// 每60次循环（约60分钟）重新加载一次提醒数据
						owner.events.removeAll(owner.events);
						DbHelper db = new DbHelper(owner.context);
						db.open();
						
						// birthday reminder settings
				      	boolean reloadPreloadBirthday = true;
						String birDay1 = AppUtils.getStoredValueWith("remind",
								"BirPolicyDay1", db);
						String birHours1 = AppUtils.getStoredValueWith("remind",
								"BirPolicyHours1", db);
						String birDay2 = AppUtils.getStoredValueWith("remind",
								"BirPolicyDay2", db);
						String birHours2 = AppUtils.getStoredValueWith("remind",
								"BirPolicyHours2", db);
						// Each birthday policy is used only when both its day and its hour are
						// stored; a non-numeric value makes parseInt throw, and since only
						// InterruptedException is caught, that exception leaves run.
						if (birDay1.length() > 0 && birHours1.length() > 0) {
							owner.birthdayHour1 = java.lang.Integer
									.parseInt(birHours1);
							owner.birthdayDays1 = java.lang
									.Integer.parseInt(birDay1);
							reloadPreloadBirthday = false;
						}
						if (birDay2.length() > 0 && birHours2.length() > 0) {
							owner.birthdayHour2 = java.lang.Integer
									.parseInt(birHours2);
							owner.birthdayDays2 = java.lang
									.Integer.parseInt(birDay2);
							reloadPreloadBirthday = false;
						}
						// With neither policy stored, the default check fires at 8 o'clock for
						// today's date (offset 0); otherwise defaultHour -1 matches no hour, which
						// turns that check off.
						if (reloadPreloadBirthday) {
							owner.defaultHour = 8;
							owner.defaultDayOffset = 0;
						} else {
							owner.defaultHour = -1;
						}
						
						// calendar date reminder
						reloadPreloadBirthday = true;
						// The flag is reused here to record whether any calendar-reminder policy
						// is stored; if none is, events are loaded with no lead time.
						String policyHours1 = AppUtils.getStoredValueWith(
								"remind", "WKCHours1", db);
						String policyMinutes1 = AppUtils.getStoredValueWith(
								"remind", "WKCMinutes1", db);
						String policyHours2 = AppUtils.getStoredValueWith(
								"remind", "WKCHours2", db);
						String policyMinutes2 = AppUtils.getStoredValueWith(
								"remind", "WKCMinutes2", db);
						
						Date today = new Date();
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(today);
						// The window reaches 62 minutes ahead, two minutes more than the 60
						// one-minute passes between reloads.
						calendar.add(java.util.Calendar.HOUR_OF_DAY, 1);
						calendar.add(java.util.Calendar.MINUTE, 2);
						Date nextHour = calendar.getTime();
						
						// The window is shifted forward by the lead time and loadEvents subtracts
						// it again: at 09:00 with lead 1 h 30 min, begin times from 10:30 to 11:32
						// are read and their reminders fall between 09:00 and 10:02.
						if (policyHours1.length() > 0
								&& policyMinutes1.length() > 0) {
							calendar.setTime(today);
							calendar.add(java.util.Calendar.HOUR_OF_DAY,
									 java.lang.Integer
									.parseInt(policyHours1));
							calendar.add(java.util.Calendar.MINUTE,
									 java.lang.Integer
									.parseInt(policyMinutes1));
							Date start = calendar.getTime();
							
							calendar.setTime(nextHour);
							calendar.add(java.util.Calendar.HOUR_OF_DAY,
									java.lang.Integer
									.parseInt(policyHours1));
							calendar.add(java.util.Calendar.MINUTE,
									java.lang.Integer
									.parseInt(policyMinutes1));
							Date end = calendar.getTime();
							owner.loadEvents(start, end, db,
									java.lang.Integer.parseInt(policyHours1),
									java.lang.Integer.parseInt(policyMinutes1));
							reloadPreloadBirthday = false;
						}
						// The second policy loads its own shifted window into the same list, so an
						// event inside both windows gets two reminders with different lead times.
						if (policyHours2.length() > 0
								&& policyMinutes2.length() > 0) {
							calendar.setTime(today);
							calendar.add(java.util.Calendar.HOUR_OF_DAY,
									 java.lang.Integer
									.parseInt(policyHours2));
							calendar.add(java.util.Calendar.MINUTE,
									 java.lang.Integer
									.parseInt(policyMinutes2));
							Date start = calendar.getTime();
							
							calendar.setTime(nextHour);
							calendar.add(java.util.Calendar.HOUR_OF_DAY,
									 java.lang.Integer
									.parseInt(policyHours2));
							calendar.add(java.util.Calendar.MINUTE,
									 java.lang.Integer
									.parseInt(policyMinutes2));
							Date end = calendar.getTime();
							owner.loadEvents(start, end, db,
									 java.lang.Integer.parseInt(policyHours2),
									 java.lang.Integer.parseInt(policyMinutes2));
							reloadPreloadBirthday = false;
						}
						if (reloadPreloadBirthday) {
							// With no calendar policy stored, events from now to 62 minutes ahead
							// are reminded at their own begin time.
							owner.loadEvents(today, nextHour, db, 0, 0);
						}
						
						db.close();
					}
					// show due reminders
                	Date now = new Date();
                    // Each step reads index 0 because the list is sorted and the shown event is
                    // removed; len caps the pass at the starting size, and the first event not yet
                    // due ends it. At 10:00 with events due 09:58, 09:59 and 10:05, two are shown
                    // and 10:05 stops the loop.
                    for(int i = 0,len=owner.events.size(); i < len && owner.events.size() != 0; i++)
                    {
                    	//select first object
                        ReminderEvent reminderevent = (ReminderEvent)owner.events.get(0);
                        if(!reminderevent.remindTime.before(now))
                            break;
                        owner.showNotification(reminderevent.recordId.longValue(), reminderevent.customerId.longValue(), reminderevent.title, reminderevent.notifyId, reminderevent.type);
                        // A repeat reminder's SY_againRemind row is deleted once shown, so the
                        // next reload does not bring it back; a new helper is opened because the
                        // reload one is closed.
                        if(reminderevent.isRepeat==1){
                        	DbHelper db=new DbHelper(owner.context);
                        	db.open();
                        	//delete SY_againRemind
                        	db.execute(new SqlStatement("delete from SY_againRemind where ID0 = " + reminderevent.repeatRecordId, true));
                        	
                        	db.close();
                        }
                        // Removal comes after the notification so the next event moves to the
                        // head.
                        owner.events.remove(0);
                    }
                    
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(now);
                    // MONTH is zero-based, hence +1.
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // lastDefaultDay holds the day of month of the last firing, so the check fires
                    // once even though about 60 passes fall within the matching hour.
                    if(owner.lastDefaultDay != calendar.get(Calendar.DAY_OF_MONTH) && hour == owner.defaultHour)
                    {
                        owner.lastDefaultDay = calendar.get(Calendar.DAY_OF_MONTH);
                        calendar.add(Calendar.DAY_OF_MONTH, owner.defaultDayOffset);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        owner.notifyBirthdays(month + 1, day);
                        // Resets the calendar to now so the next checks compare today's day of
                        // month and add their offsets to today, not to the shifted date.
                        calendar.setTime(now);
                    }
                    // Example: with birthdayHour1 9 and birthdayDays1 3, the first pass during the
                    // 09:00 hour on 28 May notifies for 31 May.
                    if(owner.lastDay1 != calendar.get(Calendar.DAY_OF_MONTH) && hour == owner.birthdayHour1)
                    {
                        owner.lastDay1 = calendar.get(Calendar.DAY_OF_MONTH);
                        calendar.add(Calendar.DAY_OF_MONTH, owner.birthdayDays1);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        owner.notifyBirthdays(month + 1, day);
                        calendar.setTime(now);
                    }
                    if(owner.lastDay2 != calendar.get(Calendar.DAY_OF_MONTH) && hour == owner.birthdayHour2)
                    {
                        owner.lastDay2 = calendar.get(Calendar.DAY_OF_MONTH);
                        calendar.add(Calendar.DAY_OF_MONTH, owner.birthdayDays2);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        owner.notifyBirthdays(month + 1, day);
                        calendar.setTime(now);
                    }
                    // cancelWorker and shutdown interrupt this sleep; after the catch the loop
                    // checks owner.running again.
                    Thread.sleep(60000L);
                }
                catch(InterruptedException interruptedexception)
                {
                	
                	// An interrupt only ends the current sleep; the loop carries on if running is
                	// still true.
                	interruptedexception.printStackTrace();
                }
            }
        }
    }
