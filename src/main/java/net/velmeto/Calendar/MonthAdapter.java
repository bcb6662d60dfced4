/*
 * Builds the month list's rows from ShowMonthListAct.items, reading each position as a
 * DayListClass. In note-list mode a row loads its NoteRecord from the database, then adds a text,
 * photo or voice view followed by a creation date. Otherwise a reused row shows a time, a
 * shortened description, a status word and an icon chosen by dayType.
 */
package net.velmeto.Calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.NoteRecord;
import cn.com.dalveria.model.NoteRecordStore;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;

/**
 * Two row styles, chosen by activity.isNoteList. The row count follows activity.items, which the
 * month listeners replace.
 */
final class MonthAdapter extends BaseAdapter {
	final ShowMonthListAct activity;
	/**
	 * The same object as activity, kept as a Context for inflating layouts and opening the
	 * database.
	 */
	Context context;

	private MonthAdapter(ShowMonthListAct act) {
		this.activity = act;
		context = act;
	}

	// Lets other classes reach the private constructor.
	MonthAdapter(ShowMonthListAct act, byte ignored) {
		this(act);
	}

	@Override
	public final int getCount() {
		return this.activity.items.size();
	}

	@Override
	public final Object getItem(int i) {
		// Returns the position, not the DayListClass at that position.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return (long) i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if(this.activity.isNoteList)
		{
			View view =null;
			// Note rows always inflate a fresh layout and ignore convertView, so the views added
			// to rlContent below never pile up on a reused row.
			view = LayoutInflater.from(context).inflate(R.layout.show_day_list_item2, null);
			LinearLayout show_content=(LinearLayout)view.findViewById(R.id.rlContent);
			
			DayListClass dlc = (DayListClass) this.activity.items.get(position);
			// A database connection is opened and closed for every row. getView runs on the UI
			// thread, so the row lookup runs there too.
			DbHelper db=new  DbHelper(context);
			db.open();
			NoteRecord e = NoteRecordStore.findNoteRecord( db,dlc.dayId);
			
			// Type 0 shows the text content, type 1 a bitmap loaded from filePath, and type 2 a
			// fixed voice icon. Any other type adds only the date line.
			switch (e.type) {
			//文字
			case 0:
				TextView tvText=new TextView(context);
				tvText.setText(e.content);;
				show_content.addView(tvText);
				break;
			//照片
			case 1:
				ImageView img=new ImageView(context);
				img.setImageBitmap(AppUtils.loadBitmap(e.filePath));
				show_content.addView(img);
				break;
			//语音
			case 2:
				ImageView voiceIcon=new ImageView(context);
				voiceIcon.setImageResource(R.drawable.visitvoid);
				show_content.addView(voiceIcon);
				break;
				
			}
			//日期
			TextView tvDate=new TextView(context);
			// The date is added last, so it follows the content view inside rlContent.
			tvDate.setText( DateUtil.formatDate(e.createTime));
			show_content.addView(tvDate);
			db.close();
			return view;
		}
		else
		{
			// Rows in this style reuse convertView, so every field below must be set on each call.
			View view = convertView;
			if (convertView == null) {
				view = LayoutInflater.from(this.activity).inflate(R.layout.show_day_list_item,
								null);
			}
			TextView timeText = (TextView) view.findViewById(R.id.textview1);
			TextView descText = (TextView) view.findViewById(R.id.textview2);
			ImageView iv = (ImageView) view.findViewById(R.id.imageview);
			TextView statusText=(TextView)view.findViewById(R.id.textview3);
			DayListClass dlc = (DayListClass) this.activity.items.get(position);
			timeText.setText(dlc.time);
			// Strips today's "yyyy-MM-dd " prefix first, then any remaining "yyyy-" prefix.
			DateUtil date=new DateUtil(new Date());
			String yearStr=date.getYear()+"-";
			String yearAndMonthStr=date.getYear()+"-"+String.format("%02d", date.getMonth())+"-"+String.format("%02d", date.getDay())+" ";
			String description=dlc.description.replace(yearAndMonthStr, "");
			description=description.replace(yearStr, "");
			int len=description.length();
			// Drops the last three characters when more than three remain; for example, a tail of
			// 09:30:00 becomes 09:30. Descriptions of three characters or fewer are kept whole.
			if(len>3)
			{
				description=description.substring(0, len-3);
			}
			descText.setText(description);
			statusText.setText("");
			// Views are reused, so statusText is explicitly reset to "" when dayFlag is not 1.
			switch (dlc.dayType) {
			// For type 1, dayFlag 1 gives a status word and the red icon; any other flag gives an
			// empty status and the normal icon.
			case 1:
				String pre="";
				int bitmap=R.drawable.yuyue;
				if(dlc.dayFlag ==1 ){
					pre="未拜访";bitmap=R.drawable.yuyue_red;
				}
				statusText.setText(pre);
				iv.setImageResource(bitmap);
				break;
			case 2:
				// pre is the variable declared in case 1, reassigned here because all cases of a
				// switch share one scope.
				pre="";
				// For type 2, dayFlag 1 shows a status word but keeps the same icon.
				if(dlc.dayFlag ==1 ){
					pre="要外出";
				}
				statusText.setText(pre);
				iv.setImageResource(R.drawable.richeng);
				break;
			case 3:
				iv.setImageResource(R.drawable.shengri1);
				break;
			case 4:
				iv.setImageResource(R.drawable.c2);
				break;
			case 5:
				// Type 5 stores an integer code in time and shows it as its content-type label.
				timeText.setText(Labels.contentTypeLabel(Integer.parseInt((dlc.time))));
				iv.setImageResource(R.drawable.suji);
				break;
			default:
				break;
		    }
			return view;
		}
	}
}
