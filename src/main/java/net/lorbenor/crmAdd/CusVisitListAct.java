/*
 * Shows one customer's contact history as a list of SMS, visit and call-log entries, with each
 * visit's image and audio attachments, all read from the local database. loadItems flattens
 * SY_CusContact rows, newest first, into the shared items list, and VisitAdapter builds each row
 * by querying the table that matches the item's type. The context menu opens an item or deletes
 * it; a delete removes the local rows, saves a CommitLog entry and requests a sync, and then the
 * list is reloaded. The database helper is opened in onCreate and closed in onDestroy, so every
 * query here runs between those two calls.
 */
package net.lorbenor.crmAdd;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import net.lorbenor.crmAct1.EditVisitRecord;
import net.dalveria.app.AppConfig;
import net.dalveria.basAct.AttachmentDialog;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;
import net.dalveria.common.CrmLabels;
import net.dalveria.db.DbHelper;
import net.dalveria.db.DbQuery;
import net.dalveria.service.SyncService;
import net.dalveria.sync.CommitLog;
import net.dalveria.sync.CommitRecord;
import net.dalveria.util.MediaUtils;

public class CusVisitListAct extends BaseActivity {
	/**
	 * The adapter, the loader and the menu handler all share the items list, so a list position is
	 * also an index into items.
	 */
	VisitAdapter adapter = new VisitAdapter();
	ArrayList<VisitItem> items = new ArrayList<VisitItem>();
	DbHelper db = new DbHelper(this);
	TextView emptyView;

	/**
	 * recordId is the row's ID0 in the table for its type (SY_SySMS, CRM_CusVisit, SY_CallTelLog
	 * or CRM_Customer_AT), and contactId is the ID0 of the SY_CusContact row that lists it.
	 */
	class VisitItem {
		long recordId;
		long contactId;
		int type;// 2-短信 6-拜访 7-通话记录 8-图片 9-录音
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cus_visit_list_act);
		// The database must be open before initListView and onResume start running queries.
		db.open();
		Button p = (Button) findViewById(R.id.addjl);
		p.setOnClickListener(new AddRecordClickListener(this));
		// INVISIBLE hides the add button but keeps its space in the layout, and disabling it also
		// blocks clicks.
		if (!AppConfig.canEdit()) {
			p.setVisibility(View.INVISIBLE);
			p.setEnabled(false);
		}

		emptyView = (TextView) findViewById(R.id.tsview);
		emptyView.setVisibility(View.INVISIBLE);
		initListView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so changes made in a screen started from here show
		// up on return.
		loadItems();
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	void loadItems() {
		// removeAll(items) empties the list in place, because the adapter reads this same list
		// object.
		items.removeAll(items);
		// getExtras() must not be null; if the CusID extra is missing, the id falls back to 0.
		Long cusId = getIntent().getExtras().getLong("CusID", 0);
		DbQuery que = new DbQuery("select  [type0],[rs_id],[ID0],[msg] from SY_CusContact where cus_id=? order by date_time desc", true);
		que.addParam(cusId);
		Cursor r = db.query(que);
		while (r.moveToNext()) {
			VisitItem item = new VisitItem();
			// The column indexes follow the select order (0 type0, 1 rs_id, 2 ID0), so recordId
			// comes from rs_id and contactId from the contact row's own ID0.
			item.recordId = r.getLong(1);
			item.type = r.getInt(0);
			item.contactId = r.getLong(2);
			items.add(item);
			if (item.type == 6) {
				// attachments of a visit are listed right after it
				DbQuery que1 = new DbQuery("select [ID0],[file_path]  from CRM_Customer_AT where rs_id=?", true);
				que1.addParam(item.recordId);
				Cursor r1 = db.query(que1);
				while (r1.moveToNext()) {
					VisitItem item3 = new VisitItem();
					item3.recordId = r1.getLong(0);
					// The check is case-sensitive and looks anywhere in the path: "/a/b.3gp"
					// becomes type 9 (audio), while "/a/b.jpg" or "/a/b.3GP" becomes type 8
					// (image).
					if (r1.getString(1).contains(".3gp")) {
						item3.type = 9;
					} else
						item3.type = 8;
					// Attachments have no SY_CusContact row, so contactId stays 0.
					item3.contactId = 0;
					items.add(item3);
				}
				r1.close();
			}
		}
		r.close();
	}

	void initListView() {
		ListView p = (ListView) findViewById(R.id.listview);
		p.setAdapter(adapter);
		p.setOnItemClickListener(new VisitItemClickListener(this));
		p.setOnCreateContextMenuListener(new VisitContextMenuListener(this));

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position indexes items directly, because adapter positions and list indexes are the
		// same.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int index = info.position;
		// Menu item id 0 opens the entry, and any other id deletes it.
		if (item.getItemId() == 0) {
			openItem(index);
		} else {
			VisitItem visitItem = items.get(index);
			DbQuery que;
			switch (visitItem.type) {
			case 2:
				// The SMS row is deleted by recordId and its contact row by contactId; the commit
				// records only recordId.
				que = new DbQuery("delete from SY_SySMS where ID0=?", true);
				que.addParam(visitItem.recordId);
				db.execute(que);
				que = new DbQuery("delete from SY_CusContact where ID0=?", true);
				que.addParam(visitItem.contactId);
				db.execute(que);

				CommitRecord commit_record6 = new CommitRecord();
				commit_record6.recordId = visitItem.recordId;
				commit_record6.commitTime = new Date();
				commit_record6.recordType = "SMS";
				CommitLog.save(db, commit_record6, false);
				SyncService.requestSync();
				break;
			case 6:
				// Deleting a visit also deletes every attachment whose rs_id equals the visit id,
				// yet only one "CusVisit" commit is saved for all of them.
				que = new DbQuery("delete from CRM_CusVisit where ID0=?", true);
				que.addParam(visitItem.recordId);
				db.execute(que);
				que = new DbQuery("delete from SY_CusContact where ID0=?", true);
				que.addParam(visitItem.contactId);
				db.execute(que);
				que = new DbQuery("delete from CRM_Customer_AT where rs_id=?", true);
				que.addParam(visitItem.recordId);
				db.execute(que);

				CommitRecord commit_record4 = new CommitRecord();
				commit_record4.recordId = visitItem.recordId;
				commit_record4.commitTime = new Date();
				commit_record4.recordType = "CusVisit";
				CommitLog.save(db, commit_record4, false);
				SyncService.requestSync();
				break;
			case 9:
			case 8:
				// An attachment delete removes only its own CRM_Customer_AT row.
				que = new DbQuery("delete from CRM_Customer_AT where ID0=?", true);
				que.addParam(visitItem.recordId);
				db.execute(que);
				CommitRecord commit_record8 = new CommitRecord();
				commit_record8.recordId = visitItem.recordId;
				commit_record8.commitTime = new Date();
				commit_record8.recordType = "cus_at";
				CommitLog.save(db, commit_record8, false);
				SyncService.requestSync();
				break;
			case 7:
				que = new DbQuery("delete from SY_CallTelLog where ID0=?", true);
				que.addParam(visitItem.recordId);
				db.execute(que);
				que = new DbQuery("delete from SY_CusContact where ID0=?", true);
				que.addParam(visitItem.contactId);
				db.execute(que);
				CommitRecord commit_record1 = new CommitRecord();
				commit_record1.recordId = visitItem.recordId;
				commit_record1.commitTime = new Date();
				commit_record1.recordType = "calllog";
				CommitLog.save(db, commit_record1, false);
				SyncService.requestSync();
				break;
			}

		}
		// The list is reloaded after either action, so positions taken before a delete no longer
		// match items.
		loadItems();
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Type 2 (SMS) matches no case, so opening an SMS does nothing.
	 */
	void openItem(int index) {
		VisitItem item = items.get(index);
		Intent intent;
		DbQuery que1;
		Cursor r1;
		switch (item.type) {
		case 7:
			// An AttachmentDialog is created for each matching row; ID0 lookups normally return
			// one row.
			DbQuery que = new DbQuery("select [fileName] from SY_CallTelLog where ID0=?", true);
			que.addParam(item.recordId);
			Cursor r = db.query(que);
			while (r.moveToNext()) {
				String fileName = r.getString(0);
				new AttachmentDialog(this, fileName, Long.valueOf(item.recordId));
			}
			r.close();
			break;
		case 6:
			intent = new Intent();
			// The visit editor gets the visit's record id under the key "id0".
			intent.putExtra("id0", item.recordId);
			intent.setClass(CusVisitListAct.this, EditVisitRecord.class);
			startActivity(intent);
			break;
		case 8:
			que1 = new DbQuery("select [file_path] from CRM_Customer_AT where ID0=?", true);
			que1.addParam(item.recordId);
			r1 = db.query(que1);
			while (r1.moveToNext()) {
				String path = r1.getString(0);
				// The last argument passes the item type (8 image, 9 audio) to the dialog.
				new AttachmentDialog(this, path, Long.valueOf(item.recordId), 8);
			}
			r1.close();
			break;
		case 9:
			que1 = new DbQuery("select [file_path] from CRM_Customer_AT where ID0=?", true);
			que1.addParam(item.recordId);
			r1 = db.query(que1);
			while (r1.moveToNext()) {
				String path = r1.getString(0);
				new AttachmentDialog(this, path, Long.valueOf(item.recordId), 9);
			}
			r1.close();
			break;
		}
	}

	/**
	 * getItem and getItemId both just return the position; rows are built straight from items.
	 */
	private class VisitAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int p) {
			return p;
		}

		@Override
		public long getItemId(int p) {
			return p;
		}

		@Override
		public View getView(int p, View cView, ViewGroup parent) {
			VisitItem item = items.get(p);
			DbQuery que;
			Cursor r;
			switch (item.type) {
			case 2:
				LayoutInflater inflater = LayoutInflater.from(CusVisitListAct.this);
				cView = inflater.inflate(R.layout.visitview1, null);
				que = new DbQuery("select [sendTime],[cont] from SY_SySMS where ID0=?", true);
				que.addParam(item.recordId);
				r = db.query(que);
				while (r.moveToNext()) {
					TextView tv1 = (TextView) cView.findViewById(R.id.textview1);
					TextView tv2 = (TextView) cView.findViewById(R.id.dateTextview);
					ImageView imgview = (ImageView) cView.findViewById(R.id.imgview);
					// substring(5, 16) needs at least 16 characters; for a "yyyy-MM-dd HH:mm:ss"
					// value it keeps "MM-dd HH:mm", and a shorter string throws.
					tv2.setText(r.getString(0).substring(5, 16));
					tv1.setText(r.getString(1));
					imgview.setImageDrawable(getResources().getDrawable(R.drawable.visiticon2));
				}
				r.close();
				break;
			case 6:
				LayoutInflater inflater1 = LayoutInflater.from(CusVisitListAct.this);
				cView = inflater1.inflate(R.layout.visitview1, null);
				que = new DbQuery("select [order_time],[desc0],[order_type],[result0] from CRM_CusVisit where ID0=?", true);
				que.addParam(item.recordId);
				r = db.query(que);
				while (r.moveToNext()) {
					TextView tv1 = (TextView) cView.findViewById(R.id.textview1);
					TextView tv2 = (TextView) cView.findViewById(R.id.dateTextview);
					ImageView imgview = (ImageView) cView.findViewById(R.id.imgview);
					tv2.setText(r.getString(0).substring(5, 16));
					String ms = "";
					// The order type and visit result are stored as ints, and CrmLabels maps them
					// to text; each line ends in a newline before the description.
					ms += ("预约类型: " + CrmLabels.orderTypeName(r.getInt(2)) + "\n");
					ms += ("拜访结果: " + CrmLabels.visitResultName(r.getInt(3)) + "\n");
					// The "&预约详情:" marker is removed from the stored description before it is
					// shown.
					ms += r.getString(1).replace("&预约详情:", "");
					tv1.setText(ms);
					imgview.setImageDrawable(getResources().getDrawable(R.drawable.visiticon1));
				}
				r.close();
				break;
			case 8:
				LayoutInflater inflater2 = LayoutInflater.from(CusVisitListAct.this);
				cView = inflater2.inflate(R.layout.visitview2, null);
				// The padding values are in pixels.
				cView.setPadding(10, 10, 10, 10);
				ImageView imageView = (ImageView) cView.findViewById(R.id.imageview1);
				DbQuery que1 = new DbQuery("select [file_path] from CRM_Customer_AT where ID0=?", true);
				que1.addParam(item.recordId);
				Cursor r1 = db.query(que1);
				while (r1.moveToNext()) {
					File ff = new File(r1.getString(0));
					// If the file is missing on the device, the launcher icon is shown in place of
					// the image.
					if (ff.exists())
						imageView.setImageBitmap(MediaUtils.loadBitmap((r1.getString(0))));
					else {
						imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
					}
				}
				r1.close();
				break;
			case 9:
				LayoutInflater inflater3 = LayoutInflater.from(CusVisitListAct.this);
				// Audio rows use a fixed layout and run no query.
				cView = inflater3.inflate(R.layout.visitview3, null);
				break;
			case 7:
				LayoutInflater inflater4 = LayoutInflater.from(CusVisitListAct.this);
				cView = inflater4.inflate(R.layout.visitview4, null);
				que = new DbQuery("select [b_time],[len],[in_out] from SY_CallTelLog where ID0=?", true);
				que.addParam(item.recordId);
				r = db.query(que);
				while (r.moveToNext()) {
					TextView tv1 = (TextView) cView.findViewById(R.id.textview1);
					TextView tv2 = (TextView) cView.findViewById(R.id.mydateview);
					// len is read as a string and parsed, so a non-numeric value throws
					// NumberFormatException; in_out is turned into a direction label by CrmLabels.
					tv1.setText(MediaUtils.formatDuration(Integer.parseInt(r.getString(1))) + " " + CrmLabels.callDirectionName(r.getInt(2)));
					tv2.setText(r.getString(0).substring(5, 16));
				}
				r.close();
				break;
			}
			return cView;
		}
	}

}
