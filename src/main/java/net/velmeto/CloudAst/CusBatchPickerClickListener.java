/*
 * Reads each distinct cus_batch value from CRM_Customer and shows them in a list dialog. Picking
 * one is handled by CusBatchItemClickListener, which copies it into the edit screen.
 */
package net.velmeto.CloudAst;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;

import net.dalveria.bxmm.R;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;

final class CusBatchPickerClickListener implements View.OnClickListener
{
	public final void onClick(View v)
	{
		DbHelper dh = new DbHelper(this.activity);
		dh.open();
		
		SqlStatement stmt = new SqlStatement("select [cus_batch] "
				+ "from CRM_Customer "
				+ "group by cus_batch",true);
		Cursor c = dh.query(stmt);
		
		// The array is sized from the row count, so each row fills one slot in cursor order.
		String[] strs = new String[c.getCount()];
		int i = 0;
		while(c.moveToNext())
		{
			strs[i] = c.getString(0);
			i++;
		}
		
		// Cursor and database are closed before the dialog opens, because the strings are already
		// copied out.
		c.close();
		dh.close();
		
		new AlertDialog.Builder(activity)
			.setTitle("选择客户分类")
			.setIcon(R.drawable.ic_launcher)
			.setItems(strs, new CusBatchItemClickListener(this,strs))
			.create()
			.show();
	}
	
	final EditCusMsgAct activity;
	
	CusBatchPickerClickListener(EditCusMsgAct activity)
	{
		this.activity = activity;
	}
}
