/*
 * Click handler that closes the edit screen by finishing EditCusMsgAct, without saving anything.
 */
package net.velmeto.CloudAst;

import android.view.View;

final class EditCusMsgCloseListener implements View.OnClickListener
{
	public final void onClick(View v)
	{
		this.activity.finish();
	}
	
	final EditCusMsgAct activity;
	
	EditCusMsgCloseListener(EditCusMsgAct activity)
	{
		this.activity = activity;
	}
}
