/*
 * Lists stored SMS rows from the SY_SySMS table with name, status, send time and content, filtered
 * by the bSend column. filterMode picks the filter and is set by the radio group's listener and by
 * the incoming "flage" extra. loadMessages fills items from the database, and refreshList
 * reattaches the adapter so the ListView redraws from items. MessageAdapter shows one placeholder
 * row when items is empty and records that case in statusCount, which getView then reads. Each
 * row's delete button carries its position as a tag for the item delete listener.
 */
package net.lorbenor.sms;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.a.BooleanFormatter;
import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.c.SqlQuery;
import net.dalveria.g.SmsRecord;
import net.dalveria.j.DateUtil;

public class SmsSendStatus extends Activity {
	/**
	 * Written by MessageAdapter.getCount() and by loadMessages; 0 tells getView to draw the
	 * placeholder row.
	 */
	int statusCount = 0;
	/**
	 * 0 matches bSend 2, 0 or 10; 1 matches only 2; 2 matches only 0; 3 matches only 10.
	 */
	int filterMode = 0;
	List<SmsRecord> items = new ArrayList<SmsRecord>();
	MessageAdapter adapter = new MessageAdapter();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_looksms);

		((Button) this.findViewById(R.id.backbtn))
				.setOnClickListener(new SendStatusBackListener(this));

		RadioGroup group = (RadioGroup) this.findViewById(R.id.lins);
		// checkedListener is declared at the bottom, but as a field initializer it is already set
		// when onCreate runs.
		group.setOnCheckedChangeListener(checkedListener);
		RadioButton waitingbtn = (RadioButton) this
				.findViewById(R.id.waitingbtn);

		Bundle args = this.getIntent().getExtras();
		if (args != null) {
			int status = args.getInt("flage");
			// A flage value of 1 checks the waiting button and selects the bSend=0 filter before
			// the first load.
			if (status == 1) {
				waitingbtn.setChecked(true);
				filterMode = 2;
			}
		}
		loadMessages();
		refreshList();
		((Button) this.findViewById(R.id.delbtn))
				.setOnClickListener(new SendStatusDeleteListener(this));
		((Button) this.findViewById(R.id.xgbtn)).setOnClickListener(new SendStatusModifyListener(
				this));
	}

	/**
	 * 从本地数据库加载信息
	 */
	public void loadMessages() {
		// Empties the list in place so that reloading after a filter change does not append to the
		// old rows.
		items.removeAll(items);
		DbHelper2 db = new DbHelper2(this);
		db.open();
		SqlQuery sql = null;
		if (filterMode == 0) {
			sql = new SqlQuery(
					"select "
							+ "[ID0],[bSend],[tgName],[cont],[sendTime]"
							+ " from SY_SySMS  where bSend=? or bSend=? or bSend=? order BY sendTime desc ",
					true);
			// Binds in the order of the three placeholders; every query sorts the newest sendTime
			// first.
			sql.bindInt(2);
			sql.bindInt(0);
			sql.bindInt(10);
		} else if (filterMode == 1) {
			sql = new SqlQuery(
					"select "
							+ "[ID0],[bSend],[tgName],[cont],[sendTime]"
							+ " from SY_SySMS where bSend=? order BY sendTime desc",
					true);
			sql.bindInt(2);
		} else if (filterMode == 2) {
			sql = new SqlQuery(
					"select "
							+ "[ID0],[bSend],[tgName],[cont],[sendTime]"
							+ " from SY_SySMS where bSend=? order BY sendTime desc",
					true);
			sql.bindInt(0);
		} else if (filterMode == 3) {
			sql = new SqlQuery(
					"select "
							+ "[ID0],[bSend],[tgName],[cont],[sendTime]"
							+ " from SY_SySMS where bSend=? order BY sendTime desc",
					true);
			sql.bindInt(10);
		}
		// Column indexes below follow the select list: ID0, bSend, tgName, cont, sendTime.
		Cursor c = db.query(sql);
		// An empty result leaves items empty, so the adapter shows its single placeholder row.
		if (c.getCount() == 0) {
			statusCount = 0;// 没有数据
			refreshList();
		} else {
			while (c.moveToNext()) {
				SmsRecord item = new SmsRecord();
				item.id = c.getLong(0);
				item.status = c.getInt(1);
				item.name = c.getString(2);
				item.content = c.getString(3);
				item.sendTime = DateUtil.parseDate(c.getString(4));
				items.add(item);
			}
		}
		c.close();
		db.close();
	}

	void refreshList() {
		((ListView) findViewById(R.id.smslistview)).setAdapter(adapter);
	}

	public class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returning 1 for an empty list lets the ListView draw the placeholder; the size is
			// stored in statusCount as a side effect, and getView relies on getCount having run
			// first.
			if (items.size() == 0) {
				statusCount = 0;
				return 1;
			} else {
				statusCount = items.size();
				return statusCount;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a SmsRecord.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = LayoutInflater
						.from(SmsSendStatus.this);
				v = inflater.inflate(R.layout.sms_looksms_item, null);
				v.setPadding(10, 12, 10, 12);
				// A freshly inflated placeholder view returns early with the delete button and
				// content text hidden.
				if (statusCount == 0) {
					((TextView) v.findViewById(R.id.text1)).setText("没有信息！");
					((ImageButton) v.findViewById(R.id.deletebtn))
							.setVisibility(View.GONE);
					((TextView) v.findViewById(R.id.text4))
							.setVisibility(View.GONE);
					return v;
				}
			}
			// A recycled view may come from a data row, so the placeholder is inflated anew rather
			// than reused.
			if (statusCount == 0) {
				LayoutInflater inflater = LayoutInflater
						.from(SmsSendStatus.this);
				v = inflater.inflate(R.layout.sms_looksms_item, null);
				v.setPadding(10, 12, 10, 12);
				((TextView) v.findViewById(R.id.text1)).setText("没有信息！");
				((ImageButton) v.findViewById(R.id.deletebtn))
						.setVisibility(View.GONE);
				((TextView) v.findViewById(R.id.text4))
						.setVisibility(View.GONE);
			} else {
				SmsRecord item = items.get(position);
				((TextView) v.findViewById(R.id.text1)).setText(item.name);
				((TextView) v.findViewById(R.id.text2))
						.setText(BooleanFormatter
								.formatStatus(item.status));
				((TextView) v.findViewById(R.id.text3)).setText(DateUtil
						.formatDate(item.sendTime));
				((TextView) v.findViewById(R.id.text4)).setText(item.content);

				ImageButton button = ((ImageButton) v
						.findViewById(R.id.deletebtn));
				// The tag holds the row position, which indexes items, for the delete listener.
				button.setTag(position);
				button.setOnClickListener(new SendStatusItemDeleteListener(this, button));
			}
			return v;
		}
	}

	/**
	 * Built during construction, before onCreate, with this activity passed in.
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new SendStatusFilterListener(this);
}
