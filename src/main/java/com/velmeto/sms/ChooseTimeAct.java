/*
 * Prepares an SMS send. onResume loads the template chosen through
 * ChooseTemplate.selectedTemplateId and the customers in ChoolesCusAct.selectedIds, and fills the
 * customer, template and time fields. Sending first passes a permission check, then opens a
 * confirmation dialog that summarises the three fields. fillPlaceholders turns a template into one
 * customer's text by replacing the bracketed tags with that customer's data.
 */
package com.velmeto.sms;

import android.app.Activity;
import android.app.AlertDialog;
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

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.PermissionUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.http.ResponseCallback;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.model.SmsTemplate;
import cn.com.dalveria.model.SysMsgTemplateStore;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;

import org.json.JSONObject;

public class ChooseTimeAct extends Activity implements ResponseCallback{
	SmsTemplate[] templates;
	CustomerRecord[] customers;
	EditText customerEdit;
	EditText templateEdit;
	EditText timeEdit;
	Button submitButton;
	
	/**
	 * The Calendar is taken when the dialog opens, not when the user confirms, and is handed to
	 * SaveSmsConfirmListener. The summary shows the field text as it stands at that moment.
	 */
	private void showConfirmDialog(){

		Calendar calendar = Calendar.getInstance();

		View view = LayoutInflater.from(this).inflate(R.layout.sms_sendmessage,
				null);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		textview.setText("发送客户: "+customerEdit.getText().toString() + "\n\n" + "短信模板: "
				+ templateEdit.getText().toString() + "\n\n" + "发送时间: "
				+ timeEdit.getText().toString());
		new AlertDialog.Builder(this).setTitle("").setView(view)
				.setPositiveButton("确认",
						new SaveSmsConfirmListener(this, calendar)).setNegativeButton("取消",
				new CancelSaveListener(this))
				.show();

	}
	
	/**
	 * A missing customer gives a toast and returns the template unchanged, tags included. Example:
	 * name "张三", sex 2 and an empty nick give firstName "张", the sex 2 salutation, and nick "张女士",
	 * which also fills the nickname tag.
	 */
	public final String fillPlaceholders(String template, long custId) {
		
		DbHelper db = new DbHelper(this);
		db.open();
		
		Cursor cursor = db.query(new SqlStatement(
				"select ID0,name0,tel0,sex0,nick from CRM_Customer where id0="
						+ custId, false));
		
		if (cursor.getCount() <= 0) {
			cursor.close();
			db.close();
			Toast.makeText(this, "客户已经被删除！", Toast.LENGTH_LONG).show();
			return template;
		}
		cursor.moveToFirst();
		String custName = cursor.getString(1);
		int sex = cursor.getInt(3);
		String nick = cursor.getString(4);

		cursor.close();
		db.close();

		template.length();
		
		String salutation;
		// Codes 1 and 2 each pick a single salutation; any other value, 0 included, gives the
		// combined form.
		if (sex == 1) {
			salutation = "先生";
		} else if (sex == 2) {
			salutation = "女士";
		} else {
			salutation = "先生/女士";
		}
		
		String firstName = "";
		if (custName.length() > 0) {
			firstName = custName.substring(0, 1);
		}

		// An empty nickname falls back to surname plus salutation, the same text the combined tag
		// produces.
		if (nick.length() <= 0) {
			nick = firstName + salutation;
		}
		String content = template.replace("【姓名】", custName);
		content = content.replace("【称谓】", salutation);
		content = content.replace("【姓称谓】", firstName + salutation);
		content = content.replace("【昵称】", nick);
		
		return content;

	}
	/**
	 * Same check as onResponse: the dialog opens only when permission 2 is valid; otherwise the
	 * purchase dialog is shown.
	 */
	final void checkPermissionAndConfirm() {
		if (PermissionUtil.isPowerValid(2, this)) {
			showConfirmDialog();
		} else {
			PermissionUtil.showPurchaseDialog(this, 2);
		}
	}

	/**
	 * The response and status code are ignored. The callback only repeats the permission check,
	 * and any exception becomes a toast.
	 */
	@Override
	public final void onResponse(JSONObject response, int statusCode) {
		try {

			
			if (PermissionUtil.isPowerValid(2, this)) {
				showConfirmDialog();
			} else {
				PermissionUtil.showPurchaseDialog(this, 2);
			}
		} catch (Exception e) {
			AppUtils.showToast("读取数据失败",getApplicationContext());
			e.printStackTrace();
		}
	}



	/**
	 * DateUtil decides the text format of the send time.
	 */
	public final void setSendTime(Date d) {
		timeEdit.setText(DateUtil.formatDate(d));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_timeact);
		Button back = (Button) findViewById(R.id.backbtn);
		back.setOnClickListener(new FinishClickListener(this));
		submitButton = (Button) findViewById(R.id.submitbtn);
		submitButton.setOnClickListener(new SendClickListener(this));
		customerEdit = (EditText) findViewById(R.id.edittext1);
		templateEdit = (EditText) findViewById(R.id.edittext2);
		timeEdit= (EditText) findViewById(R.id.edittext3);
		Button send2 = (Button) findViewById(R.id.ivVoiceBtn);
		send2.setOnClickListener(new TabZeroClickListener(this));
		timeEdit.setOnFocusChangeListener(new TimeFieldFocusListener(this, (byte) 0));//timeEdit注册监听器
		timeEdit.setOnClickListener(new DateFieldClickListener(this));//timeEdit的监听事件
		Button look= (Button) findViewById(R.id.sendact);
		look.setOnClickListener(new LookSmsClickListener(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		DbHelper db = new DbHelper(this);
		db.open();
		SqlStatement stmt = new SqlStatement("select "
				+ "[ID0],[name0],[type0],[content0],[edit_type]"
				+ " from SY_SYSMSTmplet where ID0=?", true);
		// Uses the static id set in ChooseTemplate; when the lookup returns templates, only the
		// first one is shown.
		stmt.addArg(ChooseTemplate.selectedTemplateId);
		Cursor cursor = db.query(stmt);
		templates = null;
		templates = SysMsgTemplateStore.readSysMsgTemplates(cursor, false);
		cursor.close();
		Button uppersend = (Button) findViewById(R.id.button);
		uppersend.setOnClickListener(new TabOneClickListener(this));
		// A null result means no template was found, which shows the uppersend button instead.
		if (templates != null) {
			templateEdit.setText(templates[0].content);
			uppersend.setVisibility(View.INVISIBLE);
		} else {
			templateEdit.setText("");
			uppersend.setVisibility(View.VISIBLE);
		}

		// Runs one query per selected id on the same open connection, which is closed after the
		// loop. An id with no row leaves an empty record and adds no name. Found names are joined
		// as "A, B, " with a trailing separator.
		if (ChoolesCusAct.selectedIds  != null && ChoolesCusAct.selectedIds .size() != 0) {
			String customerNames = "";
			customers = null;
			customers = new CustomerRecord[ChoolesCusAct.selectedIds.size()];
			for (int num = 0; num < customers.length; num++) {
				customers[num] = new CustomerRecord();
				stmt = new SqlStatement("select "
						+ "[ID0],[name0],[tel0]"
						+ " from CRM_Customer where ID0=?", true);
				stmt.addArg((Long) ChoolesCusAct.selectedIds.get(num));
				Cursor customerCursor = db.query(stmt);
				if (customerCursor.getCount() != 0) {
					customerCursor.moveToFirst();
					customers[num].recordId = customerCursor.getLong(0);
					customers[num].name = customerCursor.getString(1);
					customers[num].telephone = customerCursor.getString(2);
					customerNames += customers[num].name + ", ";
				}
				customerCursor.close();
			}
			customerEdit.setText(customerNames);
		} else {
			customerEdit.setText("");
		}

		db.close();
	}

}
