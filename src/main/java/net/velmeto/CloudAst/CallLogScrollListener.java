/*
 * Loads older device call-log entries into CallRecordAct when scrolling stops on the last row.
 * Each page asks only for calls older than activity.lastDate, newest first, up to 300 rows.
 * lastDate is moved to each row's date as it is read, so the next page continues where this one
 * ended. Rows become CallRecord objects appended to activity.records, and then the shared adapter
 * is told to redraw.
 */
package net.velmeto.CloudAst;

import android.database.Cursor;
import android.provider.CallLog;
import android.widget.AbsListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Loads more call log entries when the list is scrolled to the end.
 */
final class CallLogScrollListener implements AbsListView.OnScrollListener {
	/** Owning call record activity */
	final CallRecordAct activity;

	/**
	 * Creates a {@link CallLogScrollListener}.
	 * 
	 * @param callActivity
	 */
	CallLogScrollListener(CallRecordAct callActivity) {
		activity = callActivity;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// ignored
	}

	@Override
	public final void onScrollStateChanged(AbsListView listView, int state) {
		// scrolling stopped at the last item
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& listView.getLastVisiblePosition() == listView
						.getCount() - 1) {
			// The date column holds epoch milliseconds, so lastDate 1000 selects calls with
			// date<1000. The limit rides in the sort clause because this query form has no
			// separate limit argument.
			Cursor cursor = activity.getContentResolver()
					.query(CallLog.Calls.CONTENT_URI, null,
							"date<" + activity.lastDate,
							null, "date DESC limit 300");
			if (cursor.getCount() > 0)
			{
				while (cursor.moveToNext()) {
					String phoneNumber = cursor.getString(cursor
							.getColumnIndex("number"));
					// Numbers shorter than five characters are skipped entirely and add no row.
					if (phoneNumber.length() < 5)
						continue;
					// call time
					String callTime = "";
					try {
						activity.lastDate = cursor.getLong(cursor
								.getColumnIndexOrThrow("date"));
						Date date = new Date(activity.lastDate);
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						callTime = sdf.format(date);
					} catch (Exception e) {
					}

					// A name stored for this number in nameByPhone takes precedence over the call
					// log's cached name.
					String customerName = (String) activity.nameByPhone
							.get(phoneNumber);
					if (customerName == null
							|| customerName.length() == 0)
						customerName = cursor.getString(cursor
								.getColumnIndexOrThrow("name"));
					String duration = cursor.getString(cursor
							.getColumnIndexOrThrow("duration"));

					int type = -1;
					String timetype = "";
					// Call log types 1, 2 and 3 are the CallLog.Calls incoming, outgoing and
					// missed constants. Any other value keeps type -1 and gets the fourth label.
					switch (Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("type")))) {
					case 1:
						type = 1;
						timetype = "\u547c\u5165";
						break;
					case 2:
						type = 2;
						timetype = "\u547c\u51fa";

						break;
					case 3:
						type = 3;
						timetype = "\u672a\u63a5";
						break;
					default:
						timetype = "\u6302\u65ad";
						break;
					}

					CallRecord record = new CallRecord(activity);
					record.name = customerName;
					// The duration string is stored in date and the type label in duration.
					// CallRecordAdapter reads the fields under these same names.
					record.date = duration;
					record.time = callTime;
					if (phoneNumber.length() <= 2) {
						record.name = "\u79c1\u4eba\u53f7\u7801";
						record.tel = "0000";
					} else {
						record.tel = phoneNumber;
					}
					record.type = type;
					record.duration = timetype;
					activity.records.add(record);
				}
				cursor.close();

				// Both the close and the refresh happen only inside the non-empty branch, so an
				// empty page leaves the list as it was.
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
