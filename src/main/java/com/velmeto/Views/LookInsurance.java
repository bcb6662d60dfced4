/*
 * Lists the insurance records of the customer selected in CustomerMainAct. loadInsurances reads
 * CRM_Insurance into the static insurances array and sets count, and onCreate runs it before
 * building the list adapter. onRestart reloads and notifies the adapter, so the list reflects
 * changes when the user comes back to this screen.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.InsuranceRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;

import net.dalveria.bxmm.R;
import net.velmeto.CloudAst.CustomerMainAct;

public class LookInsurance extends Activity 
{
	InsuranceListAdapter adapter;
	/**
	 * Public and static, so other classes can reach the rows loaded here. It is replaced on each
	 * non-empty load and left as it was when a load finds nothing.
	 */
	public static InsuranceRecord[] insurances;
	TextView emptyView;
	int count=0;
	/**
	 * True only between onCreate and the first onRestart.
	 */
	boolean isCreated=false;


	/**
	 * When the query is empty, count becomes 0, so the list empties, and the hint is shown.
	 */
	private void loadInsurances() 
	{
		// The customer id is bound to the query as a string.
		String temp = "" + CustomerMainAct.selectedCustomerId;
		DbHelper helper = new DbHelper(this);
		helper.open();
		// Rows are sorted by strftime('%d', InsDate), the day of month only. A record dated on the
		// 3rd comes before one on the 20th, whatever their month or year.
		SqlStatement sql = new SqlStatement(
				"select [name0],[name1],[InsType],[InsDate],[InsCost],[last_fee_date],[InsCo],[desc],[ID0],[born_time],[InsTimeLimit],[InsTimeLimitTp] from CRM_Insurance where cus_id=? order by strftime('%d',InsDate)",
				true);
		sql.addArg(temp);
		Cursor cur = helper.query(sql);
		if (cur == null||cur.getCount()==0) {
			emptyView.setVisibility(View.VISIBLE);
			count=0;
			if (cur != null) cur.close();
			helper.close();
			return;
		}
		emptyView.setVisibility(View.INVISIBLE);
		count=cur.getCount();
		insurances = null;
		insurances = new InsuranceRecord[count];
		// Positions on row 0 before the loop, which advances after reading each row.
		cur.moveToFirst();
		for (int i = 0; i < cur.getCount(); i++) {
			insurances[i] = new InsuranceRecord();
			insurances[i].name = cur.getString(0);
			insurances[i].secondName = cur.getString(1);
			insurances[i].insuranceType = cur.getString(2);
			insurances[i].insuranceDate = DateUtil.parseDate(cur.getString(3));
			insurances[i].insuranceCost=cur.getFloat(4);
			insurances[i].lastFeeDate=DateUtil.parseDate(cur.getString(5));
			insurances[i].insuranceCompany=cur.getString(6);
			insurances[i].description=cur.getString(7);
			insurances[i].recordId=cur.getLong(8);
			insurances[i].bornTime=DateUtil.parseDate(cur.getString(9));
			insurances[i].timeLimit=cur.getInt(10);
			insurances[i].timeLimitType=cur.getInt(11);
			cur.moveToNext();
		}
		cur.close();
		helper.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookinsurance);
		isCreated=true;
		emptyView = (TextView) this.findViewById(R.id.tsview);
		((Button) this.findViewById(R.id.backbtn)).setOnClickListener(new InsuranceCloseClickListener(this));
		((Button) this.findViewById(R.id.addbd)).setOnClickListener(new AddInsuranceClickListener(this));
		loadInsurances();
		ListView listView = (ListView) this.findViewById(R.id.bdlistview);
		listView.setOnItemClickListener(new InsuranceListItemClickListener(this));
		adapter = new InsuranceListAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
		isCreated=false;
		// Reloads before notifying, so the adapter sees the new count and array.
		loadInsurances();
		adapter.notifyDataSetChanged();
	}
}
