/*
 * Shows an appointment-visit reminder for one call record. onCreate loads the record by the
 * intent's "id" and falls back to a CusVisit schedule id if the direct load fails. It then fetches
 * the customer's name and note, and binds the snooze spinner, a five-row detail list and the
 * action button listeners. VisitDetailAdapter reads the visit and customerName fields filled in
 * here, so the list is attached only after loading has succeeded.
 */
package net.lorbenor.crmPushView;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.dao.CallRecord;
import net.dalveria.dao.CallRecordLoader;
import net.dalveria.dao.CustomerDao;
import net.dalveria.format.BooleanFormatter;
import net.dalveria.schedule.ScheduleIdResolver;
import net.dalveria.util.DateUtil;
import net.dalveria.util.ToastUtil;

public class VisitActivity extends Activity {
	/**
	 * Set in onCreate. If it is still null after both attempts, the activity returns before the
	 * adapter is created, so getView can read its fields directly.
	 */
	CallRecord visit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visti_popview);
		final TextView text1 = (TextView) findViewById(R.id.textView1);
		text1.setText("预约拜访提醒");

		Button fjbtn = (Button) findViewById(R.id.fjbutton);
		fjbtn.setOnClickListener(new VisitFjClickListener(VisitActivity.this));
		
		final Button backbtn = (Button) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new VisitBackClickListener(this));
		
		// Seven snooze choices; the save listener is handed the spinner and interprets the
		// selected index.
		final String[] mItems = { "不在提醒", "五分钟后再提醒", "十五分钟后再提醒", "三十分钟后再提醒", "一小时后再提醒", "三小时后再提醒", "一天后提再醒" };
		Spinner mySpinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(VisitActivity.this, android.R.layout.simple_spinner_item, mItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter);

		// Read under "id", the key MediationAct uses when forwarding tag 1.
		long vid = getIntent().getExtras().getLong("id");
		DbHelper2 db = new DbHelper2(VisitActivity.this);
		db.open();
		visit = CallRecordLoader.load(db, vid);
		// When the id is not found directly, it is resolved as a CusVisit schedule id. A result of
		// 0, or no visit under it, means the visit was deleted, so the screen toasts and closes
		// before any rows are built.
		if (visit == null) {
			long nid = ScheduleIdResolver.resolve("CusVisit", vid);
			if(nid!=0L){
				visit = CallRecordLoader.load(db, nid);
			}
			if (visit == null) {
				db.close();
				ToastUtil.showToast("该拜访已删除", VisitActivity.this);
				finish();
				return;
			}
			// The name and note come from two separate getById calls. An exception keeps the ""
			// defaults for whatever was not yet assigned, so the name can be set while the note is
			// not.
			try {
				customerName = CustomerDao.getById(db, visit.customerId).name;
				note = CustomerDao.getById(db, visit.customerId).note;
			} catch (Exception ex) {
			}
			// The connection is closed on every path out of loading, including the early return
			// above.
			db.close();
		} else {
			try {
				customerName = CustomerDao.getById(db, visit.customerId).name;
				note = CustomerDao.getById(db, visit.customerId).note;
			} catch (Exception ex) {
			}
			db.close();
		}

		Button fjBtn = (Button) findViewById(R.id.fjBtn);
		fjBtn.setVisibility(View.VISIBLE);
		fjBtn.setOnClickListener(new VisitFjBtnClickListener(VisitActivity.this));

		BaseAdapter myAdapter = new VisitDetailAdapter();
		final ListView cornerListView = (ListView) findViewById(R.id.cornerListView1);
		cornerListView.setAdapter(myAdapter);
		final Button saveBtn = (Button) findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(new VisitSaveClickListener(VisitActivity.this, mySpinner));

		final Button msbntBtn = (Button) findViewById(R.id.smsbtn1);
		final Button callbntBtn = (Button) findViewById(R.id.callbtn1);
		final Button curdetalsbtn = (Button) findViewById(R.id.curdetalsbtn);
		msbntBtn.setOnClickListener(new VisitSmsClickListener(this));
		callbntBtn.setOnClickListener(new VisitCallClickListener(VisitActivity.this));
		curdetalsbtn.setOnClickListener(new VisitDetailsClickListener(this));
	}

	 
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Field initializers run before onCreate, so these "" values are what the list shows when the
	 * customer lookup fails.
	 */
	String customerName = "";
	String note = "";

	public class VisitDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return 5;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(VisitActivity.this).inflate(R.layout.show_day_detils_item, null);
			}
			TextView mtext1 = (TextView) view.findViewById(R.id.mytext1);
			TextView mtext2 = (TextView) view.findViewById(R.id.mytext2);
			switch (position) {
			case 0:
				mtext1.setText("客户姓名:");
				mtext2.setText(customerName);
				break;
			case 1:
				mtext1.setText("拜访结果:");
				mtext2.setText(BooleanFormatter.visitResultText(visit.result));
				break;
			case 2:
				mtext1.setText("拜访详情:");
				// Removes every occurrence of the literal marker "&预约详情:" from the details text
				// before it is displayed.
				mtext2.setText(visit.details.replace("&预约详情:", ""));
				break;
			case 3:
				mtext1.setText("预约时间:");
				// The appointment time is shown through DateUtil.formatDate, so it uses the same
				// format as the other reminder screens.
				mtext2.setText(DateUtil.formatDate(visit.appointmentTime));
				break;
			case 4:
				mtext1.setText("预约类型:");
				mtext2.setText(BooleanFormatter.appointmentTypeText(visit.appointmentType));
				break;
			}
			return view;
		}

	}

}
