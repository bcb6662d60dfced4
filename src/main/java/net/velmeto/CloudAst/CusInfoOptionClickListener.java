/*
 * Handles a tap on an option. It marks only that option as selected and redraws the list, then
 * returns the position and text to the caller with result code 1 and closes the dialog.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

final class CusInfoOptionClickListener implements AdapterView.OnItemClickListener
{
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Clearing every flag first leaves exactly one option selected.
		Iterator iterator = dialog.options.iterator();
		while (iterator.hasNext())
			((CusInfoOption) iterator.next()).selected = false;
		((CusInfoOption) this.dialog.options.get(position)).selected = true;
		this.dialog.optionAdapter.notifyDataSetChanged();

		Intent intent = new Intent(this.dialog, CustomerDetilsAct.class);
		// The position goes back as a string, so the third row sends "2".
		intent.putExtra("value", position + "");
		intent.putExtra("text", ((CusInfoOption) this.dialog.options.get(position)).text);
		this.dialog.setResult(1, intent);
		this.dialog.finish();
	}

	private final EditCusInfoDialog1 dialog;

	CusInfoOptionClickListener(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
