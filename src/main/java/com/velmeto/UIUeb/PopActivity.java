/*
 * Small activity with two buttons: cancel closes it, and enter opens AddCusActivity with the tel
 * extra this activity received.
 */
package com.velmeto.UIUeb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import net.dalveria.bxmm.R;

public class PopActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popactivity_view);
		((Button) findViewById(R.id.cancebtn)).setOnClickListener(new PopCloseListener(this));
		((Button) findViewById(R.id.enterbtn)).setOnClickListener(new PopAddCusListener(this));
	}
}
