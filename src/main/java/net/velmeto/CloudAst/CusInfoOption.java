/*
 * Holds one option row: its label, its id and whether it shows as selected.
 */
package net.velmeto.CloudAst;

final class CusInfoOption
{
	boolean selected;
	
	int optionId;
	
	String text;

	final EditCusInfoDialog1 dialog;
	
	CusInfoOption(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
