/*
 * Collects the recipients, template and send time for a scheduled SMS and asks for confirmation.
 * onResume pulls in state left by the other screens: the template whose id is in
 * SmsChooseTemplate.selectedId, and the customers whose ids are in SmsChoolesCusAct.selectedIds.
 * It uses them to fill the text fields and selectedCustomers. The time field opens a
 * DateTimePickerDialog when it gains focus, and setDate writes the picked value back. Submitting
 * must first pass LoginChecker; the confirm dialog then only closes the screen, and fillTemplate
 * substitutes one customer's fields into template text.
 */
package net.lorbenor.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dalveria.basCtrl.DateTimePickerDialog;
import net.dalveria.bxmm.R;
import net.dalveria.data.SmsTemplateDao;
import net.dalveria.data.SmsTemplateRecord;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.Customer;
import net.dalveria.util.DateUtil;
import net.dalveria.util.LoginChecker;
import android.text.InputType;

public class SmsChooseTimeAct  extends Activity{
	
	SmsTemplateRecord[] templates;
	EditText customerEdit;
	EditText templateEdit;
	EditText  timeEdit;
	Customer[] selectedCustomers;
	Button submitButton;

	/**
	 * 检查通过时弹出确认对话框，否则交由 LoginChecker 处理
	 */
	void checkAndConfirm() {
		// Code 2 is passed to both the check and the request; when not allowed, the dialog is not
		// shown.
		if (LoginChecker.isAllowed(2, this)) {
			showConfirmDialog();
		} else {
			LoginChecker.requestAllow(this, 2);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_timeact);
		//返回
		((Button) findViewById(R.id.backbtn)).setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						finish();						
					}
				});
		//发送 -------------------------------------------
		 submitButton = (Button) findViewById(R.id.submitbtn);
		submitButton.setOnClickListener(
				 new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						checkAndConfirm();
				}
			});
		customerEdit = (EditText) findViewById(R.id.edittext1);//客户文本框
		templateEdit = (EditText) findViewById(R.id.edittext2);//短信模板文本框
		timeEdit = (EditText) findViewById(R.id.edittext3);//时间文本框
		//语音输入
		((Button) findViewById(R.id.ivVoiceBtn)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SmsChooseTimeAct.this,SpeechInputAct.class);
				startActivityForResult(it, 5);
			}
		});
		// 时间文本框焦点
		timeEdit.setOnFocusChangeListener(new DateFocusListener());
		// A click only keeps the field non-typeable; the picker opens on gaining focus, so tapping
		// an already focused field does not reopen it.
		timeEdit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// TYPE_NULL stops keyboard input, so the date can only come from the picker.
				timeEdit.setInputType(InputType.TYPE_NULL);
			}
		});
		//发送短信
		((Button) findViewById(R.id.sendact)).setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SmsChooseTimeAct.this,SendTimeMessages.class);
						startActivity(intent);
					}
				});//sendact	
	}
	
/*------------------------------------------------------------------------------------------------
*  
* 确认对话框
*  
------------------------------------------------------------------------------------------------*/
	public void showConfirmDialog() {
		final Calendar c = Calendar.getInstance();
		View view = LayoutInflater.from(this).inflate(R.layout.sms_sendmessage, null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		// The dialog repeats the field texts as shown, without checking that they are filled in.
		textView.setText("发送客户: "+ customerEdit.getText().toString() 
				+ "\n\n" + "短信模板: "+templateEdit.getText().toString() 
				+ "\n\n" + "发送时间: "+timeEdit.getText().toString() );	
		new AlertDialog.Builder(this)
		.setTitle("")
		.setView(view)
		.setPositiveButton("确认", new AlertDialog.OnClickListener() {
			// Confirming only closes the screen; the negative button just dismisses the dialog.
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {	
			}
		})
		.show();


	}

/*------------------------------------------------------------------------------------------------
*  
* onResume()
*  
------------------------------------------------------------------------------------------------*/
	
	@Override
	protected void onResume () {
		super.onResume();
		DbHelper2 db = new  DbHelper2(this);
		db.open();
		SqlQuery sq = new SqlQuery(
				"select "+ 
				"[ID0],[name0],[type0],[content0],[edit_type]"+
				" from SY_SYSMSTmplet"+
				" where ID0=?",
				true);
		// Runs on every resume, so a template chosen in SmsChooseTemplate appears on return; only
		// the first record's content is used.
		sq.bind(SmsChooseTemplate.selectedId);
		Cursor cursor = db.query(sq);
		templates = null;
		templates = SmsTemplateDao.fromCursor(cursor, false);
		cursor.close();
		Button button = (Button) findViewById(R.id.button);
		button.setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// When fromCursor gives null, the field is cleared and the button that closes this screen
		// is shown.
		if(templates != null){
			templateEdit.setText( templates[0].content);
			button.setVisibility(View.INVISIBLE);
		}
		else{
			templateEdit.setText("");
			button.setVisibility(View.VISIBLE);
		}
		List<Long> allSelectedId = SmsChoolesCusAct.selectedIds;
		// A null or empty selection clears the customer field.
		if(allSelectedId==null||allSelectedId.size() == 0){
			customerEdit.setText("");
		}else{			
			selectedCustomers = null;
			selectedCustomers = new Customer[allSelectedId.size()];
			String names = "";
			// One query per selected id on the same open connection; an id no longer in
			// CRM_Customer leaves a blank Customer in selectedCustomers and adds nothing to names.
			// For ids 3 and 7 named 张三 and 李四 the field reads "张三, 李四, ", trailing separator
			// included.
			for(int i = 0; i < selectedCustomers.length; i++){
				selectedCustomers[i] = new Customer();
				SqlQuery sqlQuery = new SqlQuery(
						"select "+ 
						"[ID0],[name0],[tel0]"+
						" from CRM_Customer"+
						" where ID0=?",
						true);
				sqlQuery.bind(allSelectedId.get(i).longValue());
				Cursor cursor2 = db.query(sqlQuery);
				
				if(cursor2.getCount() != 0){
					cursor2.moveToFirst();
					selectedCustomers[i].id = cursor2.getLong(0);
					selectedCustomers[i].name = cursor2.getString(1);
					selectedCustomers[i].tel = cursor2.getString(2);
					names += selectedCustomers[i].name+", ";
				}
				cursor2.close();
			}
			customerEdit.setText(names);
		}
		db.close();
	}
	
/*------------------------------------------------------------------------------------------------
*  
* 时间文本框焦点
*  
------------------------------------------------------------------------------------------------*/
	class DateFocusListener implements View.OnFocusChangeListener{
		private DateFocusListener() {
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				timeEdit.setInputType(InputType.TYPE_NULL);
				//设置 如果为空 取当前日期，否则取输入的日期。
				timeEdit.setInputType(InputType.TYPE_NULL);
				// An empty field opens the picker with null as the start value; otherwise the
				// current text is parsed with DateUtil.parseDate so the picker starts there.
				if(timeEdit.getText().length() == 0){
					
					DateTimePickerDialog dtPicker = new DateTimePickerDialog(SmsChooseTimeAct.this, null, true, new DateTimePickerDialog.DatePickListener() {
						@Override
						public void onDatePicked(Date date) {
							setDate(date);
						}
					});
					dtPicker.show();
				}else{
					
					DateTimePickerDialog dtPicker = new DateTimePickerDialog(SmsChooseTimeAct.this, DateUtil.parseDate(timeEdit.getText().toString()), true, new DateTimePickerDialog.DatePickListener() {
						@Override
						public void onDatePicked(Date date) {
							setDate(date);
						}
					});
					dtPicker.show();					
				}
			}			
		}
	}
/*------------------------------------------------------------------------------------------------
*  
* 合并短信
*  
------------------------------------------------------------------------------------------------*/
	public String  fillTemplate(String template,long sid){
			DbHelper2 db = new  DbHelper2(this);
			db.open();
			SqlQuery sq2 = new SqlQuery(
					"select ID0,name0,tel0,sex0,nick"+
					" from CRM_Customer"+
					" where id0="+sid
				,false);			
			Cursor cursor2 = db.query(sq2);
			// A customer missing from the table gets a toast, and the template comes back
			// unchanged.
			if(cursor2.getCount() < 1){
				cursor2.close();
				db.close();
				Toast.makeText(this, "客户已经被删除！", Toast.LENGTH_LONG).show();
				return template;
			}
			
			//数据准备
			cursor2.moveToFirst();
			String name = cursor2.getString(1);
			int sex	= cursor2.getInt(3);
			String nick = cursor2.getString(4);			
			cursor2.close();
			db.close();
			
			if(template.length()<1){
			}
			String s_title = "";
			// sex 1 gives 先生, 2 gives 女士, and any other value gives the combined form.
			if(sex == 1){
				s_title = "先生";
			}else if(sex == 2){
				s_title = "女士";
			}else{
				s_title = "先生/女士";
			}
			String firstChar = "";
			if(name.length()>0)		{			
				 firstChar = name.substring(0,1);				
			}
			// An empty nick falls back to surname plus title: name 王小明 with sex 2 and an empty
			// nick turns both 【姓称谓】 and 【昵称】 into 王女士, and 【称谓】 into 女士.
			if(nick.length() < 1){ 
				nick = firstChar+s_title;
			}
			// Each replace substitutes every occurrence of its placeholder; text with no
			// placeholders is returned as is.
			template = template.replace("【姓名】", name);
			template = template.replace("【称谓】", s_title);
			template = template.replace("【姓称谓】", firstChar+s_title);
			template = template.replace("【昵称】", nick);
			return template;
	}

	/**
	 * 合并短信结束
	 */

/*------------------------------------------------------------------------------------------------
*  
* 时间输入框赋值
*  
------------------------------------------------------------------------------------------------*/
	public void setDate(Date selectedDate){
		// The text written here is what DateFocusListener later hands to DateUtil.parseDate to
		// seed the next picker.
		String daStr = DateUtil.formatDate(selectedDate);
		timeEdit.setText(daStr);
	}

}
