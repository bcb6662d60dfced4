/*
 * Shows the insurance policies stored for one customer as a list. onCreate inflates the layout and
 * wires the add button and row clicks. It then calls loadInsurances, which fills the static
 * insurances array and insuranceCount from CRM_Insurance. InsuranceAdapter reads that shared state
 * to build each row. onRestart reloads the same customer's rows and tells the adapter to redraw,
 * so the list shows edits made in other screens.
 */
package net.lorbenor.crmAdd;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.Insurance;
import net.dalveria.util.DateUtil;

public class CusInsListAct extends BaseActivity {

	/**
	 * Static array, so it is shared with any other code that reads it; loadInsurances replaces it
	 * on every load and keeps it the same length as insuranceCount.
	 */
	public static Insurance[] insurances;
	InsuranceAdapter adapter;
	int insuranceCount = 0;
	TextView emptyText;
	
	boolean initialized = false;
	@Override
	protected void onRestart() {
		super.onRestart();
		
		initialized = false;
		// The adapter already exists here because onCreate created it, so it can be notified right
		// after the reload.
		loadInsurances();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookinsurance);
		
		initialized = true;
		
		// emptyText must be found before loadInsurances runs, because the loader sets its
		// visibility.
		emptyText = (TextView)findViewById(R.id.tsview);
		((Button) findViewById(R.id.addjl)).setOnClickListener(new AddInsuranceClickListener(this));
		
		loadInsurances();
		
		ListView listview = (ListView) findViewById(R.id.bdlistview);
		listview.setOnItemClickListener(new InsuranceItemClickListener(this));
		adapter = new InsuranceAdapter();		
		listview.setAdapter(adapter);
	}
	
	void loadInsurances(){
		Bundle extras = getIntent().getExtras();
		// When the starting intent carries no CusID, 0 is used and the query matches only rows
		// whose cus_id is 0.
		long cusID = extras.getLong("CusID", 0);
		

		DbHelper2 db = new DbHelper2(this);
		db.open();

		// Sorting uses only the day of the month of InsDate, so a policy dated 2020-03-05 comes
		// before one dated 2019-11-20.
		SqlQuery query = new SqlQuery(
				"select [name0],[name1],[InsType],[InsDate],[InsCost],[last_fee_date],[InsCo],[desc],[ID0],[born_time],[InsTimeLimit],[InsTimeLimitTp] from CRM_Insurance where cus_id=? order by strftime('%d',InsDate)",
				true);
		query.addParam(cusID);
		Cursor cursor = db.query(query);
		// With no cursor or no rows, the empty-state text is shown and a zero-length array is
		// stored, so the adapter reports no rows.
		if (cursor == null || cursor.getCount() == 0) {
			emptyText.setVisibility(View.VISIBLE);
			insuranceCount = 0;
			insurances = new Insurance[0];
		} else {
			emptyText.setVisibility(View.INVISIBLE);
			insuranceCount = cursor.getCount();
			insurances = null;
			insurances = new Insurance[insuranceCount];
			cursor.moveToFirst();
			// Each column is read by its position in the select list, so adding or reordering
			// selected columns means shifting these indexes.
			for (int i = 0; i < cursor.getCount(); i++) {
				
				insurances[i] = new Insurance();
				insurances[i].name = cursor.getString(0);
				insurances[i].productName = cursor.getString(1);
				insurances[i].insType = cursor.getString(2);
				insurances[i].insDate = DateUtil.parse(cursor.getString(3));
				insurances[i].insCost = cursor.getFloat(4);
				insurances[i].lastFeeDate = DateUtil.parse(cursor.getString(5));
				insurances[i].insCo = cursor.getString(6);
				insurances[i].desc = cursor.getString(7);
				insurances[i].id = cursor.getLong(8);
				insurances[i].bornTime = DateUtil.parse(cursor.getString(9));
				insurances[i].timeLimit = cursor.getInt(10);
				insurances[i].timeLimitType = cursor.getInt(11);
				cursor.moveToNext();
				
			}
			
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
	}

	
	//保险单列表绑定适配器
	private class InsuranceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// insuranceCount always matches the length of insurances, so every position passed to
			// getView is a valid index.
			return insuranceCount;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the policy; callers index insurances with
			// it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = LayoutInflater.from(CusInsListAct.this).inflate(
						R.layout.renewalmag_view_item, null);
			} else {
				view = convertView;
			}
			
			TextView edName = (TextView) view.findViewById(R.id.tvName);
			TextView edDate = (TextView) view.findViewById(R.id.tvDate);
			TextView edCo = (TextView) view.findViewById(R.id.tvCo);
			TextView edType = (TextView) view.findViewById(R.id.tvType);
			
			// The policy name is shown with every occurrence of "续收" removed.
			edName.setText(insurances[position].name.replace("续收", ""));
			edCo.setText(insurances[position].insCo);
			edType.setText(insurances[position].insType);
			// Only the first 11 characters of the formatted policy date are shown.
			edDate.setText(DateUtil.format(insurances[position].insDate)
					.subSequence(0, 11));
			return view;
		}

		
	}

}
