/*
 * Recharge screen where the user enters a card number and its password. The submit listener sends
 * them after fetching a session token. The fields are package-visible so the listeners and
 * PayRunnable can read the boxes, toggle the submit button and post to the handler.
 */
package cn.com.dalveria.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.dalveria.bxmm.R;

public class RechargeActivitys extends Activity{

    EditText cardNumberBox;
    EditText passwordBox;
    Button submitButton;
    Handler handler = new Handler();
   
	//提示信息
    final void showToast(String info)
    {
      Toast toast = Toast.makeText(this, info, Toast.LENGTH_LONG);
      // Centres the toast horizontally, shifted 16 pixels on x and 50 on y.
      toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
      toast.show();
     }
    
    protected void onCreate(Bundle savedInstanceState) {
  	  super.onCreate(savedInstanceState);
  	  setContentView(R.layout.rech_view);
	  cardNumberBox = (EditText)findViewById(R.id.n1);
	  passwordBox = (EditText)findViewById(R.id.n2);
	  Button button = (Button) findViewById(R.id.backbtn);
	  button.setOnClickListener(new RechargeBackListener(this));
	  Button clearButton = (Button)findViewById(R.id.clearbtn);
	  clearButton.setOnClickListener(new RechargeClearListener(this));
	  submitButton = (Button)findViewById(R.id.rechbtn);
	  submitButton.setOnClickListener(new RechargeSubmitListener(this));
 
  	}
    
    
}
