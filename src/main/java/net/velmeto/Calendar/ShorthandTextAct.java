/*
 * Text-note screen: the layout's EditText is handed to ShorthandTextSaveListener, run by the save
 * button, while the back button gets a close listener; the activity keeps no state of its own.
 */
package net.velmeto.Calendar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import net.dalveria.bxmm.R;

public class ShorthandTextAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 选择布局
		setContentView(R.layout.shorthand_text);
		EditText editText = (EditText) findViewById(R.id.editText1);
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new ShorthandTextCloseListener(this));
		((Button) findViewById(R.id.savebtn)).setOnClickListener(new ShorthandTextSaveListener(this, editText));
	}
}
