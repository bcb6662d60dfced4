/*
 * Opens the map picker with the customer's longitude as x, latitude as y, its record id and the
 * type cus, and waits for a result under request code 0.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;

import com.velmeto.map.GetMapPosActivity;

final class SetPosClickListener implements View.OnClickListener
{
	public final void onClick(View v)
	{
		Intent i = new Intent(activity,GetMapPosActivity.class);
    	i.putExtra("x", activity.customer.longitude);
    	i.putExtra("y", activity.customer.latitude);
    	i.putExtra("cusID", activity.customer.recordId);
    	i.putExtra("type", "cus");
    	activity.startActivityForResult(i, 0);
	}
	
	final EditCusMsgAct activity;
	
	SetPosClickListener(EditCusMsgAct activity)
	{
		this.activity = activity;
	}
}
