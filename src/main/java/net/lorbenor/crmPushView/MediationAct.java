/*
 * Routes a reminder to its screen by the tableTag extra: 1 opens VisitActivity, 2 opens
 * WKCalendarAct, 3 opens BirthdayAct and 4 opens InsureAct. It forwards the id, plus the customer
 * id and tag for 3 and 4, then finishes itself. Any other tag starts nothing and only finishes.
 */
package net.lorbenor.crmPushView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MediationAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		// Extras arrive under "id0" and "cus_id0" but are forwarded under "id" and "cusId", the
		// keys the target screens read.
		long id=getIntent().getExtras().getLong("id0");
		long cusId=getIntent().getExtras().getLong("cus_id0");
		int tableTag=getIntent().getExtras().getInt("tableTag");
		 
		
		switch(tableTag){
		case 1:{
			Intent intent=new Intent();
			intent.putExtra("id", id);
			intent.setClass(this, VisitActivity.class);
			startActivity(intent);
			break;
        }
		case 2:{
			Intent intent=new Intent();
			intent.putExtra("id", id);
			intent.setClass(this, WKCalendarAct.class);
			startActivity(intent);
			break;
        }
		case 3:
		      {
			    Intent intent=new Intent();
			    intent.putExtra("id", id);
			    intent.putExtra("cusId",cusId);
				intent.putExtra("tableTag",tableTag);
				intent.setClass(this, BirthdayAct.class);
				startActivity(intent);
				break;
		      }
		case 4:
		      {
			    Intent intent=new Intent();
			    intent.putExtra("id", id);
			    intent.putExtra("cusId",cusId);
				intent.putExtra("tableTag",tableTag);
				intent.setClass(this, InsureAct.class);
				startActivity(intent);
				break;
		      }	
		}
		// Runs for every tag, so this activity never stays on the back stack.
		finish();
	}
}
