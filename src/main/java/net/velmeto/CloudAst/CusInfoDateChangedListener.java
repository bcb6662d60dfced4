package net.velmeto.CloudAst;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;

final class CusInfoDateChangedListener implements DatePicker.OnDateChangedListener
{
	
	public final void onDateChanged(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
	{
		// DatePicker months are 0-based, and Date takes year minus 1900. DateUtil gets month+1.
		// The stored value is local midnight in epoch milliseconds.
		Date localDate = new Date(paramInt1 - 1900, paramInt2, paramInt3);
		String str = new SimpleDateFormat("yyyy-MM-dd").format(localDate);
		DateUtil du = new DateUtil(paramInt1, paramInt2+1, paramInt3);
		
		this.dialog.dateText.setText(str + " " + du.getLunarText());
		this.dialog.value = (localDate.getTime() + "");
	}

	private final EditCusInfoDialog1 dialog;

	CusInfoDateChangedListener(EditCusInfoDialog1 dialog)
	{
		this.dialog = dialog;
	}
}
