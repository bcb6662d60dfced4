/*
 * Shows an insurance premium rate read from a per-product table, named by the "tableName" extra,
 * and lets the user narrow the row with spinners for sex, age, payout, period and one extra
 * column. onCreate picks the rate table and scans its column names to decide which spinners to
 * fill and which to hide, recording the result in the has* flags. Every spinner gets the same
 * listener type, which rebuilds a parameterized query from those flags and the current selections.
 * When the "fee" extra is "0.0", the amount also comes from a second table, otherTableName. The
 * helper opened in onCreate is closed in onDestroy.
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

public class ShowFeeAct extends Activity {

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	net.dalveria.db.DbHelper dbHelper;

	Spinner sexSpinner, ageSpinner, payoutSpinner, periodSpinner, extraSpinner;
	LinearLayout linPayout, linPeriod, linExtra;
	TextView amountText, rateText, copiesEdit, ageText, sexText;
	/**
	 * Each flag is 0 or 1 and is set while scanning column names in onCreate. The listener reads
	 * the flags in a fixed order (sex, age, payout, period) to add WHERE conditions, so
	 * placeholders and parameters stay aligned.
	 */
	int hasSex = 0, hasAge = 0, hasPayout = 0, hasPeriod = 0, hasExtra = 0;
	/**
	 * "0.0" means no sum insured was passed in; any other string is shown as the amount and
	 * selects the _fee table directly.
	 */
	String feeValue = "";
	/**
	 * Holds the rate-table columns that are not ID, Sex, Age, Payout or Period. Each one becomes
	 * an extraSpinner entry and is later used as the column to read the rate from.
	 */
	Vector extraColumns = new Vector();

	/**
	 * otherTableName is assigned only in the "0.0" branch, where it supplies the amount.
	 * currentRate and currentAmount keep the last rate and amount strings written to the screen.
	 */
	String feeTableName, otherTableName, currentRate = "", currentAmount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_fee);

		dbHelper = new net.dalveria.db.DbHelper();
		// If the database cannot be opened, onCreate returns before any view lookup or listener
		// setup.
		if (!dbHelper.open())
			return;

		rateText = (TextView) findViewById(R.id.feeTextView);
		amountText = (TextView) findViewById(R.id.baoeTextView);

		String name = getIntent().getExtras().getString("title");// 从list中传来的保险名称
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(name);
		String tableName = getIntent().getExtras().getString("tableName").toString().toLowerCase();
		feeValue = getIntent().getExtras().getString("fee");

		if (feeValue.equals("0.0")) {
			// 未给定保额时，取记录较多的表作为费率表
			String feeTableName1 = tableName + "_fee";
			String feeTableName2 = tableName + "_bee";
			net.dalveria.db.SqlQuery query = new net.dalveria.db.SqlQuery("select [ID]  from " + feeTableName1, true);
			net.dalveria.db.SqlQuery query2 = new net.dalveria.db.SqlQuery("select [ID] from " + feeTableName2, true);
			Cursor cursor1 = dbHelper.query(query);
			Cursor cursor2 = dbHelper.query(query2);
			// This compares the row counts of <table>_fee and <table>_bee. For example, with 120
			// rows against 40, _fee becomes the rate table and _bee the amount table. On equal
			// counts _bee wins, because the test is strictly greater.
			if (cursor1.getCount() > cursor2.getCount()) {
				feeTableName = feeTableName1;
				otherTableName = feeTableName2;
			} else {
				feeTableName = feeTableName2;
				otherTableName = feeTableName1;
			}
			cursor1.close();
			cursor2.close();
		} else {
			amountText.setText(feeValue);
			// With a given amount the rate always comes from _fee, and otherTableName stays unset.
			feeTableName = tableName + "_fee";
			currentAmount = "" + feeValue;
		}

		linPayout = (LinearLayout) findViewById(R.id.lin3);
		linPeriod = (LinearLayout) findViewById(R.id.lin4);
		linExtra = (LinearLayout) findViewById(R.id.lin5);
		ageText = (TextView) findViewById(R.id.ageText);
		sexText = (TextView) findViewById(R.id.sexText);

		sexSpinner = (Spinner) findViewById(R.id.tp_spinner1);
		ageSpinner = (Spinner) findViewById(R.id.tp_spinner2);
		payoutSpinner = (Spinner) findViewById(R.id.tp_spinner3);
		periodSpinner = (Spinner) findViewById(R.id.tp_spinner4);
		extraSpinner = (Spinner) findViewById(R.id.tp_spinner5);
		// Each spinner has its own listener instance, but all of them run the same lookup, so
		// changing any selection recomputes the rate.
		sexSpinner.setOnItemSelectedListener(new FeeSpinnerListener());
		ageSpinner.setOnItemSelectedListener(new FeeSpinnerListener());
		payoutSpinner.setOnItemSelectedListener(new FeeSpinnerListener());
		periodSpinner.setOnItemSelectedListener(new FeeSpinnerListener());
		extraSpinner.setOnItemSelectedListener(new FeeSpinnerListener());

		copiesEdit = (TextView) findViewById(R.id.copiesNum);
		copiesEdit.addTextChangedListener(new CopiesWatcher(this));

		bindBackButton();

		// 查询所有字段，并按不同字段进行显示
		net.dalveria.db.SqlQuery query = new net.dalveria.db.SqlQuery("select * from " + feeTableName, true);
		Cursor cursor = dbHelper.query(query);
		int colNum = cursor.getColumnCount();

		// Column names are matched case-sensitively, so a column named "age" would be treated as
		// an extra column. ID is skipped.
		for (int i = 0; i < colNum; i++) {
			String columnName = cursor.getColumnName(i);
			if (columnName.equals("ID")) {

			} else if (columnName.equals("Sex")) {
				hasSex = 1;
			} else if (columnName.equals("Age")) {
				hasAge = 1;
			} else if (columnName.equals("Payout")) {
				hasPayout = 1;
			} else if (columnName.equals("Period")) {
				hasPeriod = 1;
			} else {
				extraColumns.add(columnName);
				hasExtra = 1;
			}
		}
		cursor.close();

		if (hasSex == 1) {// 若有性别字段
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.serch_pinner_item, R.id.addusertextview);
			// The listener compares the selection with the first entry and maps it to 1; any other
			// choice maps to 0.
			adapter.add("男");
			adapter.add("女");
			sexSpinner.setAdapter(adapter);
		} else {
			sexSpinner.setVisibility(View.GONE);
			sexText.setVisibility(View.GONE);
		}

		if (hasAge == 1) {// 若有年龄字段
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.serch_pinner_item, R.id.addusertextview);
			// GROUP BY returns one row per distinct age, so each value appears once in the
			// spinner.
			net.dalveria.db.SqlQuery query1 = new net.dalveria.db.SqlQuery("select  [Age] from " + feeTableName + " group by Age", true);
			Cursor cursor1 = dbHelper.query(query1);
			while (cursor1.moveToNext()) {
				adapter.add(cursor1.getString(0));
			}
			cursor1.close();
			ageSpinner.setAdapter(adapter);
		} else {
			ageSpinner.setVisibility(View.GONE);
			ageText.setVisibility(View.GONE);
		}

		if (hasPayout == 1) {// 若有交费期间字段
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.serch_pinner_item, R.id.addusertextview);
			net.dalveria.db.SqlQuery query1 = new net.dalveria.db.SqlQuery("select  [Payout] from " + feeTableName + " group by Payout", true);
			Cursor cursor1 = dbHelper.query(query1);
			while (cursor1.moveToNext()) {
				adapter.add(cursor1.getString(0));
			}
			cursor1.close();
			payoutSpinner.setAdapter(adapter);
		} else {
			// For payout, period and extra, the whole LinearLayout row is hidden. For sex and age,
			// the spinner and its label are hidden separately.
			linPayout.setVisibility(View.GONE);
		}

		if (hasPeriod == 1) {// 若有保障期间字段
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.serch_pinner_item, R.id.addusertextview);
			net.dalveria.db.SqlQuery query1 = new net.dalveria.db.SqlQuery("select  [Period] from " + feeTableName + " group by Period", true);
			Cursor cursor1 = dbHelper.query(query1);
			while (cursor1.moveToNext()) {
				adapter.add(cursor1.getString(0));
			}
			cursor1.close();
			periodSpinner.setAdapter(adapter);
		} else {
			linPeriod.setVisibility(View.GONE);
		}

		if (hasExtra == 1) {// 若有其它字段
			// This spinner lists column names, not values. Choosing one changes which column the
			// rate and the amount are selected from.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.serch_pinner_item, R.id.addusertextview);
			for (int i = 0; i < extraColumns.size(); i++) {
				adapter.add(extraColumns.get(i).toString());
			}
			extraSpinner.setAdapter(adapter);
		} else {
			linExtra.setVisibility(View.GONE);
		}
	}

	private class FeeSpinnerListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// The selected column is the chosen extra column, so the rate is the value in that
			// column of the row that matches the other selections.
			net.dalveria.db.SqlQuery query = new net.dalveria.db.SqlQuery("select [" + extraSpinner.getSelectedItem().toString() + "] from " + feeTableName, true);

			String strQuery = "";
			// The WHERE clause is built step by step: the first condition opens with "where" and
			// later ones with "and". Parameters are added in the same order as the placeholders.
			// For example, with Sex and Age present, the clause becomes " where Sex=?  and Age=? "
			// with the parameters 1 and "30".
			if (hasSex == 1) {
				strQuery += " where Sex=? ";
				// Sex is stored as an integer, so this binds 1 or 0 as an int parameter, while the
				// other columns bind the selected text.
				if (sexSpinner.getSelectedItem().toString().equals("男"))
					query.addIntParam(1);
				else
					query.addIntParam(0);
			}
			if (hasAge == 1) {
				if (strQuery.length() == 0) {
					strQuery += " where Age=? ";
					query.addStringParam(ageSpinner.getSelectedItem().toString());
				} else {
					strQuery += " and Age=? ";
					query.addStringParam(ageSpinner.getSelectedItem().toString());
				}
			}
			if (hasPayout == 1) {
				if (strQuery.length() == 0) {
					strQuery += " where Payout=? ";
					query.addStringParam(payoutSpinner.getSelectedItem().toString());
				} else {
					strQuery += " and Payout =? ";
					query.addStringParam(payoutSpinner.getSelectedItem().toString());
				}
			}
			if (hasPeriod == 1) {
				if (strQuery.length() == 0) {
					strQuery += " where Period=? ";
					query.addStringParam(periodSpinner.getSelectedItem().toString());
				} else {
					strQuery += " and Period=? ";
					query.addStringParam(periodSpinner.getSelectedItem().toString());
				}
			}

			// The amount is fetched only when no fee was passed in. It takes the first row of the
			// chosen column from otherTableName with no filter. Any exception is swallowed and
			// leaves the amount on screen unchanged.
			if (hasExtra == 1 && feeValue.equals("0.0")) {
				try {
					net.dalveria.db.SqlQuery query2 = new net.dalveria.db.SqlQuery("select [" + extraSpinner.getSelectedItem().toString() + "] from " + otherTableName, true);
					Cursor cursor2 = dbHelper.query(query2);
					if (cursor2.moveToNext()) {
						amountText.setText(cursor2.getString(0));
						currentAmount = cursor2.getString(0);
					}
					cursor2.close();
				} catch (Exception e) {
				}
			}

			// Every selection change resets the copies field to 1 and enables it. The check below
			// disables it again when no rate is found.
			copiesEdit.setText("1");
			copiesEdit.setEnabled(true);

			// The WHERE clause is appended only here, after all parameters have been added to the
			// query object.
			query.sql = query.sql + strQuery;
			Cursor cursor = dbHelper.query(query);
			// Only the first matching row is used.
			if (cursor.moveToNext()) {
				rateText.setText(cursor.getString(0));
				currentRate = cursor.getString(0);
			}

			// When no row matched, or the matched value is empty, a "no such rate" message
			// replaces the rate and the copies field is disabled.
			if (cursor.getCount() == 0 || rateText.getText().toString().length() == 0) {
				rateText.setText("没有这样的费率");
				copiesEdit.setEnabled(false);
			}
			cursor.close();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	void bindBackButton() {
		Button btn = (Button) findViewById(R.id.backbtn);
		btn.setOnClickListener(new BackClickListener(this));
	}

}
