/*
 * Shows one insurance product's details and the dimensions its premium table is priced by.
 * onCreate reads the record id passed as the "id0" extra and loads that row from safekind. It
 * fills the text views, maps the company code to a display name, then calls loadFee with the
 * product's bee value and ipc prefix. loadFee picks which ipc table holds the fees and scans that
 * table's column names to decide which selection spinners to show. It fills each shown spinner
 * from the distinct values in that table.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Vector;

import cn.com.dalveria.db.Database;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.dao.InsuranceProduct;
import cn.com.dalveria.browser.DateUtil;
import net.dalveria.bxmm.R;

public class InsuranceContent extends Activity {

	Spinner sexSpinner;
	Spinner ageSpinner;
	Spinner payoutSpinner;
	Spinner periodSpinner;
	Spinner extraSpinner;
	TextView ageLabel;
	TextView sexLabel;

	TextView copiesText;
	TextView amountText;
	TextView feeText;
	
	LinearLayout layoutPayout;
	LinearLayout layoutPeriod;
	LinearLayout layoutExtra;

	/**
	 * Flags (0 or 1) set by the column scan in loadFee. Each one decides whether its spinner is
	 * filled or hidden.
	 */
	int hasSex = 0;
	int hasAge = 0;
	int hasPayout = 0;
	int hasPeriod = 0;
	int hasExtra = 0;
	/**
	 * Names of fee-table columns other than ID, Sex, Age, Payout and Period, offered as the
	 * choices of extraSpinner.
	 */
	Vector extraColumns = new Vector();

	/**
	 * Table the spinners read from. beeTable is only set when bee is 0.
	 */
	String feeTable;
	String beeTable;

	Database db;

	InsuranceProduct insurance;
	
	Double amount;
	String unusedLabel="";
	String amountString="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.insurance_content);
		Bundle bundle = this.getIntent().getExtras();

		// Matches the "id0" extra put by MainInsurance.openDetail.
		Long id=bundle.getLong("id0");

		insurance = new InsuranceProduct();

		db = new Database();
		if (db.open()) {

			
			SqlStatement sql = new SqlStatement(
					"select [IPFN],[SaleStartDate],[IPTM],[IPP],[ICC],[IPR],[ISC],[Bee],[IPCSN],[IPFN],[IPC] from safekind where ID =?",
					true);
			sql.addArg(id);
			Cursor cursor = db.query(sql);
			
			// If several rows come back, the values of the last row remain.
			while (cursor.moveToNext()) {
				insurance.ipFeeFrequency = cursor.getString(0);
				// A midnight time is appended before parsing, so the column is read as holding
				// only the date part.
				insurance.saleStartDate = DateUtil.parseDate(cursor
						.getString(1) + " 00:00:00");
				insurance.ipTermMode = cursor.getString(2);
				insurance.ipPlan1 = cursor.getString(3);
				insurance.icc = cursor.getString(4);
				insurance.ipRemark = cursor.getString(5);
				insurance.saleChannel = cursor.getString(6);
				insurance.bee=cursor.getFloat(7);
				insurance.ipcSn=cursor.getString(8);
				insurance.ipFullName=cursor.getString(9);
				insurance.ipc=cursor.getString(10);
			}
			

			cursor.close();

			TextView t0 = (TextView) this.findViewById(R.id.titleView);
			t0.setText(insurance.ipcSn);
			// This connection is closed before loadFee opens its own Database.
			db.connection.close();
			
			TextView t1 = (TextView) this.findViewById(R.id.t1);
			TextView t2 = (TextView) this.findViewById(R.id.t2);
			TextView t3 = (TextView) this.findViewById(R.id.t3);
			TextView t4 = (TextView) this.findViewById(R.id.t4);
			TextView t5 = (TextView) this.findViewById(R.id.t5);
			TextView t6 = (TextView) this.findViewById(R.id.t6);
			TextView t7 = (TextView) this.findViewById(R.id.t7);
			this.findViewById(R.id.t8);
			this.findViewById(R.id.t9);
			

			t1.setText(insurance.ipFullName);
			t2.setText(DateUtil.formatDate(insurance.saleStartDate));
			t3.setText(insurance.ipTermMode);
			t4.setText(insurance.ipPlan1);
			String icc=insurance.icc;
			HashMap map=new HashMap();
			map.put("TK", "泰康人寿");
			map.put("PA", "平安保险");
			map.put("TK", "泰康人寿");
			map.put("TP", "太平人寿");
			map.put("TB", "中国太保");
			map.put("XH", "新华人寿");
			map.put("JH", "农银人寿");
			map.put("SM", "生命人寿");
			map.put("HX", "华夏人寿");
			map.put("GS", "中国人寿");
			map.put("RB", "人保寿险");
			map.put("RJ", "人保健康");
			map.put("XT", "信泰人寿");		
			
			// Any code not in the map, including a null icc, yields null and falls back to 中国人寿.
			icc=(String) map.get(icc);
			if(icc==null){
				icc="中国人寿";
			}
			t5.setText(icc);
			t6.setText(insurance.ipRemark);
			t7.setText(insurance.saleChannel);

			Button back = (Button) this.findViewById(R.id.backbtn);
			back.setOnClickListener(new InsuranceContentCloseListener(this));

			loadFee(insurance.bee, insurance.ipc);

		}
	}

	private void loadFee(Double bee, String ipc) {

		amount = bee;
		
		Database db = new Database();
		if (db.open()) {
			feeText = (TextView) this.findViewById(R.id.feeTextView);
			amountText = (TextView) this.findViewById(R.id.baoeTextView);
			// A bee of 0 means there is no fixed amount, so the table with more rows, ipc_fee or
			// ipc_bee, becomes feeTable. Example: _fee with 120 rows and _bee with 40 gives
			// feeTable=_fee. On a tie, _bee is used. A null bee would throw when unboxed here.
			if (bee == 0) {
				String feeTable1 = ipc + "_fee";
				String feeTable2 = ipc + "_bee";
				SqlStatement sql = new SqlStatement(
						"select [ID]  from " + feeTable1, true);
				SqlStatement beeSql = new SqlStatement(
						"select [ID] from " + feeTable2, true);

				Cursor feeCursor = db.query(sql);
				Cursor beeCursor = db.query(beeSql);
				if (feeCursor.getCount() > beeCursor.getCount()) {
					feeTable = feeTable1;
					beeTable = feeTable2;
				} else {
					feeTable = feeTable2;
					beeTable = feeTable1;
				}
				feeCursor.close();
				beeCursor.close();

				
			} else {
				// With a fixed amount, the amount is shown as text and the fees always come from
				// the _fee table.
				amountText.setText(bee + "");
				feeTable = ipc + "_fee";
				amountString=bee+"";

			}

			layoutPayout=(LinearLayout) findViewById(R.id.lin3);
			layoutPeriod=(LinearLayout) findViewById(R.id.lin4);
			layoutExtra=(LinearLayout) findViewById(R.id.lin5);
			

			ageLabel = (TextView) findViewById(R.id.ageText);
			sexLabel = (TextView) findViewById(R.id.sexText);

			sexSpinner = (Spinner) findViewById(R.id.tp_spinner1);
			ageSpinner = (Spinner) findViewById(R.id.tp_spinner2);
			payoutSpinner = (Spinner) findViewById(R.id.tp_spinner3);
			periodSpinner = (Spinner) findViewById(R.id.tp_spinner4);
			extraSpinner = (Spinner) findViewById(R.id.tp_spinner5);

			sexSpinner
					.setOnItemSelectedListener(new ContentItemSelectedListener(this, (byte) 0));
			ageSpinner
					.setOnItemSelectedListener(new ContentItemSelectedListener(this, (byte) 0));
			payoutSpinner
					.setOnItemSelectedListener(new ContentItemSelectedListener(this, (byte) 0));
			periodSpinner
					.setOnItemSelectedListener(new ContentItemSelectedListener(this, (byte) 0));
			extraSpinner
					.setOnItemSelectedListener(new ContentItemSelectedListener(this, (byte) 0));

			copiesText = (TextView) this.findViewById(R.id.copiesNum);

			copiesText
					.addTextChangedListener(new InsuranceContentTextWatcher(
							this));
			// Replaces the click listener set in onCreate, because a view holds only one click
			// listener.
			Button back = (Button) this.findViewById(R.id.backbtn);
			back.setOnClickListener(new ContentFinishListener(
					this));
			Cursor cursor = db.query(new SqlStatement("select * from "
					+ feeTable, true));
			int count = cursor.getColumnCount();
			// Column names decide which dimensions are shown. Any name not matched exactly, case
			// included, lands in extraColumns.
			for (int i = 0; i < count; i++) {
				String temp = cursor.getColumnName(i);
				if (!temp.equals("ID")) {
					if (temp.equals("Sex")) {
						hasSex = 1;
					} else if (temp.equals("Age")) {
						hasAge = 1;
					} else if (temp.equals("Payout")) {
						hasPayout = 1;
					} else if (temp.equals("Period")) {
						hasPeriod = 1;
					} else {
						extraColumns.add(temp);
						hasExtra = 1;
					}
				}
			}
			cursor.close();

			// Sex has the fixed choices 男 and 女 rather than values read from the table.
			if (hasSex == 1) {

				ArrayAdapter adapter = new ArrayAdapter(this,
						R.layout.serch_pinner_item, R.id.addusertextview);

				adapter.add("男");
				adapter.add("女");

				sexSpinner.setAdapter(adapter);
			} else {
				sexSpinner.setVisibility(View.GONE);
				sexLabel.setVisibility(View.GONE);
			}
			if (hasAge == 1) {
				ArrayAdapter adapter = new ArrayAdapter(this,
						R.layout.serch_pinner_item, R.id.addusertextview);

				// group by returns each distinct Age once, so the spinner lists no duplicates.
				// Payout and Period below work the same way.
				Cursor c = db.query(new SqlStatement("select  [Age]"
						+ " from " + feeTable + " group by Age", true));

				while (c.moveToNext()) {
					adapter.add(c.getString(0));
				}
				c.close();

				ageSpinner.setAdapter(adapter);
			} else {
				ageSpinner.setVisibility(View.GONE);
				ageLabel.setVisibility(View.GONE);
			}
			if (hasPayout == 1) {
				ArrayAdapter adapter = new ArrayAdapter(this,
						R.layout.serch_pinner_item, R.id.addusertextview);

				Cursor c = db.query(new SqlStatement("select  [Payout]"
						+ " from " + feeTable + " group by Payout", true));

				while (c.moveToNext()) {
					adapter.add(c.getString(0));
				}
				c.close();

				payoutSpinner.setAdapter(adapter);
			} else {
				layoutPayout.setVisibility(View.GONE);
			}
			if (hasPeriod == 1) {
				ArrayAdapter adapter = new ArrayAdapter(this,
						R.layout.serch_pinner_item, R.id.addusertextview);

				Cursor c = db.query(new SqlStatement("select  [Period]"
						+ " from " + feeTable + " group by Period", true));

				while (c.moveToNext()) {
					adapter.add(c.getString(0));
				}
				c.close();

				periodSpinner.setAdapter(adapter);
			} else {
				layoutPeriod.setVisibility(View.GONE);
			}
			// This spinner offers column names, not values from those columns.
			if (hasExtra == 1) {
				ArrayAdapter adapter = new ArrayAdapter(this,
						R.layout.serch_pinner_item, R.id.addusertextview);

				for (int i = 0; i < extraColumns.size(); i++) {
					adapter.add(extraColumns.get(i).toString());
				}

				extraSpinner.setAdapter(adapter);

			} else {
				
				layoutExtra.setVisibility(View.GONE);
			}
			// Closes loadFee's own local Database. The field db is closed in onDestroy.
			db.connection.close();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection of the Database opened in onCreate.
		db.connection.close();
	}

}
