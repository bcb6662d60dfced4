/*
 * Builds the screen for writing a new SMS template: a text field, a note field and a spinner of
 * template types whose PopItem values are type codes. As in the edit screen, the isFixed extra
 * combined with SvrMain.instanceCount either locks the spinner on the value-7 or value-8 entry, or
 * replaces the list with one lacking those two. templateType tracks the selected value through the
 * select listener, which also toggles the lins1 and lins2 layouts. The button listeners all
 * receive this activity.
 */
package net.lorbenor.sms;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import net.dalveria.bxmm.R;
import net.dalveria.g.PopItem;
import net.dalveria.svrBxmm.SvrMain;

public class SmsNewTemplate extends Activity {
	EditText textEdit;
	EditText noteEdit;
	Spinner typeSpinner;
	ArrayAdapter<PopItem> adapter;

	/**
	 * Starts at -1, the value of the "-" entry at position 0.
	 */
	int templateType = -1;

	/**
	 * True only when the spinner was locked on position 7 or 8; it gates the lins1 and lins2
	 * layouts in the listener.
	 */
	boolean fixed = false; //是否是固定模板
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.sms_newsms_temp);

		textEdit = (EditText) this.findViewById(R.id.e1);
		noteEdit = (EditText) this.findViewById(R.id.e3);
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

		// 根据是否固定模板初始化spinner
		int fixedTemplate = this.getIntent().getExtras().getInt("isFixed");
		if (SvrMain.instanceCount == 1 && fixedTemplate == 1) {
			fixed = true;
			// In the full list, position 7 holds value 7 and position 8 holds value 8, so these
			// select those entries before the spinner is disabled.
			typeSpinner.setSelection(7);
			typeSpinner.setEnabled(false);
		} else if (SvrMain.instanceCount == 0 && fixedTemplate == 1) {
			fixed = true;
			typeSpinner.setSelection(8);
			typeSpinner.setEnabled(false);
		} else {
			// Nine entries remain, so positions 7 and 8 map to values 10 and 11, and the listener
			// keeps both layouts hidden for them because fixed is false.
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

		// Initial value from the current selection; the listener overwrites it whenever the
		// selection changes.
		this.templateType = adapter
				.getItem(typeSpinner.getSelectedItemPosition()).getValue();

		((Button) this.findViewById(R.id.backbtn))
				.setOnClickListener(new NewTemplateBackListener(this));
		((Button) this.findViewById(R.id.btn1))
				.setOnClickListener(new NewTemplateButton1Listener(this));
		((Button) this.findViewById(R.id.btn2))
				.setOnClickListener(new NewTemplateButton2Listener(this));
		((Button) this.findViewById(R.id.btn3))
				.setOnClickListener(new NewTemplateButton3Listener(this));
		((Button) this.findViewById(R.id.btn4))
				.setOnClickListener(new NewTemplateButton4Listener(this));
		((Button) this.findViewById(R.id.btn5))
				.setOnClickListener(new NewTemplateButton5Listener(this));
		((Button) this.findViewById(R.id.btn6))
				.setOnClickListener(new NewTemplateButton6Listener(this));
		((Button) this.findViewById(R.id.btn7))
				.setOnClickListener(new NewTemplateButton7Listener(this));
		((Button) this.findViewById(R.id.btn8))
				.setOnClickListener(new NewTemplateButton8Listener(this));
		((Button) this.findViewById(R.id.newtemplate))
				.setOnClickListener(new NewTemplateCreateListener(this));
	}

	private class TemplateSelectListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			templateType = adapter.getItem(position).getValue();
			LinearLayout layout = (LinearLayout) findViewById(R.id.lins1);
			LinearLayout layout1 = (LinearLayout) findViewById(R.id.lins2);
			// Example: fixed with instanceCount 1 selects position 7, showing lins1 and hiding
			// lins2; with instanceCount 0, position 8 shows lins2 instead.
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
