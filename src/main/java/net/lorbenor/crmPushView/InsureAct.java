/*
 * Shows policy reminders for CRM_Insurance rows whose InsDate month and day match one or two
 * target dates and whose last_fee_date is not before today. onCreate reads the same two "remind"
 * day-offset settings as the birthday screen and computes each target date from today.
 * queryInsurances appends the matches for each target date to insurances, and today's date is used
 * when neither offset is set. An empty result finishes the activity. Otherwise it wires the snooze
 * spinner, a nine-row detail list for the record at selectedPosition, and the button listeners.
 */
package net.lorbenor.crmPushView;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.uiUtil.CornerListView;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.dao.CustomerDao;
import net.dalveria.util.DateUtil;
import net.dalveria.util.ToastUtil;

public class InsureAct extends Activity {
	/**
	 * Filled only during onCreate; each queryInsurances call appends its matches to those already
	 * collected.
	 */
	List<InsuranceRecord> insurances=new ArrayList<InsuranceRecord>();
	InsuranceDetailAdapter adapter;
 
 
	@Override
	protected void onCreate(Bundle savedInstanceState){
 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ins_popview);
		final TextView text1=(TextView)findViewById(R.id.textview01);
		text1.setText("保单提醒");
		
		Button fjbtn=(Button)findViewById(R.id.fjbutton);
		fjbtn.setOnClickListener(new InsureFjClickListener(InsureAct.this));
		
		final Button btn_next=(Button) findViewById(R.id.btn_Next);
		final Button btn_befor=(Button) findViewById(R.id.btn_Befor);
		btn_befor.setOnClickListener(new InsurePrevClickListener(InsureAct.this,btn_befor, btn_next));
		btn_next.setOnClickListener(new InsureNextClickListener(InsureAct.this,btn_befor, btn_next));
		final Button msbntBtn=(Button) findViewById(R.id.smsbtn1);
		final Button callbntBtn=(Button) findViewById(R.id.callbtn1);
		final Button curdetalsbtn=(Button) findViewById(R.id.curdetalsbtn);
		msbntBtn.setOnClickListener(new InsureSmsClickListener(this));
		callbntBtn.setOnClickListener(new InsureCallClickListener(InsureAct.this));
		curdetalsbtn.setOnClickListener(new InsureDetailsClickListener(this));
		
		// Remains true only when no offset produced a query, which selects today's month and day
		// in the last block.
		boolean nd=true;
		// Each offset block adds its offset to now, reads the month and day, then resets to now so
		// the second offset is not stacked on the first. With offsets 2 and 5 on the 20th, the
		// target days are the 22nd and the 25th.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		DbHelper2 db=new DbHelper2(InsureAct.this);
		db.open();
		
		String BirPolicyDay1=ToastUtil.getSetting("remind", "BirPolicyDay1", db);
		String BirPolicyDay2=ToastUtil.getSetting("remind", "BirPolicyDay2", db);
		// An empty setting means the offset is unused. The year of the target date is not needed
		// because matching ignores it.
		if(BirPolicyDay1.length()>0){
			calendar.add(Calendar.DATE, Integer.parseInt(BirPolicyDay1));
			int month = calendar.get(Calendar.MONTH) + 1;//从0开始 计算技术的时候需要加一
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.setTime(new Date());//再设置回去
			nd=false;
			queryInsurances(month, day,db);
		}
		// Equal offsets would query the same date twice and add each policy twice, so the second
		// is skipped.
		if(BirPolicyDay2.length()>0&&BirPolicyDay1.equals(BirPolicyDay2)==false){
			calendar.add(Calendar.DATE, Integer.parseInt(BirPolicyDay2));
			int month = calendar.get(Calendar.MONTH) + 1;//从0开始 计算技术的时候需要加一
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.setTime(new Date());//再设置回去
			nd=false;
			queryInsurances(month, day,db);
		}
		if(nd){
			int month = calendar.get(Calendar.MONTH) + 1;//从0开始 计算技术的时候需要加一
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			queryInsurances(month, day,db);
		}
		
		
		// Closed only after every query, because queryInsurances also uses this connection for its
		// CustomerDao lookups.
		db.close();
		// With no policies the activity finishes before the adapter exists, so the adapter never
		// sees an empty list.
		if(insurances.size()==0)
			finish();
		else{
			// One policy leaves nothing to navigate, so the previous and next buttons are hidden.
			if(insurances.size()==1){
				 btn_befor.setVisibility(View.INVISIBLE);
				 btn_next.setVisibility(View.INVISIBLE);
			}
		
			// The seven snooze options reach the save listener through the spinner, which reads
			// the chosen index.
			final String[]  mItems={"不在提醒","五分钟后再提醒","十五分钟后再提醒","三十分钟后再提醒","一小时后再提醒","三小时后再提醒","一天后提再醒"};
	        Spinner mySpinner=(Spinner)findViewById(R.id.spinner1);
	        ArrayAdapter<String> adapter=new ArrayAdapter<String>(InsureAct.this, android.R.layout.simple_spinner_item, mItems);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        mySpinner.setAdapter(adapter);
	        
	     
	        this.adapter=new InsuranceDetailAdapter();
	        final CornerListView cornerListView = (CornerListView) findViewById(R.id.cornerListView1);
			cornerListView.setAdapter(this.adapter);
				final Button savebtn=(Button)findViewById(R.id.savebtn);
				final Button clearbtn=(Button)findViewById(R.id.clearbtn);
				savebtn.setOnClickListener(new InsureSaveClickListener(InsureAct.this, mySpinner));
				clearbtn.setOnClickListener(new InsureClearClickListener(InsureAct.this));
		}
	}

	 
	/*查询保单信息*/
	private void queryInsurances(int month, int day,DbHelper2 db){
		 
		// The time is truncated to midnight of today, formatted with DateUtil and compared in SQL
		// against last_fee_date, so a policy is shown only if that column is not before the
		// formatted string.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		String date=DateUtil.formatDate(calendar.getTime());
		
		// Month and day are zero-padded to two digits to match strftime output, so month 9 becomes
		// '09'; the year of InsDate is ignored.
		String str_sql =
				"strftime('%m',InsDate)='"+String.format("%02d", month)+"'"
			+" and strftime('%d',InsDate)='"+String.format("%02d", day)+"'"
			+" and last_fee_date>='"+date+"'";
		// select * is used, so the cursor indexes below depend on the column order of
		// CRM_Insurance; columns 9 and 11 are not read.
		Cursor cr= db.query(new SqlQuery("select * from CRM_Insurance where "+str_sql,true));
		while (cr.moveToNext()) {
			InsuranceRecord cus=new InsuranceRecord();
			// policyId, read from column 1, is the key passed to CustomerDao.getById to fetch the
			// customer note.
			cus.id=cr.getLong(0);cus.policyId=cr.getLong(1);cus.holder=cr.getString(2);
			cus.insured=cr.getString(3);cus.insuranceType=cr.getString(4);cus.startDate=cr.getString(5);
		    cus.premium=cr.getString(6);cus.endDate=cr.getString(7);cus.company=cr.getString(8);
		    cus.remark=cr.getString(10);
		    cus.insuredBirthday=cr.getString(12);
		    // Any exception from the lookup is swallowed. extraInfo then keeps its empty-string
		    // default and the record is still added.
		    try{
		    	cus.extraInfo=CustomerDao.getById(db, cus.policyId).note;
		    }catch(Exception ex){}
			insurances.add(cus);
		}
		cr.close();
	 
	}
	@Override
	protected void onDestroy() {
		 
		super.onDestroy();
	}
	/**
	 * Index into insurances of the record that every row of InsuranceDetailAdapter displays.
	 */
	int selectedPosition =0;
	public class InsuranceDetailAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Nine rows, matching the nine switch cases in getView.
			return 9;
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
		 
			View view=convertView;
			if(view==null){
				view=LayoutInflater.from(InsureAct.this).inflate(R.layout.show_day_detils_item, null);
			}
			// Safe to index because the adapter is only attached after onCreate confirms
			// insurances is non-empty.
			InsuranceRecord cus=insurances.get(selectedPosition);
			TextView mtext1=(TextView)view.findViewById(R.id.mytext1);
			TextView mtext2=(TextView)view.findViewById(R.id.mytext2);
			
			switch(position)
			{
			case 0:mtext1.setText("投保人");
			       mtext2.setText(cus.holder);
			       break;
			case 1:mtext1.setText("被保人");
			       mtext2.setText(cus.insured);
			       break;
			case 2:mtext1.setText("保险种类");
			       mtext2.setText(cus.insuranceType);
			       break;
			case 3:mtext1.setText("投保缴费");
			       mtext2.setText(cus.premium);
			       break;
			case 4:mtext1.setText("投保日期");
		           mtext2.setText(cus.startDate);
		           break;
			case 5:mtext1.setText("到期日期");
		           mtext2.setText(cus.endDate);
		           break;
			case 6:mtext1.setText("被保人生日");
		           mtext2.setText(cus.insuredBirthday);
		           break;
			case 7:mtext1.setText("投保公司");
		           mtext2.setText(cus.company);
		           break;
			case 8:mtext1.setText("备注");
		           mtext2.setText(cus.remark);
		           break;
			}
			return view;
		}
	}
	/**
	 * Values are copied as strings from CRM_Insurance columns. extraInfo defaults to "" so it
	 * stays defined when the customer lookup fails, and the detail list does not display it.
	 */
	public class InsuranceRecord{long id;
	                             long policyId;
	                             String holder;
	                             String insured;
	                             String insuranceType;
	                             String startDate;
	                             String premium;
	                             String endDate;
	                             String remark;
	                             String company;
	                             String insuredBirthday;
	                             String extraInfo="";}
}
