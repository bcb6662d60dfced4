/*
 * Binds CallRecordAct.records to list rows built from the call_record layout, reusing recycled
 * views. Each row shows the name (or the number when there is no name), the number, a shortened
 * call time, the type label and an icon chosen by record type. The SMS and call buttons are tagged
 * with the row position so their shared listeners can find the record again.
 */
package net.velmeto.CloudAst;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import net.dalveria.bxmm.R;

/**
 * Adapter for the call records.
 */
public final class CallRecordAdapter extends BaseAdapter {
	/** Owning activity */
	final CallRecordAct activity;

	/** Today's date prefix */
	String dateCache = null;

	/**
	 * Creates the call record adapter.
	 * 
	 * @param callRecordAct
	 */
	public CallRecordAdapter(CallRecordAct callRecordAct) {
		this.activity = callRecordAct;
	}

	@Override
	public final int getCount() {
		return activity.records.size();
	}

	@Override
	public final Object getItem(int i) {
		// Returns the position itself rather than the record; callers read the record from
		// activity.records.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.call_record, null);
		}

		TextView customerText = (TextView) convertView
				.findViewById(R.id.nameText);
		TextView timeText = (TextView) convertView.findViewById(R.id.timeText);
		TextView telText = (TextView) convertView.findViewById(R.id.telText);
		TextView durationText = (TextView) convertView
				.findViewById(R.id.typeText);

		Button smsbtn = (Button) convertView.findViewById(R.id.smsbtn);
		Button callbtn = (Button) convertView.findViewById(R.id.callbtn);
		ImageView typeIcon = (ImageView) convertView.findViewById(R.id.imgview1);

		CallRecord t = (CallRecord) this.activity.records
				.get(position);
		// The tags are set on every bind because a recycled view may still carry another row's
		// position.
		smsbtn.setTag(position);
		callbtn.setTag(position);

		String customer = t.name;
		if (customer == null) {
			customer = t.tel;
		}

		String tel = t.tel;
		telText.setText(tel);
		customerText.setText(customer);

		String dateTime = t.time;
		// Today's prefix is computed on the first bind and kept for the adapter's lifetime.
		if (dateCache == null) {
			Date today = new Date();
			dateCache = DateUtil.formatDate(today).substring(0, 11);
		}
		// drop today's date from the time
		String date = dateTime.replace(dateCache, "");
		// Call times use yyyy-MM-dd HH:mm:ss, which is 19 characters. A call from today loses its
		// 11-character prefix and leaves 8 characters. A call from another day is still 19
		// characters, so its first 5 are cut, leaving 14 characters that start at the month.
		if (date.length() > 10)
			date = date.substring(5);
		timeText.setText(date);

		durationText.setText(t.duration);

		// Types 1 and 2 get their own icons; missed calls (3) and every other type share the
		// callno icon.
		switch (t.type) {
		case 1:
			typeIcon.setImageResource(R.drawable.callme);
			break;
		case 2:
			typeIcon.setImageResource(R.drawable.callyou);
			break;
		default:
			typeIcon.setImageResource(R.drawable.callno);
			break;
		}

		// New listeners are built on each bind. They keep only the adapter and read the row from
		// the button tag.
		smsbtn.setOnClickListener(new SmsTemplateClickListener(this));
		callbtn.setOnClickListener(new CallRecordClickListener(this));

		return convertView;
	}
}
