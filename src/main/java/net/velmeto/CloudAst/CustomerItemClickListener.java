/*
 * Opens the customer detail tabs for a tapped customer row, passing the choice through static
 * fields on CustomerMainAct and waiting for a result under request code 3.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class CustomerItemClickListener implements AdapterView.OnItemClickListener
{
	public CustomerItemClickListener(CustomerMainAct act)
	{
		activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, 
			View view, 
			int position, long id) 
	{
		//关闭字母表格
    	if(activity.letterGrid != null)
    		activity.letterGrid.setVisibility(View.INVISIBLE);
		
		// recordId -1 marks a letter header row, as CustomerListAdapter draws it, so taps on
		// headers are ignored.
		if(Long.valueOf(activity.customers[position].recordId) == -1)
		{
			return;
		}
		
		// resultCount is set by the adapter's getCount; zero means there are no customer rows to
		// open.
		if(activity.resultCount == 0)
			return;
		
		// The selection travels through these static fields; the Intent itself carries no extras.
		CustomerMainAct.selectedCustomerId = activity.customers[position].recordId;
		CustomerMainAct.searchKeyword = activity.customers[position].name;
		Intent intent = new Intent();
    	intent.setClass(activity, CusMsgTabActivity.class);
   	 	activity.startActivityForResult(intent, 3);
	}
	
	final CustomerMainAct activity;
}
