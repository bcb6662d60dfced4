/*
 * Writes the customer category picked from the picker's list dialog into the activity's
 * addressEdit field.
 */
package net.velmeto.CloudAst;

import android.content.DialogInterface;

final class CusBatchItemClickListener implements DialogInterface.OnClickListener
{
	public final void onClick(DialogInterface dialog, int which)
	{
		// which is the index of the tapped row, so it indexes the same array the dialog was built
		// from.
		String newBatch = this.strs[which].toString();		
		parent.activity.addressEdit.setText(newBatch);
	}
	
	CusBatchItemClickListener(CusBatchPickerClickListener parent,final String[] strs)
	{
		this.parent = parent;
		this.strs = strs;
	}
	
	private final String[] strs;
	final CusBatchPickerClickListener parent;
}
