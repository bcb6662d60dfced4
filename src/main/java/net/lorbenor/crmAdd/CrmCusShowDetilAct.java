/*
 * Shows one customer's details from the local database and applies edits and deletion.
 * loadCustomer reads the id from the intent, falling back to ScheduleIdResolver when no row
 * matches. onCreate finishes early if loading fails, so initViews and the adapter can assume a
 * loaded customer. Row taps open editors whose results return through onActivityResult. It writes
 * the edited field, saves the customer with syncFlag 2, and mirrors name, mobile, tel or address
 * changes into the phone's contacts provider. deleteCustomer removes the customer and related rows
 * from six tables, after logging the batch through SyncHelper.
 */
package net.lorbenor.crmAdd;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import net.dalveria.a.BooleanFormatter;
import net.dalveria.a.PinyinUtil;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.c.SqlQuery;
import net.dalveria.e.AppUtils;
import net.dalveria.e.ScheduleIdResolver;
import net.dalveria.g.SyncDataLog;
import net.dalveria.g.SyncHelper;
import net.dalveria.h.Customer;
import net.dalveria.h.CustomerDao;
import net.dalveria.j.DateUtil;
import net.dalveria.j.ToastUtil;

/**
 * 显示联系人详细信息
 * 
 */
public class CrmCusShowDetilAct extends BaseActivity {
	ListView infoList;
	CusInfoAdapter infoAdapter;
	Customer customer;
	/**
	 * This can be replaced by a resolved id in loadCustomer; deleteCustomer uses whichever value
	 * is current.
	 */
	private long customerId;
	TextView  phoneText,nameText;
	RelativeLayout phoneLayout,smsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.show_cus_info);
		// A null return means no customer was found; finishing before initViews keeps views from
		// reading a null customer.
		String ret=this.loadCustomer();
		if(ret == null){
			this.finish();
			return;
		}
		this.initViews();
	}

	@Override
	public void back(View v) {
		this.finish();
	}

	void initViews() {
		infoList = (ListView) this.findViewById(R.id.lvInfo);
		// getView reads the outer customer field, not the adapter's own copy, so rows reflect a
		// customer reassigned by loadCustomer.
		infoAdapter = new CusInfoAdapter(this, customer);
		infoList.setAdapter(infoAdapter);
		phoneText= (TextView) findViewById(R.id.tvCusPhone);
		nameText =( TextView) findViewById(R.id.tvCusName);
		nameText.setText(customer.name);
		phoneText.setText(customer.mobile);
		phoneLayout=(RelativeLayout) findViewById(R.id.rlPhone);
		smsLayout=(RelativeLayout) findViewById(R.id.rlSms);
		phoneLayout.setOnClickListener(new PhoneClickListener(this));
		smsLayout.setOnClickListener(new SmsClickListener(this));
		//加载listview事件
		infoList.setOnItemClickListener(new InfoItemClickListener(this));
		findViewById(R.id.tvDelete).setOnClickListener(new DeleteClickListener(this));
	}
	class CusInfoAdapter extends BaseAdapter {
		LayoutInflater inflater;
		/**
		 * When false, getCount drops 5 rows for the social section or 13 for the notes section.
		 */
		public boolean showSocialFields = true;
		public boolean showNotesFields = true;
		Customer customer;
		TextView keyText, valueText;
		ImageView iconView;

		public CusInfoAdapter(Context context, Customer customer) {
			this.customer = customer;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Example: 20 rows, 15 with social hidden, 7 with notes hidden, and 2 with both
			// hidden.
			int size = 20;
			if (!showSocialFields)
				size -= 5;
			if (!showNotesFields)
				size -= 13;
			return size;
		}


		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View arg1, ViewGroup arg2) {
			System.out.println(index);
			View v = null;
			// Uses the header layout for index 0 and for the second header: index 6, or index 1
			// when the social rows are hidden, because index 1 then maps to position 6.
			if (index == 0 || (index == 6 && showSocialFields)||(index == 1&&!showSocialFields))
				v = inflater.inflate(R.layout.cus_info_listitem_2, null);
			else
				v = inflater.inflate(R.layout.cus_info_listitem, null);
			// These holder fields are overwritten on every call, so they only ever refer to the
			// most recently built row.
			keyText = (TextView) v.findViewById(R.id.tvKey);
			valueText = (TextView) v.findViewById(R.id.tvValue);
			iconView = (ImageView) v.findViewById(R.id.imageView1);
			int pos = index;
			// With the social rows hidden, every index after 0 shifts by 5, skipping positions 1
			// to 5.
			if (!showSocialFields) {
				if (pos > 0)
					pos += 5;
			}
			switch (pos) {
			case 0:
				keyText.setText("");

				if (showSocialFields)
					iconView.setImageResource(R.drawable.cus_info_edit_botton);
				else
					iconView.setImageResource(R.drawable.cus_info_edit_top);

				break;
			case 1:
				keyText.setText("");
				valueText.setText(CrmCusShowDetilAct.this.customer.name);
				break;

			case 2:
				keyText.setText("");
				valueText.setText(CrmCusShowDetilAct.this.customer.alias);
				break;

			case 3:
				keyText.setText("");
				valueText.setText(BooleanFormatter.cusTypeText(CrmCusShowDetilAct.this.customer.cusType));
				break;

			case 4:
				keyText.setText("");
				// Keeps the first 10 characters of the formatted date-time; the formatted string
				// must be at least that long.
				valueText.setText(DateUtil.formatDateTime(CrmCusShowDetilAct.this.customer.birthday)
						.substring(0, 10));
				break;
			case 5:
				keyText.setText("");
				valueText.setText(CrmCusShowDetilAct.this.customer.mobile);
				break;

			case 6:
				keyText.setText("");
					if (showNotesFields)
						iconView.setImageResource(R.drawable.cus_info_edit_botton);
					else
						iconView.setImageResource(R.drawable.cus_info_edit_top);

				break;
			case 7:
				keyText.setText("");
				valueText.setText(CrmCusShowDetilAct.this.customer.tel);
				break;
			case 8:
				keyText.setText("");
				valueText.setText(CrmCusShowDetilAct.this.customer.address);
				break;

			case 9:
				keyText.setText("");
				valueText.setText(CrmCusShowDetilAct.this.customer.cusSource);
				break;
			case 10:
				keyText.setText("");
				valueText.setText(CrmCusShowDetilAct.this.customer.bizSource);
				break;
			case 11:
				keyText.setText("");
				valueText.setText(BooleanFormatter.hobbyText(CrmCusShowDetilAct.this.customer.hobby) + "");
				break;

			case 12:
				keyText.setText("QQ");
				valueText.setText(CrmCusShowDetilAct.this.customer.qq);
				break;
			case 13:
				keyText.setText("Email");
				valueText.setText(CrmCusShowDetilAct.this.customer.email);
				break;

			case 14:
				keyText.setText("");
				valueText.setText(CrmCusShowDetilAct.this.customer.fax);
				break;
			case 15:
				keyText.setText("");
				valueText.setText(CrmCusShowDetilAct.this.customer.company);
				break;
			case 16:
				keyText.setText("");
				// Region and business direction share one row, joined by a space.
				valueText.setText(CrmCusShowDetilAct.this.customer.region+" "+CrmCusShowDetilAct.this.customer.bizDirection);
				break;
			case 17:
				keyText.setText("");
				valueText.setText(DateUtil.formatDateTime(CrmCusShowDetilAct.this.customer.firstFollowDate)
						.substring(0, 10));
				break;
			case 18:
				keyText.setText("");
				valueText.setText(BooleanFormatter.reinsureIntentText(CrmCusShowDetilAct.this.customer.reinsureIntent));
				break;
			case 19:
				keyText.setText("");
				valueText.setText(BooleanFormatter.transferModeText(CrmCusShowDetilAct.this.customer.transferMode));
				break;
			}
			return v;
		}
	}

	/**
	 * Name, mobile, tel and address as they were before the edit; these are used as selection
	 * arguments to find the matching contacts entries.
	 */
	String[] originalValues = new String[4];
	/**
	 * Picks the contacts update to run: 1 name, 2 mobile, 3 tel, 4 address; -1 runs none.
	 */
	int verify = -1;

	//修改客户信息后的回调
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Only result code 1 is applied; any other code leaves the customer and database
		// untouched.
		if (resCode != 1)
			return;
		String value = data.getStringExtra("value");
		// The snapshot must be taken before the switch overwrites these fields.
		originalValues[0] = this.customer.name;
		originalValues[1] = this.customer.mobile;
		originalValues[2] = this.customer.tel;
		originalValues[3] = this.customer.address;
		verify = -1;
		switch (reqCode) {
			case 0:
			this.customer.name = value;
			this.customer.namePinyin = PinyinUtil
					.toPinyin(this.customer.name);
			verify = 1;
			break;
			case 1:
			this.customer.alias = value;
			break;
			case 2:
			// Pickers return a 0-based index, stored as index+1; for example, 0 becomes cusType 1.
			this.customer.cusType = Integer.parseInt(value) + 1;
			break;
			case 3:
			// The value carries epoch milliseconds as text.
			this.customer.birthday = new Date(Long.parseLong(value));
			break;
			case 4:
			this.customer.mobile = value;
			verify = 2;
			break;
			case 5:
			this.customer.tel = value;
			verify = 3;
			break;
			case 6:
			this.customer.address = value;
				verify = 4;
			break;
			case 7:
			this.customer.cusSource = value;
			break;
			case 8:
			try {
				// If reading the "text" extra throws, the plain value is stored instead.
				this.customer.bizSource = data.getStringExtra("text");
			} catch (Exception e) {
				this.customer.bizSource = value;
			}
			break;
			
			case 9:
				// Picker indices 0 to 4 map to hobby 1 to 5, and indices 5, 6 and 7 map to 7, 9
				// and 10; other indices leave hobby unchanged.
				switch (Integer.parseInt(value) + 1) {
				case 1:
					this.customer.hobby = 1;
					break;
				case 2:
					this.customer.hobby = 2;
					break;
				case 3:
					this.customer.hobby = 3;
					break;
				case 4:
					this.customer.hobby = 4;
					break;
				case 5:
					this.customer.hobby = 5;
					break;
				case 6:
					this.customer.hobby = 7;
					break;
				case 7:
					this.customer.hobby = 9;
					break;
				case 8:
					this.customer.hobby = 10;
					break;
				}
			break;
			case 10:
			this.customer.qq = value;
			break;
			case 11:
			this.customer.email = value;
			break;
			case 12:
			this.customer.fax = value;
			break;
			case 13:
			this.customer.company = value;
			break;
			case 16:
			// Request codes 14 and 15 have no case here, so those results change no field but
			// still trigger the save below.
			this.customer.reinsureIntent = Integer.parseInt(value) + 1;
			break;
		}
		//刷新视图
		if(reqCode==100){
			loadCustomer();
		}else{
			DbHelper2 db = new DbHelper2(this);
			db.open();
			// The flag is set before saving so the saved row carries it.
			this.customer.syncFlag = 2;
			CustomerDao.save(db, this.customer);
			db.close();
			phoneText.setText(this.customer.mobile);
			nameText.setText(this.customer.name);
			switch (verify) {
				case 1:
					//更新手机通讯录
					ContentResolver cr = this.getContentResolver();
					ContentValues values = new ContentValues();
					values.put("display_name",this.customer.name);
					// Renames raw contacts whose primary or alternative display name equals the
					// old name.
					cr.update(
							ContactsContract.RawContacts.CONTENT_URI,
							values,
							"display_name=? or display_name_alt=?",
							new String[] { String.valueOf(originalValues[0]),
									String.valueOf(originalValues[0]) });
					break;
				case 2:
					cr = this.getContentResolver();
					values = new ContentValues();
					values.put("data1",this.customer.mobile);
					// Only the stored side has spaces and hyphens stripped, so a stored "12 34-5"
					// matches an old value of "12345".
					cr.update(ContactsContract.Data.CONTENT_URI, values,
							"REPLACE(REPLACE(data1, ' ', ''), '-', '')=?",
							new String[] { String.valueOf(originalValues[1]) });
						break;
				case 3:
					cr = this.getContentResolver();
					values = new ContentValues();
					values.put("data1",this.customer.tel);
					cr.update(ContactsContract.Data.CONTENT_URI, values,
							"REPLACE(REPLACE(data1, ' ', ''), '-', '')=?",
							new String[] { String.valueOf(originalValues[2]) });
					break;
				case 4:
					cr = this.getContentResolver();
					values = new ContentValues();
					values.put("data1", this.customer.address);
					// The address update uses the same stripped data1 match as the phone numbers.
					cr.update(ContactsContract.Data.CONTENT_URI, values,
							"REPLACE(REPLACE(data1, ' ', ''), '-', '')=?",
							new String[] { String.valueOf(originalValues[3]) });
					break;
			}
		}
		// Redraws the rows from the current customer fields.
		this.infoAdapter.notifyDataSetChanged();
    	AppUtils.notifyCustomerChanged();
	}
	/*------------------------------------------------------------------
	 * 删除这个联系人
	 */
	void deleteCustomer() {
		DbHelper2 db = new DbHelper2(this);
		db.open();
		long cusId = this.customerId;
		ArrayList<SqlQuery> queries = new ArrayList<SqlQuery>();
		// The id is concatenated into each statement; every table except SY_CallTelLog is keyed on
		// cus_id, and SY_CallTelLog uses tgID.
		SqlQuery delquery = new SqlQuery(
				"delete from CRM_Customer where ID0="
						+ cusId, true);
		SqlQuery delfllowup = new SqlQuery(
				"delete from CRM_CusVisit where cus_id="
						+ cusId, true);
		SqlQuery delcontact = new SqlQuery(
				"delete from SY_CusContact where cus_id="
						+ cusId, true);
		SqlQuery delinsure = new SqlQuery(
				"delete from CRM_Insurance where cus_id="
						+ cusId, true);
		SqlQuery delcalllog = new SqlQuery(
				"delete from SY_CallTelLog where tgID="
						+ cusId, true);
		SqlQuery deltel = new SqlQuery(
				"delete from SY_SySMS where cus_id=" + cusId, true);
		queries.add(delquery);
		queries.add(delfllowup);
		queries.add(delcontact);
		queries.add(delinsure);
		queries.add(delcalllog);
		queries.add(deltel);
		SyncDataLog log = new SyncDataLog();
		log.dataId = cusId;
		log.logTime = new Date();
		log.note = "";
		// The log entry is recorded with the same query list before executeAll runs it.
		SyncHelper.addLog(db, log, queries, false);
		db.executeAll(queries);
		db.close();
		AppUtils.notifyCustomerDeleted();
		
	}

	/*------------------------------------------------------------------
	 * 加载联系人
	 */
	String loadCustomer() {
		// The id comes from the intent extras, defaulting to 0 when absent.
		customerId = this.getIntent().getExtras().getLong("", 0);
		DbHelper2 db = new DbHelper2(this);
		db.open();
		customer = null;
		customer = CustomerDao.load(db, customerId);
		if (customer == null) {
			try {
				long newId = ScheduleIdResolver.resolveId("",
						customerId);
				// A resolved id of 0 means the customer was deleted; the user gets a toast and
				// onCreate finishes.
				if (newId == 0) {
					ToastUtil.show("该用户已删除", this);
					db.close();
					return null;
				}
				customer = CustomerDao.load(db, newId);
				customerId = newId;
			} catch (Exception e) {
				// Any exception during resolution also yields null, so onCreate finishes.
				return null;
			}
		}
		db.close();
		// onCreate only checks this against null; the text itself is not used.
		return "1";
	}
}
