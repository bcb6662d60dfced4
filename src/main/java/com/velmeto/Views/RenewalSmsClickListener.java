/*
 * Starts the SMS tab for the renewal list. It takes the InsuranceRecord array at index 1 of the
 * activity's dataLists and builds one ScheduleItem per record that carries only the record's id.
 * It stores that array in ObjectCache as "renData", sets SvrMain.retryCount to zero and opens
 * SmsTabAct.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import cn.com.dalveria.dao.InsuranceRecord;
import com.velmeto.Schedule.ScheduleItem;
import com.velmeto.Schedule.ScheduleLoader;
import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.cache.ObjectCache;
import net.velmeto.bufenSms.SmsTabAct;

final class RenewalSmsClickListener implements View.OnClickListener {
	final RenewalMagActivity activity;

	RenewalSmsClickListener(final RenewalMagActivity renewalmagactivity) {
		this.activity = renewalmagactivity;
	}

	@Override
	public final void onClick(final View view) {
		InsuranceRecord ainsurancerecord[] = (InsuranceRecord[]) activity.dataLists
				.get(1);
		// When that slot is null, nothing is cached and no screen opens.
		if (ainsurancerecord != null) {
			ScheduleItem ascheduleitem[] = new ScheduleItem[ainsurancerecord.length];
			// Order is kept, so item n carries record n's recordId.
			for (int i = 0; i < ainsurancerecord.length; i++) {
				ScheduleItem scheduleitem = new ScheduleItem(
						Objects.requireNonNull(new ScheduleLoader()));
				ascheduleitem[i] = scheduleitem;
				ascheduleitem[i].id = ainsurancerecord[i].recordId;
			}

			ObjectCache.getInstance().put("renData", ascheduleitem);
			SvrMain.retryCount = 0;
			Intent intent = new Intent();
			intent.setClass(this.activity, SmsTabAct.class);
			this.activity.startActivity(intent);
		}
	}
}
