/*
 * Background thread that waits 50 ms, puts the dialog's value into the given Intent, sets it as
 * result code 1 and finishes the dialog.
 */
package net.velmeto.CloudAst;

import android.content.Intent;

final class CusInfoReturnThread extends Thread
{
	public final void run()
	{
		try
		{
			sleep(50L);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// value is read after the pause, so a change made during it is included.
		this.intent.putExtra("value", dialog.value);
		dialog.setResult(1, this.intent);
		dialog.finish();
	}

	private final Intent intent;
	
	private final EditCusInfoDialog1 dialog;

	CusInfoReturnThread(EditCusInfoDialog1 dialog,Intent intent)
	{
		this.dialog = dialog;
		this.intent = intent;
	}
}
