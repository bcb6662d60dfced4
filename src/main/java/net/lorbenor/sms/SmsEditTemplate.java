/*
 * Loads one stored SMS template by the "id0" intent extra and shows its text, note and type for
 * editing. The type spinner lists PopItem entries whose values are type codes. The isFixed extra
 * and SvrMain.instanceCount decide whether the spinner is locked on the value-7 or value-8 entry,
 * or holds a shorter list without those two. The selected entry's value is kept in templateType,
 * which the select listener updates; the lins1 and lins2 layouts are shown or hidden from the
 * selected position. The button listeners receive this activity, and the modify and delete
 * listeners also receive the record id.
 */
package net.lorbenor.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.g.PopItem;
import net.dalveria.g.SmsTemplateDao;
import net.dalveria.g.SmsTemplateRecord;
import net.dalveria.svrBxmm.SvrMain;

public class SmsEditTemplate extends Activity {
	EditText textEdit;
	EditText noteEdit;
	Spinner typeSpinner;
	ArrayAdapter<PopItem> adapter;

	/**
	 * Set only when isFixed is 1 and instanceCount is 1 or 0; the select listener shows lins1 or
	 * lins2 only while this is true.
	 */
	boolean fixed = false; //是否是固定模板
	/**
	 * Type code of the selected spinner entry, taken from PopItem.getValue(), not the spinner
	 * position.
	 */
	int templateType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_edit_smstempleat);
		
		((Button)findViewById(R.id.backbtn)).setOnClickListener(new EditTemplateBackListener(this));
		
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.lins1);
		LinearLayout layout1 = (LinearLayout) this.findViewById(R.id.lins2);
		textEdit = (EditText) this.findViewById(R.id.e1);
		noteEdit = (EditText) this.findViewById(R.id.e3);
		typeSpinner = (Spinner) this.findViewById(R.id.s2);
		
		
		adapter = new ArrayAdapter<PopItem>(this, R.layout.serch_pinner_item,
				R.id.addusertextview);
		adapter.add(new PopItem(-1, "-"));
		adapter.add(new PopItem(1, "自我介绍"));
		adapter.add(new PopItem(2, "产品介绍"));
		adapter.add(new PopItem(3, "销售询问"));
		adapter.add(new PopItem(4, "观念沟通"));
		adapter.add(new PopItem(5, "日常关怀"));
		adapter.add(new PopItem(6, "节日问候"));
		adapter.add(new PopItem(7, "生日祝福"));
		adapter.add(new PopItem(8, "续期通知"));
		adapter.add(new PopItem(10, "其他1"));
		adapter.add(new PopItem(11, "其他2"));
		
		typeSpinner = (Spinner) this.findViewById(R.id.s2);
		typeSpinner.setAdapter(adapter);
		typeSpinner.setOnItemSelectedListener(new TemplateSelectListener());
		// getExtras() is dereferenced directly, so the intent must carry extras; a missing isFixed
		// key reads as 0 and falls to the last branch.
		int fixedTemplate = this.getIntent().getExtras().getInt("isFixed");
		if (SvrMain.instanceCount == 1 && fixedTemplate == 1) {
			fixed = true;
			typeSpinner.setSelection(7);
			typeSpinner.setEnabled(false);
		} else if (SvrMain.instanceCount == 0 && fixedTemplate == 1) {
			fixed = true;
			typeSpinner.setSelection(8);
			typeSpinner.setEnabled(false);
		} else {
			// Rebuilds the list without the value-7 and value-8 entries, so it holds nine items
			// and positions 7 and 8 now hold values 10 and 11.
			adapter.clear();
			adapter.add(new PopItem(-1, "-"));
			adapter.add(new PopItem(1, "自我介绍"));
			adapter.add(new PopItem(2, "产品介绍"));
			adapter.add(new PopItem(3, "销售询问"));
			adapter.add(new PopItem(4, "观念沟通"));
			adapter.add(new PopItem(5, "日常关怀"));
			adapter.add(new PopItem(6, "节日问候"));
			adapter.add(new PopItem(10, "其他1"));
			adapter.add(new PopItem(11, "其他2"));
		}

		this.templateType = adapter
				.getItem(typeSpinner.getSelectedItemPosition()).getValue();

		DbHelper2 db = new DbHelper2(this);
		db.open();
		Long id = this.getIntent().getExtras().getLong("id0");
		// The fields of t are read after the connection closes and without a null check, so the id
		// must name a stored record.
		SmsTemplateRecord t = SmsTemplateDao.findById(db, id.longValue());
		db.close();

		// The stored type replaces the value just read from the spinner.
		this.templateType = t.templateType;
		textEdit.setText(t.text);
		noteEdit.setText(t.note);
		// 找到模板类型对应的位置，找不到时为0
		int position = 0;
		for (int i = 0; i < adapter.getCount()
				&& adapter.getItem(i).getValue() != t.templateType; i++) {
			position++;
		}
		if (position == adapter.getCount()) {
			position = 0;
		}
		typeSpinner.setSelection(position);
		// Sets the initial layout visibility from the restored position alone.
		if (position == 7) {
			layout.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
		} else if (position == 8) {
			layout.setVisibility(View.GONE);
			layout1.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
		}
		((Button) this.findViewById(R.id.btn1))
				.setOnClickListener(new EditTemplateButton1Listener(this));
		((Button) this.findViewById(R.id.btn2))
				.setOnClickListener(new EditTemplateButton2Listener(this));
		((Button) this.findViewById(R.id.btn3))
				.setOnClickListener(new EditTemplateButton3Listener(this));
		((Button) this.findViewById(R.id.btn4))
				.setOnClickListener(new EditTemplateButton4Listener(this));
		((Button) this.findViewById(R.id.xgbtn))
				.setOnClickListener(new EditTemplateModifyListener(this, id));
		((Button) this.findViewById(R.id.delbtn1))
				.setOnClickListener(new EditTemplateDeleteListener(this, id));

	}

	private class TemplateSelectListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Reads the value from the adapter at the new position, so templateType follows
			// whichever list, full or shortened, is in place.
			templateType = adapter.getItem(position).getValue();
			LinearLayout layout = (LinearLayout) findViewById(R.id.lins1);
			LinearLayout layout1 = (LinearLayout) findViewById(R.id.lins2);
			// Positions 7 and 8 hold values 7 and 8 only in the full list, which is kept only when
			// fixed is true; otherwise both layouts stay hidden.
			if (position == 7) {
				if (fixed) {
					layout.setVisibility(View.VISIBLE);
					layout1.setVisibility(View.GONE);
				} else {
					layout.setVisibility(View.GONE);
					layout1.setVisibility(View.GONE);
				}
			} else if (position == 8) {
				if (fixed) {
					layout.setVisibility(View.GONE);
					layout1.setVisibility(View.VISIBLE);
				} else {
					layout.setVisibility(View.GONE);
					layout1.setVisibility(View.GONE);
				}

			} else {
				layout.setVisibility(View.GONE);
				layout1.setVisibility(View.GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
