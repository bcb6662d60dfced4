/*
 * Activity for writing a new SMS template, with title and content fields, a type spinner of
 * IdLabel entries, tag-append buttons and a save button. The isFixed extra, read together with
 * SvrMain.retryCount, decides whether the type is locked to a preset entry or picked from a list
 * without the two preset-only types. typeCode keeps the code of the selected type, and typeFixed
 * records whether it is locked.
 */
package com.velmeto.sms;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.com.dalveria.model.IdLabel;
import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.SvrMain;

public class NewSmSTemplate extends Activity {
	EditText titleEdit;
	EditText contentEdit;
	Spinner typeSpinner;
	ArrayAdapter typeAdapter;
	/**
	 * -1 is the code of the "-" placeholder entry at position 0.
	 */
	int typeCode = -1;
	boolean typeFixed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.sms_newsms_temp);
		titleEdit = (EditText) findViewById(R.id.e1);
		contentEdit = (EditText) findViewById(R.id.e3);
		typeAdapter = new ArrayAdapter(this, R.layout.serch_pinner_item,
				R.id.addusertextview);
		// Entry order sets positions: 0 is -1, 1 to 6 are codes 1 to 6, position 7 is code 7, 8 is
		// code 8, 9 is code 10 and 10 is code 11.
		typeAdapter.add(new IdLabel(-1, "-"));
		typeAdapter.add(new IdLabel(1, "自我介绍"));
		typeAdapter.add(new IdLabel(2, "产品介绍"));
		typeAdapter.add(new IdLabel(3, "销售询问"));
		typeAdapter.add(new IdLabel(4, "观念沟通"));
		typeAdapter.add(new IdLabel(5, "日常关怀"));
		typeAdapter.add(new IdLabel(6, "节日问候"));
		typeAdapter.add(new IdLabel(7, "生日祝福"));
		typeAdapter.add(new IdLabel(8, "续期通知"));
		typeAdapter.add(new IdLabel(10, "其他1"));
		typeAdapter.add(new IdLabel(11, "其他2"));
		typeSpinner = (Spinner) findViewById(R.id.s2);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new NewTemplateTypeSelectedListener(
				this, (byte) 0));
		// The starting intent must carry extras, since getExtras is dereferenced unchecked; a
		// missing isFixed key reads as 0.
		Bundle bd = getIntent().getExtras();
		int isFixed = bd.getInt("isFixed");
		// With isFixed 1, retryCount 1 locks position 7 (code 7, 生日祝福), retryCount 0 locks
		// position 8 (code 8, 续期通知), and the spinner is disabled.
		if (SvrMain.retryCount == 1 && isFixed == 1) {
			typeFixed = true;

			typeSpinner.setSelection(7);
			typeSpinner.setEnabled(false);
		} else if (SvrMain.retryCount == 0 && isFixed == 1) {
			typeFixed = true;
			typeSpinner.setSelection(8);
			typeSpinner.setEnabled(false);
		} else {

			// Free choice rebuilds the list without codes 7 and 8, so those types can only be
			// reached locked. Here position 7 holds code 10 and position 8 code 11.
			typeAdapter.clear();
			typeAdapter.add(new IdLabel(-1, "-"));
			typeAdapter.add(new IdLabel(1, "自我介绍"));
			typeAdapter.add(new IdLabel(2, "产品介绍"));
			typeAdapter.add(new IdLabel(3, "销售询问"));
			typeAdapter.add(new IdLabel(4, "观念沟通"));
			typeAdapter.add(new IdLabel(5, "日常关怀"));
			typeAdapter.add(new IdLabel(6, "节日问候"));
			typeAdapter.add(new IdLabel(10, "其他1"));
			typeAdapter.add(new IdLabel(11, "其他2"));
		}
		// Reads the code at the spinner's current position, e.g. 8 when the renewal entry was
		// locked.
		typeCode = ((IdLabel) typeAdapter.getItem(typeSpinner
				.getSelectedItemPosition())).code;

		Button returnBtn = (Button) findViewById(R.id.backbtn);
		returnBtn.setOnClickListener(new CancelTemplateListener(this));

		Button insertNameTagBtn = (Button) findViewById(R.id.btn1);
		insertNameTagBtn.setOnClickListener(new AppendNameTagListener(this));
		Button insertAddrTagBtn = (Button) findViewById(R.id.btn2);
		insertAddrTagBtn.setOnClickListener(new AppendAddressTagListener(this));
		Button insertFullTitleTagBtn = (Button) findViewById(R.id.btn3);
		insertFullTitleTagBtn
				.setOnClickListener(new AppendFullTitleTagListener(this));
		Button insertAliasTagBtn = (Button) findViewById(R.id.btn4);
		insertAliasTagBtn
				.setOnClickListener(new AppendNicknameTagListener(this));
		Button insertAgeTagBtn = (Button) findViewById(R.id.btn5);
		insertAgeTagBtn.setOnClickListener(new AppendAgeTagListener(this));
		Button insertPrdNameTagBtn = (Button) findViewById(R.id.btn6);
		insertPrdNameTagBtn
				.setOnClickListener(new AppendProductNameTagListener(this));
		Button insertPremiumTag = (Button) findViewById(R.id.btn7);
		insertPremiumTag.setOnClickListener(new AppendPremiumTagListener(this));
		Button insertRenewTimeTag = (Button) findViewById(R.id.btn8);
		insertRenewTimeTag
				.setOnClickListener(new AppendPaymentTimeTagListener(this));
		Button saveBtn = (Button) findViewById(R.id.newtemplate);
		saveBtn.setOnClickListener(new SaveTemplateListener(this));

	}

}
