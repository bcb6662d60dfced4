package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

final class CusInfoOptionClickListener implements AdapterView.OnItemClickListener
{
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// Every selection is cleared first, so only the tapped option stays marked.
		Iterator localIterator = dialog.options.iterator();
		while (localIterator.hasNext())
			((CusInfoOption) localIterator.next()).selected = false;
		((CusInfoOption) this.dialog.options.get(paramInt)).selected = true;
		this.dialog.optionAdapter.notifyDataSetChanged();

		Intent localIntent = new Intent(this.dialog, CustomerDetilsAct.class);
		// Returns the position as a string under "value" and the label under "text", with result
		// code 1.
		localIntent.putExtra("value", paramInt + "");
		localIntent.putExtra("text", ((CusInfoOption) this.dialog.options.get(paramInt)).text);
		this.dialog.setResult(1, localIntent);
		this.dialog.finish();
	}

	private final EditCusInfoDialog1 dialog;

	CusInfoOptionClickListener(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
