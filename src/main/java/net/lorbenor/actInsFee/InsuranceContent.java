/*
 * Shows one insurance product's details and looks up its premium rate. onCreate loads the safekind
 * row whose ID equals the "id0" extra, fills the text views, and calls loadFees with the insured
 * amount and table code. loadFees picks the rate table, scans its columns to decide which of the
 * sex, age, payout, period and item spinners apply, and fills those from the table's distinct
 * values. Every selection change then runs RateSpinnerListener, which queries the rate for the
 * current choices through the database field, opening and closing it for each query.
 */
package net.lorbenor.actInsFee;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.InsuranceProduct;
import net.dalveria.util.DateUtil;
import net.dalveria.util.ToastUtil;

public class InsuranceContent extends Activity {
	InsuranceProduct product;
	DbHelper database;
	String feeTable;
	String beeTable;
	/**
	 * loadFees sets these flags to 1 when feeTable has a column named Sex, Age, Payout or Period,
	 * or any other column besides ID. RateSpinnerListener adds a filter only for flags that are 1.
	 */
	int hasSex = 0;
	int hasAge = 0;
	int hasPayout = 0;
	int hasPeriod = 0;
	int hasExtra = 0;
	/**
	 * Names of the rate columns other than ID, Sex, Age, Payout and Period. They become the
	 * itemSpinner choices and are selected by name in the rate query.
	 */
	Vector extraColumns = new Vector();
	Spinner sexSpinner;
	Spinner ageSpinner;
	Spinner payoutSpinner;
	Spinner periodSpinner;
	Spinner itemSpinner;
	TextView copiesText;
	TextView amountText;
	TextView feeText;
	TextView ageLabel;
	TextView sexLabel;
	/**
	 * Insured amount from the product row. A value of 0 means the amount is looked up in beeTable
	 * instead of being fixed.
	 */
	Double premium;
	String feeValue;
	String lastFee="";
	String lastAmount = "";
	LinearLayout layout3;
	LinearLayout layout4;
	LinearLayout layout5;
	/**
	 * Each spinner gets its own instance, and any change recomputes the rate from all current
	 * selections, not just the spinner that changed.
	 */
	private class RateSpinnerListener implements
		AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent,
                        View view, int pos, long id) 
		{
			// The chosen item name, in square brackets, becomes the column read. The WHERE text is
			// appended to query.sql later, after the bee lookup.
			SqlQuery query = new SqlQuery("select ["+ itemSpinner.getSelectedItem().toString()+"] from " + feeTable, true);
			String cond="";
			// Placeholders are bound in the order they are added to cond (Sex, Age, Payout,
			// Period), so bind calls and text must stay in step. Example: with Sex and Age present
			// and 男 and 30 chosen, cond is " where Sex=?  and Age=? ", bound to 1 and "30".
			if (hasSex == 1) {
				cond += " where Sex=? ";
				String gend = sexSpinner.getSelectedItem().toString();
				// 男 binds 1; any other choice binds 0.
				if (gend.equals("男"))
					query.bind(1);
				else
					query.bind(0);
			}
			if (hasAge == 1) {
				if (cond.length() == 0) {
					cond += " where Age=? ";
					query.bind(ageSpinner.getSelectedItem().toString());
				} else {
					cond += " and Age=? ";
					query.bind(ageSpinner.getSelectedItem().toString());
				}
			}
			if (hasPayout == 1) {
				if (cond.length() == 0)
				{
					cond += " where Payout=? ";
					query.bind(payoutSpinner.getSelectedItem().toString());
				}
				else {
					cond += " and Payout =? ";
					query.bind(payoutSpinner.getSelectedItem().toString());

				}
			}
			if (hasPeriod == 1) {
				if (cond.length() == 0)
				{
					cond += " where Period=? ";
					query.bind(periodSpinner.getSelectedItem().toString());
				}
				else {
					cond += " and Period=? ";
					query.bind(periodSpinner.getSelectedItem().toString());

				}
			}
			// When the amount is not fixed, the first row of the same item column in beeTable is
			// shown as the amount. Any error in that lookup is ignored, and the helper is still
			// closed.
			if (hasExtra == 1 && premium == 0) {
				try {
					Cursor beeCursor;
					SqlQuery query_bee = new SqlQuery("select [" + itemSpinner.getSelectedItem().toString() + "] from " + beeTable,true);
					database.open();// connect
					beeCursor = database.query(query_bee);
					if (beeCursor.moveToNext()) {
						amountText.setText(beeCursor.getString(0));
						lastAmount = beeCursor.getString(0);
					}
					beeCursor.close();
				} catch (Exception ex) {} finally {
					database.close();
				}
				
			}
			// Each new selection resets the copies count to 1.
			copiesText.setText("1");
			copiesText.setEnabled(true);
			query.sql += cond;
			database.open();// connect
			Cursor cursor = database.query(query);
			feeText = (TextView) findViewById(R.id.feeTextView);
			// Only the first matching row is used, and its value is kept as feeValue and lastFee.
			if (cursor.moveToNext()) {
				feeText.setText(cursor.getString(0));
				feeValue =cursor.getString(0);
				lastFee = cursor.getString(0);
			}
			cursor.close();
			database.close();
			// No matching row or an empty value shows a "no such rate" message and disables the
			// copies field.
			if (cursor.getCount() == 0 || feeText.getText().toString().length() == 0) {
				feeText.setText("没有这样的费率");
				copiesText.setEnabled(false);

			}
		} 

		
		public void onNothingSelected(AdapterView<?> parent) 
		{
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_content);
		product = new InsuranceProduct();
		Bundle bundle = getIntent().getExtras(); 
		// The id arrives under "id0" from InsFeeMainAct.openDetail. If the database cannot be
		// opened, no fields are shown and loadFees is not called.
		Long insuranceId = bundle.getLong("id0");
		database = new DbHelper();
		if (database.open()) {
			Cursor cursor;
			SqlQuery query = new SqlQuery("select [IPFN],[SaleStartDate],[IPTM],[IPP],[ICC],[IPR],[ISC],[Bee],[IPCSN],[IPFN],[IPC] from safekind where ID =?", true);
			query.bind(insuranceId);
			cursor = database.query(query);
			// If several rows match the ID, the last one's values remain.
			while (cursor.moveToNext()) {
				product.ipfn = cursor.getString(0);// IPFN
				// The date column holds only a date, so a midnight time is appended before
				// parsing.
				product.saleStartDate = DateUtil.parse(cursor.getString(1)+" 00:00:00");// SaleStartDate
				product.category = cursor.getString(2);// IPTM
				product.type = cursor.getString(3);// IPP
				product.company_code = cursor.getString(4);// ICC
				product.ipr = cursor.getString(5);//IPR
				product.isc = cursor.getString(6);//ISC
				 product.insuredAmount = cursor.getFloat(7);
				product.name = cursor.getString(8);// IPCSN
				product.fullName = cursor.getString(9);// IPFN
				product.tableCode = cursor.getString(10);// IPC
			}
			cursor.close();

			TextView titleView = (TextView) findViewById(R.id.titleView);

			titleView.setText(product.name);
			database.close();
			final TextView t1 = (TextView) findViewById(R.id.t1);
			final TextView t2 = (TextView) findViewById(R.id.t2);
			final TextView t3 = (TextView) findViewById(R.id.t3);
			final TextView t4 = (TextView) findViewById(R.id.t4);
			final TextView t5 = (TextView) findViewById(R.id.t5);
			final TextView t6 = (TextView) findViewById(R.id.t6);
			final TextView t7 = (TextView) findViewById(R.id.t7);
			final TextView t8 = (TextView) findViewById(R.id.t8);
			final TextView t9 = (TextView) findViewById(R.id.t9);
			t1.setText(product.fullName);
			t2.setText(DateUtil.format(product.saleStartDate));
			t3.setText(product.category);
			t4.setText(product.type);
			t5.setText(ToastUtil.companyName(product.company_code));
			t6.setText(product.ipr);
			t7.setText(product.isc);
			Button btnback = (Button) (findViewById(R.id.backbtn));
			// loadFees later calls bindBackButton, which replaces this listener, since a view
			// keeps only one click listener.
			btnback.setOnClickListener(new ContentBackClickListener(this));
			loadFees(Double.valueOf(product.insuredAmount),product.tableCode);
		}
	}
	
	/**
	 * The local DbHelper hides the database field. It stays open through the column scan and the
	 * spinner fills and is closed at the end, while RateSpinnerListener uses the field.
	 */
	void loadFees(Double pre, String code) {
		premium = pre;
		DbHelper database = new DbHelper();
		Cursor cursor;
		if (database.open()) {
			feeText = (TextView) findViewById(R.id.feeTextView);
			amountText = (TextView) findViewById(R.id.baoeTextView);
			// With no fixed amount, code_fee and code_bee are both counted, and the one with more
			// rows becomes feeTable; on a tie, code_bee wins. Example: 40 rows against 10 makes
			// code_fee the rate table and code_bee the amount table.
			if (pre == 0) { //do not have fixed premium
				String table1 = code + "_fee";
				String table2 = code + "_bee";
				SqlQuery query_b = new SqlQuery("select [ID]  from " +  table1, true);
				SqlQuery query_c = new SqlQuery("select [ID] from " +  table2, true);
				Cursor cursor_b = database.query(query_b);
				Cursor cursor_c = database.query(query_c);
				if (cursor_b.getCount() > cursor_c.getCount()){
					feeTable = table1;
					beeTable = table2;
				}else {
					feeTable = table2;
					beeTable = table1;
				}
				cursor_b.close();
				cursor_c.close();
			} else {
				// With a fixed amount, the amount is shown directly and code_fee is the rate
				// table; beeTable stays unset.
				amountText.setText("" + pre);
				feeTable = code+"_fee";
				lastAmount = ""+pre;
			}
			
			layout3 = (LinearLayout) findViewById(R.id.lin3);
			layout4 = (LinearLayout) findViewById(R.id.lin4);
			layout5 = (LinearLayout) findViewById(R.id.lin5);
			
			ageLabel = (TextView) findViewById(R.id.ageText);
			sexLabel = (TextView) findViewById(R.id.sexText);
			sexSpinner = (Spinner) findViewById(R.id.tp_spinner1);
			ageSpinner = (Spinner) findViewById(R.id.tp_spinner2);
			payoutSpinner = (Spinner) findViewById(R.id.tp_spinner3);
			periodSpinner = (Spinner) findViewById(R.id.tp_spinner4);
			itemSpinner = (Spinner) findViewById(R.id.tp_spinner5);
			sexSpinner.setOnItemSelectedListener(new RateSpinnerListener());
			ageSpinner.setOnItemSelectedListener(new RateSpinnerListener());
			payoutSpinner.setOnItemSelectedListener(new RateSpinnerListener());
			periodSpinner.setOnItemSelectedListener(new RateSpinnerListener());
			itemSpinner.setOnItemSelectedListener(new RateSpinnerListener());			
			copiesText = (TextView) findViewById(R.id.copiesNum);
			copiesText.addTextChangedListener(new CopiesTextWatcher(this));
			
			bindBackButton();
			
			// Only the column names of this query are used; its rows are not read.
			cursor = database.query(new SqlQuery("select * from "+feeTable,true));	

			int totalColumn = cursor.getColumnCount();		
			for (int i = 0; i < totalColumn; i++) {
				String cn = cursor.getColumnName(i);
				 // Names are compared exactly and case-sensitively. ID matches the empty statement
				 // and is skipped.
				 if (cn.equals("ID"));
				 else if (cn.equals("Sex"))
					 hasSex = 1;
				 else if (cn.equals("Age"))
					 hasAge = 1;
				 else if (cn.equals("Payout"))
					 hasPayout = 1;
				 else if (cn.equals("Period"))
					 hasPeriod = 1;
				 else {
					 extraColumns.add(cn);
					 hasExtra = 1;
				 }

			}
			cursor.close();

			// Spinners for absent columns are hidden; for payout, period and item, the whole row
			// layout is hidden.
			if (hasSex == 1)
			{
				ArrayAdapter<String> catlist = new ArrayAdapter<String>(this,R.layout.serch_pinner_item,R.id.addusertextview);
				catlist.add("男");
				catlist.add("女");
				
				sexSpinner.setAdapter(catlist);
			}
			else {
				sexSpinner.setVisibility(View.GONE);
				sexLabel.setVisibility(View.GONE);
			}
			if (hasAge == 1) {
				ArrayAdapter<String> catlist = new ArrayAdapter<String>(this,R.layout.serch_pinner_item,R.id.addusertextview);
				// group by gives one spinner entry per distinct Age value, in the order the
				// database returns them.
				cursor = database.query(new SqlQuery("select  [Age] from " + feeTable + " group by Age",true));
				
				while (cursor.moveToNext()) {
					catlist.add(cursor.getString(0));
				}

				cursor.close();
				ageSpinner.setAdapter(catlist);
			}
			else {
				ageSpinner.setVisibility(View.GONE);
				ageLabel.setVisibility(View.GONE);
			}

			if (hasPayout == 1) {
				ArrayAdapter<String> catlist = new ArrayAdapter<String>(this,R.layout.serch_pinner_item,R.id.addusertextview);
				cursor = database.query(new SqlQuery("select  [Payout] from " + feeTable + " group by Payout",true));
				
				while (cursor.moveToNext()) {
					catlist.add(cursor.getString(0));
				}

				cursor.close();
				payoutSpinner.setAdapter(catlist);
			}
			else {
				LinearLayout lin3 = (LinearLayout) findViewById(R.id.lin3);
				lin3.setVisibility(View.GONE);
			}
			if (hasPeriod == 1) {
				ArrayAdapter<String> catlist = new ArrayAdapter<String>(this,R.layout.serch_pinner_item,R.id.addusertextview);
				cursor = database.query(new SqlQuery("select  [Period] from " + feeTable + " group by Period",true));
				
				while (cursor.moveToNext()) {
					catlist.add(cursor.getString(0));
				}

				cursor.close();
				periodSpinner.setAdapter(catlist);
			}
			else {
				LinearLayout lin4 = (LinearLayout) findViewById(R.id.lin4);
				lin4.setVisibility(View.GONE);
			}
			
			
			if (hasExtra == 1)
			{
				ArrayAdapter<String> catlist = new ArrayAdapter<String>(this,R.layout.serch_pinner_item,R.id.addusertextview);
				for (int i = 0; i < extraColumns.size(); i++) {
					catlist.add(extraColumns.get(i).toString());
				}
				itemSpinner.setAdapter(catlist);
			}
			else {
				LinearLayout lin5 = (LinearLayout) findViewById(R.id.lin5);
				lin5.setVisibility(View.GONE);
			}
			database.close();
		}
		
	}
	void bindBackButton() {
		Button backBtn = (Button) findViewById(R.id.backbtn);
		backBtn.setOnClickListener(new ContentCloseClickListener(this));
	}
		@Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Closes the helper that onCreate opened and RateSpinnerListener reuses.
	        this.database.close();
	    }



}
