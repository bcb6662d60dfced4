/*
 * Waits three seconds and then sets the activity's backPressCount back to 0, so any earlier back
 * presses stop counting; if the sleep is interrupted, the count is left unchanged.
 */
package com.velmeto.Schedule;

final class DelayResetRunnable
    implements Runnable
{
    

    final ScheduleMainAcitvity activity;

    DelayResetRunnable(ScheduleMainAcitvity sleepingtimesettingactivity)
    {
        super();
        activity = sleepingtimesettingactivity;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(3000L);
            activity.backPressCount = 0;
        }
        catch (InterruptedException interruptedexception)
        {
        	interruptedexception.printStackTrace();
        }
    }
}
