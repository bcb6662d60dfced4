/*
 * Edits eight reminder settings kept as key/value rows in the "remind" table: two work-hour times
 * (hour and minute each) and two birthday-policy offsets (day and hour each). onCreate reads them
 * through ToastUtil.getValue with an open DbHelper2 and fills the fields with the stored values or
 * with defaults. The save button checks every field in a fixed order and only then writes all
 * eight with update statements. hidd1 toggles a collapsible section.
 */
package net.lorbenor.calendar;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.util.ToastUtil;

public class SetingActivity extends Activity{

	/**
	 * Looked up on the first hidd1 call and reused afterwards.
	 */
	View ins1_body;
	/**
	 * Has the public void (View) signature that a layout onClick attribute requires.
	 */
	public void hidd1(View v){
		if(ins1_body==null){
			ins1_body=findViewById(R.id.rlBody1);
		}
		
		// GONE becomes VISIBLE with icon _0, and any other state, INVISIBLE included, becomes GONE
		// with icon _1.
		if (ins1_body.getVisibility()==View.GONE) {
			ins1_body.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.ivHidd1)).setImageResource(R.drawable.add_ins_top_hidd_0);
		}else{
			ins1_body.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.ivHidd1)).setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_act);
		
		final EditText editText1=(EditText)findViewById(R.id.editText1);
		final EditText editText11=(EditText)findViewById(R.id.editText11);
		final EditText editText2=(EditText)findViewById(R.id.editText2);
		final EditText editText22=(EditText)findViewById(R.id.editText22);
		
		final EditText editText3=(EditText)findViewById(R.id.editText3);
		final EditText editText33=(EditText)findViewById(R.id.editText33);
		final EditText editText4=(EditText)findViewById(R.id.editText4);
		final EditText editText44=(EditText)findViewById(R.id.editText44);
		
		
		
		// This connection is opened only for the eight reads and is closed before the fields are
		// filled.
		DbHelper2 dbhelper= new DbHelper2(SetingActivity.this);
		dbhelper.open();
		String WKCHours1 = ToastUtil.getValue("remind", "WKCHours1", dbhelper);
		String WKCMinutes1 = ToastUtil.getValue("remind", "WKCMinutes1", dbhelper);
		String WKCHours2 = ToastUtil.getValue("remind", "WKCHours2", dbhelper);
		String WKCMinutes2 = ToastUtil.getValue("remind", "WKCMinutes2", dbhelper);
		String BirPolicyDay1 = ToastUtil.getValue("remind", "BirPolicyDay1", dbhelper);
		String BirPolicyHours1 = ToastUtil.getValue("remind", "BirPolicyHours1", dbhelper);
		String BirPolicyDay2 = ToastUtil.getValue("remind", "BirPolicyDay2", dbhelper);
		String BirPolicyHours2 = ToastUtil.getValue("remind", "BirPolicyHours2", dbhelper);
		dbhelper.close();
		
		// Defaults apply only when both values of a pair are empty. For example, hour "9" with
		// minute "" shows "9" and an empty field. The defaults are 0:0 for the work times and 0
		// days, 8 hours for the birthday offsets.
		if(WKCHours1.length()==0 && WKCMinutes1.length()==0){
			editText1.setText("0");
			editText11.setText("0");
		}else{
			editText1.setText(WKCHours1);
			editText11.setText(WKCMinutes1);
		}
		
		if (WKCHours2.length()==0 && WKCMinutes2.length()==0) {
			editText2.setText("0");
			editText22.setText("0");
		}else{
			editText2.setText(WKCHours2);
			editText22.setText(WKCMinutes2);
		}
		
		if (BirPolicyDay1.length()==0 && BirPolicyHours1.length()==0) {
			editText3.setText("0");
			editText33.setText("8");
		}else{
			editText3.setText(BirPolicyDay1);
			editText33.setText(BirPolicyHours1);
		}
		
		if (BirPolicyDay2.length()==0 && BirPolicyHours2.length()==0) {
			editText4.setText("0");
			editText44.setText("8");
		}else{
			editText4.setText(BirPolicyDay2);
			editText44.setText(BirPolicyHours2);
		}
		
		Button saveBtn = (Button) findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String text1=editText1.getText().toString();
				String text11=editText11.getText().toString();
				String text2=editText2.getText().toString();
				String text22=editText22.getText().toString();
				String text3=editText3.getText().toString();
				String text33=editText33.getText().toString();
				String text4=editText4.getText().toString();
				String text44=editText44.getText().toString();
				// The checks run in order and stop at the first failure with a toast, writing
				// nothing. The emptiness checks must come before each Integer.valueOf, because
				// valueOf("") throws NumberFormatException.
				if(text1.length()==0){
					ToastUtil.showToast("修改工时每月提醒起始时间的小时不能为空!", SetingActivity.this);
					return;
				}
				if(text11.length()==0){
					ToastUtil.showToast("修改工时每月提醒起始时间的分钟不能为空!", SetingActivity.this);
					return;
				}
				// Upper limits are 23 for hours, 59 for minutes and 28 for days.
				if(Integer.valueOf(text1)>23){
					ToastUtil.showToast("修改工时每月提醒起始时间的小时不能大于23!", SetingActivity.this);
					return;
				}
				if(Integer.valueOf(text11)>59){
					ToastUtil.showToast("修改工时每月提醒起始时间的分钟不能大于59!", SetingActivity.this);
					return;
				}
				if(text2.length()==0){
					ToastUtil.showToast("修改工时每日结束时间的小时不能为空!", SetingActivity.this);
					return;
				}
				if(text22.length()==0){
					ToastUtil.showToast("修改工时每日结束时间的分钟不能为空!", SetingActivity.this);
					return;
				}
				if(Integer.valueOf(text2)>23){
					ToastUtil.showToast("修改工时每日结束时间的小时不能大于23!", SetingActivity.this);
					return;
				}
				if(Integer.valueOf(text22)>59){
					ToastUtil.showToast("修改工时每日结束时间的分钟不能大于59!", SetingActivity.this);
					return;
				}
				if(text3.length()==0){
					ToastUtil.showToast("修改生日智能保单提醒起始时间的天不能为空!", SetingActivity.this);
					return;
				}
				if(text33.length()==0){
					ToastUtil.showToast("修改生日智能保单提醒起始时间的小时不能为空!", SetingActivity.this);
					return;
				}
				if(Integer.valueOf(text3)>28){
					ToastUtil.showToast("修改生日智能保单提醒起始时间的天不能大于28!", SetingActivity.this);
					return;
				}
				if(Integer.valueOf(text33)>23){
					ToastUtil.showToast("修改生日智能保单提醒起始时间的小时不能大于23!", SetingActivity.this);
					return;
				}
				if(text4.length()==0){
					ToastUtil.showToast("修改生日智能保单提醒结束时间的天不能为空!", SetingActivity.this);
					return;
				}
				if(text44.length()==0){
					ToastUtil.showToast("修改生日智能保单提醒结束时间的小时不能为空!", SetingActivity.this);
					return;
				}
				if(Integer.valueOf(text4)>28){
					ToastUtil.showToast("修改生日智能保单提醒结束时间的天不能大于28!", SetingActivity.this);
					return;
				}
				if(Integer.valueOf(text44)>23){
					ToastUtil.showToast("修改生日智能保单提醒结束时间的小时不能大于23!", SetingActivity.this);
					return;
				}
				
				DbHelper2 dbhelper= new DbHelper2(SetingActivity.this);
				// open() returns the SQLiteDatabase that receives the updates.
				SQLiteDatabase db = dbhelper.open();
				
				// UPDATE changes only rows that already match type and key; a missing key row gets
				// nothing written.
				db.execSQL("update remind set value='"+text1+"' where type='remind' and key='WKCHours1'");
				db.execSQL("update remind set value='"+text11+"' where type='remind' and key='WKCMinutes1'");
				db.execSQL("update remind set value='"+text2+"' where type='remind' and key='WKCHours2'");
				db.execSQL("update remind set value='"+text22+"' where type='remind' and key='WKCMinutes2'");
				
				db.execSQL("update remind set value='"+text3+"' where type='remind' and key='BirPolicyDay1'");
				db.execSQL("update remind set value='"+text33+"' where type='remind' and key='BirPolicyHours1'");
				db.execSQL("update remind set value='"+text4+"' where type='remind' and key='BirPolicyDay2'");
				db.execSQL("update remind set value='"+text44+"' where type='remind' and key='BirPolicyHours2'");
				dbhelper.close();
				// The activity stays open after a successful save.
				ToastUtil.showToast("保存成功！", SetingActivity.this);
			}
		});
		
		Button backbtn=(Button)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetingActivity.this.finish();
			}
		});
	}
}
