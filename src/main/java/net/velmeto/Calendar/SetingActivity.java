/*
 * Screen for reminder settings: onCreate reads eight values from the "remind" group of the app
 * database through AppUtils.getStoredValueWith, fills eight EditText fields with them, and passes
 * the same field objects to SettingSaveListener on the save button. The fields form four pairs,
 * two WKC hour/minute pairs and two birthday day/hour pairs, and a pair whose stored values are
 * both empty is shown with defaults instead. hidd1 is a click handler that expands or collapses a
 * body section and swaps its arrow icon to match.
 */
package net.velmeto.Calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;

public class SetingActivity extends Activity {
	
    /**
     * Looked up on the first hidd1 call and reused, so later toggles skip the findViewById search.
     */
    View bodyView;
	 /**
	  * Any visibility other than GONE, including INVISIBLE, counts as shown and collapses the
	  * body. The ivHidd1 icon follows the state: add_ins_top_hidd_0 when expanded,
	  * add_ins_top_hidd_1 when collapsed.
	  */
	 public void hidd1( View v )
	    {
		  if ( null==bodyView )
		 {
			 bodyView = findViewById(R.id.rlBody1 );
		 }
		
		  if ( bodyView .getVisibility() == View.GONE )
		  {
			  bodyView .setVisibility( View.VISIBLE );
			  ((ImageView) findViewById( R.id.ivHidd1 )).setImageResource( R.drawable.add_ins_top_hidd_0 );
		  }
		  else
		  {
			  bodyView .setVisibility( View.GONE );
			  ((ImageView) findViewById( R.id.ivHidd1 )).setImageResource( R.drawable.add_ins_top_hidd_1 );
		  }

	    }
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_act);
		EditText wkc_hour1=(EditText) findViewById(R.id.editText1);
		EditText wkc_minu1=(EditText) findViewById(R.id.editText11);
		EditText wkc_hour2=(EditText) findViewById( R.id.editText2 );
		EditText wkc_minu2=(EditText) findViewById(R.id.editText22);
		EditText bir_day1=(EditText) findViewById(R.id.editText3);
		EditText bir_hours1=(EditText) findViewById(R.id.editText33);
		EditText bir_day2=(EditText) findViewById(R.id.editText4);
		EditText bir_hours2=(EditText) findViewById(R.id.editText44);
		//取出通知设置
		DbHelper db=new DbHelper(SetingActivity.this);
		// The connection is held only for the eight reads below and closed before any field is
		// filled.
		db.open();
		String wkc_hour1v=AppUtils.getStoredValueWith("remind", "WKCHours1", db);
		String wkc_minu1v=AppUtils.getStoredValueWith("remind", "WKCMinutes1", db);
		String wkc_hour2v=AppUtils.getStoredValueWith("remind", "WKCHours2", db);
		String wkc_minu2v=AppUtils.getStoredValueWith("remind", "WKCMinutes2", db);
		String bir_day1v=AppUtils.getStoredValueWith( "remind", "BirPolicyDay1", db );
		String bir_hours1v=AppUtils.getStoredValueWith("remind", "BirPolicyHours1", db);
		String bir_day2v=AppUtils.getStoredValueWith("remind", "BirPolicyDay2", db);
		String bir_hours2v=AppUtils.getStoredValueWith("remind", "BirPolicyHours2", db);
		
		db.close();
		//将设置的值赋予到界面
		//当WKC的时间都为空时设置默认值
		if(wkc_hour1v.length()==0&&wkc_minu1v.length()==0)
		{
			
			wkc_hour1.setText("0");
			wkc_minu1.setText("0");
		}
		else 
		{
			wkc_hour1.setText(wkc_hour1v);
			wkc_minu1.setText(wkc_minu1v);
		}
		if(wkc_hour2v.length()==0&&wkc_minu2v.length()==0)
		{
			wkc_hour2.setText("0");
			wkc_minu2.setText("0");
		}
		else 
		{
			wkc_hour2.setText(wkc_hour2v);
			wkc_minu2.setText(wkc_minu2v);
		}
		// Birthday pairs default to day 0 and hour 8 rather than 0 and 0.
		if(bir_day1v.length()==0&&bir_hours1v.length()==0)
		{
			bir_day1.setText("0");
			bir_hours1.setText("8");
		}
		else 
		{
			bir_day1.setText(bir_day1v);
			bir_hours1.setText(bir_hours1v);
		}
		if(bir_day2v.length()==0&&bir_hours2v.length()==0)
		{
			bir_day2.setText("0");
			bir_hours2.setText("8");
		}
		else 
		{
			bir_day2.setText(bir_day2v);
			bir_hours2.setText(bir_hours2v);
		}
		//保存设置
		((Button) this.findViewById(R.id.saveBtn)).setOnClickListener(new SettingSaveListener(SetingActivity.this,wkc_hour1,wkc_minu1,wkc_hour2,wkc_minu2,bir_day1,bir_hours1,bir_day2,bir_hours2));
		((Button) this.findViewById(R.id.backbtn)).setOnClickListener(new SettingCloseListener(SetingActivity.this));
	}

}
