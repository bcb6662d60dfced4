/*
 * Collects free text and, on save, returns it in the "text" extra with RESULT_OK; the back button
 * finishes without setting a result.
 */
package net.lorbenor.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import net.dalveria.bxmm.R;

public class ShorthandTextAct extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shorthand_text);
		
		final EditText contentEditText=(EditText)findViewById(R.id.editText1);
		
		Button backbtn=(Button)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShorthandTextAct.this.finish();
			}
		});
		
		Button savebtn=(Button)findViewById(R.id.savebtn);
		savebtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// An empty field returns "" in the extra rather than leaving the extra out.
				String contentStr=contentEditText.getText().toString();
				
				Intent intent = new Intent();
    		    intent.putExtra("text", contentStr);
    		    setResult(RESULT_OK, intent);
				ShorthandTextAct.this.finish();
			}
			
		});
		
	}

}
