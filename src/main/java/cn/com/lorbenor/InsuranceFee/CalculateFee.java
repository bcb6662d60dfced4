/*
 * Shows a rate calculator for one product whose id comes from the intent extra id0. onCreate opens
 * the fee database helper and loads the product. For each of the five fee-type labels that is not
 * empty, it queries the matching options with cat_ind 1 to 5 and fills a spinner and a parallel
 * code array; an empty label hides its row. The copies field gets a text watcher built with the
 * baoe extra and its display view. The helper stays open from onCreate until onDestroy, so query
 * may only run in between.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.dalveria.dao.InsFeeTypeDao;
import cn.com.dalveria.dao.InsSpeciesDao;
import cn.com.dalveria.dao.InsuranceCategoryCode;
import cn.com.dalveria.dao.InsuranceProduct;
import cn.com.dalveria.db.FeeDbHelper;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;

public class CalculateFee extends Activity {
	String productName;
	/**
	 * Each array holds the code name and numeric value of its spinner's entries at the same
	 * positions, so a spinner position indexes straight into it.
	 */
	InsuranceCategoryCode[] b1, b2, b3, b4, b5;
	EditText inp;// 投保份数即数量输入框
	TextView feeimp;

	FeeDbHelper dbHelper = new FeeDbHelper(this);;

	int p1 = 0, p2 = 0, p3 = 0, p4 = 0, p5 = 0;

	/**
	 * 按产品id和类别查询可选项
	 */
	private Cursor query(int type) {
		// Arguments are bound in placeholder order: first the product id from the intent, then the
		// category number 1 to 5.
		SqlStatement sql = new SqlStatement("ins_id=? and cat_ind=?", true);
		sql.addArg(getIntent().getExtras().getLong("id0"));
		sql.addArg(type);
		return InsFeeTypeDao.queryFeeTypes(dbHelper, sql, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_calculate);

		// Must be opened before query and InsSpeciesDao use it below.
		dbHelper.open();

		feeimp = (TextView) findViewById(R.id.feeTextView);

		// 取得产品的id
		long rowid = getIntent().getExtras().getLong("id0");
		InsuranceProduct safeKind = InsSpeciesDao.querySpecies(dbHelper, rowid);

		LinearLayout lin1 = (LinearLayout) findViewById(R.id.lin1);
		LinearLayout lin2 = (LinearLayout) findViewById(R.id.lin2);
		LinearLayout lin3 = (LinearLayout) findViewById(R.id.lin3);
		LinearLayout lin4 = (LinearLayout) findViewById(R.id.lin4);
		LinearLayout lin5 = (LinearLayout) findViewById(R.id.lin5);

		Spinner s1 = (Spinner) findViewById(R.id.tp_spinner1);
		Spinner s2 = (Spinner) findViewById(R.id.tp_spinner2);
		Spinner s3 = (Spinner) findViewById(R.id.tp_spinner3);
		Spinner s4 = (Spinner) findViewById(R.id.tp_spinner4);
		Spinner s5 = (Spinner) findViewById(R.id.tp_spinner5);

		TextView txf1 = (TextView) findViewById(R.id.tp_text1);
		TextView txf2 = (TextView) findViewById(R.id.tp_text2);
		TextView txf3 = (TextView) findViewById(R.id.tp_text3);
		TextView txf4 = (TextView) findViewById(R.id.tp_text4);
		TextView txf5 = (TextView) findViewById(R.id.tp_text5);

		Button backbtn = (Button) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new CalculateFeeCloseListener(this));

		TextView ttv = (TextView) findViewById(R.id.titleView);
		TextView baoetv = (TextView) findViewById(R.id.baoeTextView);
		String productName = getIntent().getExtras().getString("name");

		// The baoe extra is both shown as text and handed to the text watcher together with the
		// view that displays it.
		String product = getIntent().getExtras().getString("baoe");// 保额
		ttv.setText(productName + "费率");
		baoetv.setText(product);

		inp = ((EditText) findViewById(R.id.copiesNum));
		inp.addTextChangedListener(new CalculateFeeTextWatcher(this, product, baoetv));

		// A fee type is used only when its label is non-empty, and the number passed to query
		// matches the fee type's number.
		if (safeKind.feeType1.length() > 0)
		{
			txf1.setText(safeKind.feeType1);

			Cursor cursor = query(1);
			// The array is sized from the cursor's row count so the index stays in range; columns
			// are looked up by name, so their order in the result does not matter.
			b1 = new InsuranceCategoryCode[cursor.getCount()];
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.serch_pinner_item, R.id.addusertextview);

			int index = 0;
			while (cursor.moveToNext()) {
				b1[index] = new InsuranceCategoryCode();
				int column = cursor.getColumnIndex("code_name");
				b1[index].codeName = cursor.getString(column);
				column = cursor.getColumnIndex("code_value");
				b1[index].codeValue = cursor.getInt(column);
				adapter.add(b1[index].codeName);
				index++;
			}
			cursor.close();

			s1.setAdapter(adapter); // 设置Spinner中要展现的数据，通过Adapter进行适配
			s1.setOnItemSelectedListener(new FeeSpinnerSelectListener(this, (byte) 0));
		} else {
			lin1.setVisibility(View.GONE);
		}

		if (safeKind.feeType2.length() > 0)
		{
			txf2.setText(safeKind.feeType2);

			Cursor cursor = query(2);
			b2 = new InsuranceCategoryCode[cursor.getCount()];
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.serch_pinner_item, R.id.addusertextview);
			int index = 0;
			while (cursor.moveToNext()) {
				b2[index] = new InsuranceCategoryCode();
				int column = cursor.getColumnIndex("code_name");
				b2[index].codeName = cursor.getString(column);
				column = cursor.getColumnIndex("code_value");
				b2[index].codeValue = cursor.getInt(column);
				adapter.add(b2[index].codeName);
				index++;
			}
			cursor.close();
			s2.setAdapter(adapter); // 设置Spinner中要展现的数据，通过Adapter进行适配
			s2.setOnItemSelectedListener(new FeeSpinnerSelectListener(this, (byte) 0));
		} else {
			lin2.setVisibility(View.GONE);
		}

		if (safeKind.feeType3.length() > 0)
		{
			txf3.setText(safeKind.feeType3);
			Cursor cursor = query(3);
			b3 = new InsuranceCategoryCode[cursor.getCount()];
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.serch_pinner_item, R.id.addusertextview);
			int index = 0;
			while (cursor.moveToNext()) {

				b3[index] = new InsuranceCategoryCode();
				int column = cursor.getColumnIndex("code_name");
				b3[index].codeName = cursor.getString(column);
				column = cursor.getColumnIndex("code_value");
				b3[index].codeValue = cursor.getInt(column);
				adapter.add(b3[index].codeName);
				index++;
			}
			cursor.close();
			s3.setAdapter(adapter); // 设置Spinner中要展现的数据，通过Adapter进行适配
			s3.setOnItemSelectedListener(new FeeSpinnerSelectListener(this, (byte) 0));
		} else {
			lin3.setVisibility(View.GONE);
		}

		// Category 4 follows the same steps, except that its label is set after the spinner is
		// filled.
		if (safeKind.feeType4.length() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.serch_pinner_item, R.id.addusertextview);
			Cursor cursor = query(4);

			b4 = new InsuranceCategoryCode[cursor.getCount()];
			int index = 0;
			while (cursor.moveToNext()) {
				b4[index] = new InsuranceCategoryCode();
				int column = cursor.getColumnIndex("code_name");
				b4[index].codeName = cursor.getString(column);
				column = cursor.getColumnIndex("code_value");
				b4[index].codeValue = cursor.getInt(column);
				adapter.add(b4[index].codeName);
				index++;
			}
			cursor.close();
			s4.setAdapter(adapter); // 设置Spinner中要展现的数据，通过Adapter进行适配
			s4.setOnItemSelectedListener(new FeeSpinnerSelectListener(this, (byte) 0));
			txf4.setText(safeKind.feeType4);
		} else {
			lin4.setVisibility(View.GONE);
		}

		if (safeKind.feeType5.length() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.serch_pinner_item, R.id.addusertextview);

			Cursor cursor = query(5);

			b5 = new InsuranceCategoryCode[cursor.getCount()];
			int index = 0;
			while (cursor.moveToNext()) {
				b5[index] = new InsuranceCategoryCode();
				int column = cursor.getColumnIndex("code_name");
				b5[index].codeName = cursor.getString(column);
				column = cursor.getColumnIndex("code_value");
				b5[index].codeValue = cursor.getInt(column);
				adapter.add(b5[index].codeName);
				index++;
			}
			cursor.close();
			s5.setAdapter(adapter); // 设置Spinner中要展现的数据，通过Adapter进行适配
			s5.setOnItemSelectedListener(new FeeSpinnerSelectListener(this, (byte) 0));
			txf5.setText(safeKind.feeType5);
		} else {
			lin5.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate, after super.onDestroy has run.
		dbHelper.close();
	}
}
