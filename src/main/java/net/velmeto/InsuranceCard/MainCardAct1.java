/*
 * Shows the update-check dialog when the screen is created, then wires the back button to
 * Card1CloseListener so the user can leave this minimal screen.
 */
package net.velmeto.InsuranceCard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import cn.com.dalveria.net.UpdateChecker;

import net.dalveria.bxmm.R;

public class MainCardAct1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_cardact1);
		
		new UpdateChecker(this).showUpdateDialog();
		
		Button backButton = (Button) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new Card1CloseListener(this));
	}

}
