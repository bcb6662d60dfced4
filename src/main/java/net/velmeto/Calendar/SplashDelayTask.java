/*
 * Blocks its thread for three seconds, then resets the activity's back-press count to zero.
 */
package net.velmeto.Calendar;

final class SplashDelayTask implements Runnable
{
	final MainCalendarAct activity;
	
	SplashDelayTask(MainCalendarAct act){this.activity = act;}

	@Override
	public final void run()
	{
		try
		{
			Thread.sleep(3000L);
			activity.backPressCount = 0;
		}
		catch (InterruptedException e)
		{
		  e.printStackTrace();
		}
	}
}
