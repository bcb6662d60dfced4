/*
 * Shows a portrait dial pad. The digit, call, delete and message buttons each report to a
 * KeypadClickListener bound to this activity. A long press on delete goes to
 * ClearLongClickListener, and the back button goes to KeyboardBackClickListener.
 */
package net.velmeto.Workphone;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import net.dalveria.bxmm.R;

/**
 * 输入电话号码
 * 
 */
public class KeyboardAct extends Activity {
	/**
	 * This field is package-private, so same-package classes, such as the listeners handed this
	 * activity, can read and change the shown number.
	 */
	EditText displayView;
	String inputText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set vertical
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.keyboard_act);

		displayView = (EditText) findViewById(R.id.distextview);

		Button number01 = (Button) findViewById(R.id.number01);
		Button number02 = (Button) findViewById(R.id.number02);
		Button number03 = (Button) findViewById(R.id.number03);
		Button number04 = (Button) findViewById(R.id.number04);
		Button number05 = (Button) findViewById(R.id.number05);
		Button number06 = (Button) findViewById(R.id.number06);
		Button number07 = (Button) findViewById(R.id.number07);
		Button number08 = (Button) findViewById(R.id.number08);
		Button number09 = (Button) findViewById(R.id.number09);
		Button number00 = (Button) findViewById(R.id.number00);
		Button callNumber = (Button) findViewById(R.id.callnumber);
		Button delNumber = (Button) findViewById(R.id.delnumber);
		Button mes = (Button) findViewById(R.id.mes);

		// One listener class serves all thirteen buttons, each through its own instance bound to
		// this activity. Only the clicked View tells the keys apart.
		number01.setOnClickListener(new KeypadClickListener(this));
		number02.setOnClickListener(new KeypadClickListener(this));
		number03.setOnClickListener(new KeypadClickListener(this));
		number04.setOnClickListener(new KeypadClickListener(this));
		number05.setOnClickListener(new KeypadClickListener(this));
		number06.setOnClickListener(new KeypadClickListener(this));
		number07.setOnClickListener(new KeypadClickListener(this));
		number08.setOnClickListener(new KeypadClickListener(this));
		number09.setOnClickListener(new KeypadClickListener(this));
		number00.setOnClickListener(new KeypadClickListener(this));

		callNumber.setOnClickListener(new KeypadClickListener(this));
		delNumber.setOnClickListener(new KeypadClickListener(this));

		mes.setOnClickListener(new KeypadClickListener(this));

		// Delete carries both a click and a long-click listener, so short and long presses reach
		// different handlers.
		delNumber.setOnLongClickListener(new ClearLongClickListener(this));

		Button backBtn = (Button) findViewById(R.id.backbtn);
		backBtn.setOnClickListener(new KeyboardBackClickListener(this));
	}

}
