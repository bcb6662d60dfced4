/*
 * Builds the rows of NoteRecordAct's list. Each call inflates a new row, fills in the formatted
 * creation time, and adds a content view chosen by record type: text, a downsampled image from
 * filePath, or a voice icon whose tvSecond label shows the record's content. Count and items read
 * straight from the activity's records list, so changes to that list appear only after
 * notifyDataSetChanged.
 */
package net.velmeto.Calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.model.NoteRecord;

/**
 * Rows are the NoteRecords in the activity's records list. Each content frame carries its record
 * as its tag, which both click listeners read.
 */
final class NoteRecordAdapter extends BaseAdapter {
	Context context;
	final NoteRecordAct activity;

	private NoteRecordAdapter(NoteRecordAct activity) {
		this.activity = activity;
		this.context = activity;
	}

	/**
	 * The byte parameter is ignored, so both constructors give the same adapter.
	 */
	NoteRecordAdapter(NoteRecordAct activity, byte tag) {
		this(activity);
	}

	@Override
	public final int getCount() {
		return this.activity.records.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so rows can't be told apart by id.
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NoteRecord record = (NoteRecord) this.activity.records.get(position);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// convertView is never reused, so every call inflates and wires up a fresh row.
		View itemView = inflater.inflate(R.layout.record_listitem, null);
		TextView saveTimeView = (TextView) itemView.findViewById(R.id.tvSaveTime);
		FrameLayout contentLayout = (FrameLayout) itemView.findViewById(R.id.flContent);
		saveTimeView.setText(DateUtil.formatDate(record.createTime));
		contentLayout.setTag(record);
		contentLayout.setOnClickListener(new AttachmentClickListener(this.activity));
		contentLayout.setOnLongClickListener(new NoteRecordLongClickListener(this.activity));
		View contentView = null;
		switch (record.type) {
		case 0:
			contentView = new TextView(this.context);
			((TextView) contentView).setText(record.content);
			((TextView) contentView).setTextColor(-10066330);
			((TextView) contentView).setTextSize(16.0f);
			break;
		case 1:
			contentView = new ImageView(this.context);
			((ImageView) contentView).setImageBitmap(NoteRecordAct.decodeSampledBitmap(record.filePath));
			break;
		case 2:
			contentView = new ImageView(this.context);
			((ImageView) contentView).setImageResource(R.drawable.voice_icon);

			// Only voice rows write tvSecond; other rows leave it as inflated.
			if (record.content != null) {
				((TextView) itemView.findViewById(R.id.tvSecond)).setText(record.content);
			}
			break;
		default:
			// An unknown type returns the row with an empty content frame, which still carries the
			// record tag and both listeners.
			return itemView;
		}
		contentLayout.addView(contentView);
		return itemView;
	}
}
