/*
 * Screen for scheduling reminder messages a set number of days and an hour before each customer's
 * due date. onResume loads the template chosen in TempAct and the customers ticked in CusAct, both
 * read from static fields. The send button leads through SendClickListener to the confirm dialog
 * built here. Confirming passes the typed hours and days to SendConfirmListener, which calls
 * buildMessage once per customer to fill in the template's bracketed placeholders. customers and
 * selectedInsuranceIds are built from the same loop, so index i in one matches index i in the
 * other.
 */
package net.velmeto.bufenSms;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.PermissionUtil;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.http.ResponseCallback;
import cn.com.dalveria.model.SmsTemplate;
import cn.com.dalveria.model.SysMsgTemplateStore;
import cn.com.dalveria.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;

import org.json.JSONObject;

public class TimeAct extends Activity implements ResponseCallback{
	/** 发送客户 */
	EditText customerNames;
	/** 短信内容 */
	EditText templateView;
	/** 当前所选模板 */
	SmsTemplate[] templates;
	/** 当前所选客户 */
	CustomerRecord[] customers;
	/** 提交按钮 */
	Button submitBtn;
	/** 当前选择的保险记录id */
	List selectedInsuranceIds;
	/** 提前小时数 */
	EditText hoursEdit;
	/** 提前天数 */
	EditText daysEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xsms_timexml);
		hoursEdit = (EditText)findViewById(R.id.editHours);
		daysEdit = (EditText)findViewById(R.id.editDay);
		Button backbtn =(Button) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new TimeBackClickListener(this));
		submitBtn = (Button)findViewById(R.id.submitbtn);
		submitBtn.setOnClickListener(new SendClickListener(this));
		customerNames = (EditText)findViewById(R.id.edittext1);
		templateView = (EditText)findViewById(R.id.edittext2);
		Button ivVoiceBtn = (Button) findViewById(R.id.ivVoiceBtn);
		// This button sends the tab host back to tab 0.
		ivVoiceBtn.setOnClickListener(new TabHomeClickListener(this));
		//查看已发短信
		Button sendact = (Button) findViewById(R.id.sendact);
		sendact.setOnClickListener(new LookSendClickListener(this));
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so choices made in TempAct or CusAct since the last
		// visit are picked up here.
		super.onResume();
		DbHelper helper = new DbHelper(this);
		helper.open();
		// The chosen id is looked up in two template tables joined by a union, so the template is
		// found whichever table holds it. The id is bound twice, once for each placeholder.
		SqlStatement cmd = new SqlStatement("select "
				+ "[ID0],[name0],[type0],[content0],[edit_type]"
				+ " from SY_SYSMSTmplet where ID0=? union select [ID0],[name0],[type0],[content0],[edit_type]"
				+ " from SY_SYSMSTmplet_S where ID0=?", true);
		cmd.addArg(TempAct.selectedTemplateId);
		cmd.addArg(TempAct.selectedTemplateId);
		
		Cursor cursor = helper.query(cmd);
		templates = null;
		templates = SysMsgTemplateStore.readSysMsgTemplates(cursor, false);
		cursor.close();
		 
		Button button =(Button) findViewById(R.id.button);
		button.setOnClickListener(new NoopClickListener(this));
		
		// When a template is found, its content fills the field. Otherwise the field is cleared,
		// and SendClickListener's empty check then blocks sending.
		if(templates!=null){
			templateView.setText(templates[0].content);
			
			button.setVisibility(View.INVISIBLE);
		}else{
			templateView.setText("");
			button.setVisibility(View.VISIBLE);
		}
		
		
		//构造客户
		List customerIds = new ArrayList();
		// Rebuilt on each resume, so ids ticked on an earlier visit are not carried over.
		selectedInsuranceIds = new ArrayList();
		// Only ticked items are collected. Both lists grow in the same step, so each insurance id
		// sits at the same index as its customer id.
		for(int i=0;i<CusAct.items.size();i++){
			if(((CusItem)(CusAct.items.get(i))).selected == true){
				customerIds.add(((CusItem)(CusAct.items.get(i))).customerId);
				selectedInsuranceIds.add(((CusItem)(CusAct.items.get(i))).insuranceId);
			}
		}	
		// With nothing ticked, the names field is cleared, and SendClickListener stops on that
		// empty field before it reads customers.
		if(customerIds.size() != 0){
	
			String sel_customer = "";
			customers = null;
			customers = new CustomerRecord[customerIds.size()];
			// One query per customer. If no row is found, that slot keeps a CustomerRecord with
			// default fields and adds nothing to the names text.
			for(int i=0; i<customers.length; i++){
		
			customers[i] = new CustomerRecord();
				cmd = new SqlStatement("select "
						+ "[ID0],[name0],[tel0],[born_time]"
						+ " from CRM_Customer where ID0=?", true); 
		 
					cmd.addArg(((Long) customerIds.get(i)).longValue());
					cursor = helper.query(cmd);
					 
				if(cursor.getCount()!=0){
					cursor.moveToFirst();
					// ID0
					customers[i].recordId = cursor.getLong(0);
					// name0
					customers[i].name = cursor.getString(1);
					// tel0
					customers[i].telephone = cursor.getString(2);
					// born_time
					Date birthTime = DateUtil.parseDate(cursor.getString(3));
					customers[i].birthTime = birthTime;
					// Names are joined with a trailing separator; for example, names A and B give
					// "A, B, ".
					sel_customer += customers[i].name+", ";
				}
				cursor.close();
			}
			customerNames.setText(sel_customer);
		}else{
			customerNames.setText("");
		}
		
		helper.close();
	}

	/** 生成短信内容 */
	public final String buildMessage(String templateContent, long customerId, long insuranceId, int spec){
		// This stays empty if no customer row matches, so the result is "" rather than the
		// unfilled template.
		String resultMessage = "";
		DbHelper helper = new DbHelper(this);
		helper.open();
		
		// replace template
		Cursor cursor = helper.query(new SqlStatement("select ID0,name0,tel0,sex0,nick ,born_time from CRM_Customer where ID0="+customerId, false));
		while(cursor.moveToNext()){
			String customerName = cursor.getString(1);
			int sex = cursor.getInt(3);
			String customNick = cursor.getString(4);
			Date bt = DateUtil.parseDate(cursor.getString(5));
			String sexStr;
			// Sex value 1 or 2 picks one of the two honorifics; any other value uses the combined
			// form.
			if(sex == 1) sexStr = "先生"; else if(sex == 2) sexStr = "女士"; else sexStr = "先生/女士";
			String surname = "";
			// The surname is taken as the first character of the full name; an empty name leaves
			// it empty.
			if(customerName.length() > 0) surname = customerName.substring(0, 1);
			// When no nickname is stored, the surname plus the honorific stands in; for example, a
			// name starting with 王 and sex 2 give 王女士.
			if(customNick.length() <= 0) customNick = surname + sexStr;
			Calendar appCal = Calendar.getInstance();
			int nowYear = appCal.get(Calendar.YEAR);
			appCal.setTime(bt);
			// Age is only the difference in calendar years. A birth year Y read in year Y+30 gives
			// 30 whether or not the birthday has passed.
			int age = nowYear - appCal.get(Calendar.YEAR);
			// String.replace is literal, not a regex, and it replaces every occurrence of each
			// placeholder.
			resultMessage = templateContent.replace("【姓名】", customerName);
			resultMessage = resultMessage.replace("【称谓】", sexStr);
			resultMessage = resultMessage.replace("【姓称谓】", surname + sexStr);
			resultMessage = resultMessage.replace("【昵称】", customNick);
			resultMessage = resultMessage.replace("【岁数】", ""+age);
		}
		cursor.close();
		
		// Insurance placeholders are filled only when spec is 0. SendConfirmListener passes
		// SvrMain.retryCount here, and uses the same 0 test to time the send by the insurance date
		// instead of the birthday.
		if(spec == 0){
			String insType = "";
			String insCost = "";
			String insDate = "";
			cursor = helper.query(new SqlStatement("select ID0,InsType,InsDate,InsCost from CRM_Insurance where Id0="+insuranceId, false));
			while(cursor.moveToNext()){
				insType = cursor.getString(1);
				insCost = cursor.getString(3);
				Date dd = DateUtil.parseDate(cursor.getString(2));
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dd);
				// Calendar months start at 0, hence the +1; for example, the 10th of March becomes
				// 3月10号.
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				insDate = ""+month+"月"+day+"号";
			}
			cursor.close();
			// Without a matching insurance row, these placeholders are replaced by empty strings.
			resultMessage = resultMessage.replace("【保险产品名称】", insType);
			resultMessage = resultMessage.replace("【产品保费】", insCost);
			resultMessage = resultMessage.replace("【缴费时间】", insDate);
		}
		
		helper.close();
		return resultMessage;
	}
	
	/**
	 * Opens the confirm dialog only when PermissionUtil reports power 2 as valid; otherwise it
	 * shows the purchase dialog for 2.
	 */
	final void confirmWithPermission() {
	
			if (PermissionUtil.isPowerValid(2, this)) {
				showConfirmDialog();
			} else {
				PermissionUtil.showPurchaseDialog(this, 2);
			}
		
	}
	/**
	 * Repeats confirmWithPermission's check when a response arrives. Any exception becomes a "read
	 * failed" toast instead of propagating.
	 */
	@Override
	public final void onResponse(JSONObject json, int tag) {
		try {
			if (PermissionUtil.isPowerValid(2, this)) {
				showConfirmDialog();
			} else {
				PermissionUtil.showPurchaseDialog(this, 2);
			}
		} catch (Exception e) {
			AppUtils.showToast("读取数据失败", getApplicationContext());
			e.printStackTrace();
		}
	} 
	/** 显示确认对话框 */
	private void showConfirmDialog(){
		String hours = hoursEdit.getText().toString();
		String days = daysEdit.getText().toString();
		// Both fields must be non-empty. They stay strings here and are parsed to ints only in
		// SendConfirmListener.
		if((hours.length() == 0) || (days.length() == 0)){
			AppUtils.showToast("请输入提醒天和小时", this);
			return;
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
	    final View textEntryView = inflater.inflate(R.layout.sms_sendmessage, null);
	    TextView textView = (TextView)textEntryView.findViewById(R.id.textview);
	    // The summary lists the names, the template text and the timing; for example, days 3 and
	    // hours 9 read as three days ahead at 9 o'clock.
	    textView.setText("发送客户: "+customerNames.getText().toString()+"\n\n"+"短信模板: "+templateView.getText().toString()+"\n\n"+"发送时间: "+"按照客户到期时间提前"+days+"天 在"+hours+"点发送");
	    
	    // The hours and days captured above go to the confirm listener, so editing the fields
	    // while the dialog is open does not change what gets scheduled.
	    new AlertDialog.Builder(this)
		   .setTitle("")//设置标题面板上显示的信息
		   .setView(textEntryView)//设置对话框的内容
		   .setPositiveButton("确认",new SendConfirmListener(this, hours, days))//添加对话框确认按钮
		   .setNegativeButton("取消",new SendDialogNoopListener(this))
		   .show();
			
	}
}
