/*
 * Pop-up screen with cancel and confirm buttons. Each button click is handled by its own listener
 * class, which is given this activity.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import net.dalveria.bxmm.R;

	public class CallPopActivity extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.popactivity_view);
			
			Button cancebtn= (Button)findViewById(R.id.cancebtn);
			cancebtn.setOnClickListener(new CallPopCancelClickListener(this));
			
			Button enterbtn=(Button)findViewById(R.id.enterbtn);
			enterbtn.setOnClickListener(new CallPopEnterClickListener(this));
		}
	}
