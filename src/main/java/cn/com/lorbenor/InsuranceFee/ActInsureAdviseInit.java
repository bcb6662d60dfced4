/*
 * Collects the insured person's sex, age, name and message for a plan and copies them into static
 * fields of ActInsureAdviseMain. onCreate and onResume store this activity in
 * ActInsureAdviseMain.initActivity, so other code can call validateInput on it. maxInsureAge,
 * currentTitle and currentSubtitle are written only when the age parses and lies within the range
 * for the plan type.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import net.dalveria.bxmm.R;

public class ActInsureAdviseInit
extends Activity
{
	EditText ageBox;

	public final boolean validateInput()
	{
		// The sex choice is stored before the age is checked, so it changes even when validation
		// fails.
		ActInsureAdviseMain.enabled = ((RadioButton)findViewById(R.id.rbMale)).isChecked();
		EditText ageBox = (EditText)findViewById(R.id.boxAge);
		int age;
		try
		{
			age = Integer.parseInt(ageBox.getText().toString());
		}
		catch (Exception ex)
		{
			Toast.makeText(this, "您填写的年龄不正确！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// Type 10 is the children's plan from the list screen and takes ages 0 to 17; every other
		// type takes 18 to 60, so an age of 17 is rejected for an adult plan.
		if (ActInsureAdviseMain.insureType == 10)
		{
			if ((age < 0) || (age > 17))
			{
				Toast.makeText(this, "少儿险年龄应该在0-17之间！", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		else if ((age < 18) || (age > 60))
		{
			Toast.makeText(this, "年龄应该在18-60之间！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// The product picker filters and prices by this age.
		ActInsureAdviseMain.maxInsureAge = age;
		ActInsureAdviseMain.currentTitle = ((EditText)findViewById(R.id.boxName)).getText().toString();
		ActInsureAdviseMain.currentSubtitle = ((EditText)findViewById(R.id.boxMsg)).getText().toString();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(1);
		setContentView(R.layout.rate_advise_init);
		ActInsureAdviseMain.initActivity = this;
		
		this.ageBox = ((EditText)findViewById(R.id.boxAge));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActInsureAdviseMain.initActivity = this;
		// On every resume, a children's plan gets the age 3, which overwrites whatever is in the
		// box.
		if (ActInsureAdviseMain.insureType == 10)
			this.ageBox.setText("3");
	}
}
