/*
 * First step of the plan wizard: it collects sex, age, insured name and plan message and writes
 * them into static fields of ActInsureAdviseMain. It registers itself as
 * ActInsureAdviseMain.initPage in both onCreate and onResume so validateInput can be called on the
 * current instance.
 */
package net.lorbenor.actInsFee;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import net.dalveria.bxmm.R;

public class ActInsureAdviseInit extends Activity {

	EditText ageBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
       
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.rate_advise_init);
    
        ActInsureAdviseMain.initPage = this;
        ageBox = (EditText)findViewById(R.id.boxAge);
    }
	
	public boolean validateInput() {
		// Sex is stored before the age is checked, so it is updated even when validation then
		// fails.
		ActInsureAdviseMain.isMale = ((RadioButton)findViewById(R.id.rbMale)).isChecked();
		EditText box = (EditText)findViewById(R.id.boxAge);
		int age = 0;
		try {
			age = Integer.parseInt(box.getText().toString());
		} catch (Exception ex){
			Toast.makeText(this, "您填写的年龄不正确！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// Advise type 10 accepts ages 0–17 and every other type 18–60; for example age 17 passes
		// for type 10 but fails for any other type.
		if (ActInsureAdviseMain.adviseType == 10 ) {
			if (age < 0 || age >17) {
				Toast.makeText(this, "少儿险年龄应该在0-17之间！", Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			if (age < 18 || age > 60) {
				Toast.makeText(this, "年龄应该在18-60之间！", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		
		
		// Name and message are stored only after the age has passed validation.
		box = (EditText)findViewById(R.id.boxName);
		ActInsureAdviseMain.initTitle = box.getText().toString();
		box = (EditText)findViewById(R.id.boxMsg);
		ActInsureAdviseMain.planTitle = box.getText().toString();
		
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActInsureAdviseMain.initPage = this;
		// For type 10 the age box is reset to 3 on every resume, replacing whatever the user typed
		// earlier.
		if (ActInsureAdviseMain.adviseType == 10 ) 
			ageBox.setText("3");
	}
		
}
