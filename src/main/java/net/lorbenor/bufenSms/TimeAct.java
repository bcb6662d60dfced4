/*
 * Sets up a scheduled reminder SMS for the customers picked earlier. onResume loads the template
 * whose id is in TempAct.selectedId and collects the checked rows of CusAct.customerItems. It then
 * reads each customer's details and fills the name and template fields. Submitting goes through
 * checkAndConfirm, which checks permission 2, and then showConfirmDialog. That method requires
 * both the day and the hour field and hands them to ConfirmSendListener. buildMessage fills the
 * placeholders of a template for one customer and, optionally, one insurance record.
 */
package net.lorbenor.bufenSms;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.c.SqlQuery;
import net.dalveria.g.SmsTemplateDao;
import net.dalveria.g.SmsTemplateRecord;
import net.dalveria.h.Customer;
import net.dalveria.j.DateUtil;
import net.dalveria.j.LoginChecker;
import net.dalveria.j.ToastUtil;

public class TimeAct extends Activity {

	EditText nameEdit;
	EditText templateEdit;
	EditText hoursEdit;  //提前的小时
	EditText dayEdit;    //提前的天数
	Button submitButton;  //确认发送的按钮

	/**
	 * Holds the recordId of each checked item, filled in the same loop as the customerId list so
	 * the indexes line up.
	 */
	List<Long> selectedIds; // 选中的客户ID列表
	/**
	 * Holds the template records read for TempAct.selectedId; set to null when readTemplates
	 * returns null.
	 */
	SmsTemplateRecord[] customerRecords; // 选取的短信模板
	Customer[] customerDetails; // 选中的客户列表

	void checkAndConfirm() { // 有权限时弹出确认框，否则提示
		if (LoginChecker.hasPermission(2, this)) {
			showConfirmDialog();
		} else {
			LoginChecker.requestPermission(this, 2);
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.xsms_timexml);

		hoursEdit = (EditText) findViewById(R.id.editHours); //获取提前小时的数字
		dayEdit = (EditText) findViewById(R.id.editDay); //获取提前天数的数字

		Button back = (Button) findViewById(R.id.backbtn);
		back.setOnClickListener(new TimeBackClickListener(this));

		submitButton = (Button) findViewById(R.id.submitbtn); //确认发送的按钮
		submitButton.setOnClickListener(new SubmitClickListener(this));
		      
		nameEdit = (EditText) findViewById(R.id.edittext1); // 客户姓名
		templateEdit = (EditText) findViewById(R.id.edittext2); // 短信模板

		Button insuBtn = (Button) findViewById(R.id.ivVoiceBtn);
		insuBtn.setOnClickListener(new VoiceBtnClickListener(this));

		Button sendBtn = (Button) findViewById(R.id.sendact);
		sendBtn.setOnClickListener(new SendActClickListener(this));
	}
	
	public void showConfirmDialog() {   //点击确认发送后的操作
		
		final String hours1 = hoursEdit.getText().toString();
		final String day1 = dayEdit.getText().toString();
		
		// Both fields must be non-empty; their contents are not checked as numbers here.
		if (hours1.length() == 0 || day1.length() == 0){
			ToastUtil.show("请输入提醒天和小时", TimeAct.this);
			return;
		}

		View view = LayoutInflater.from(this).inflate(R.layout.sms_sendmessage,
				null);
		
		TextView textview = (TextView) view.findViewById(R.id.textview);
		textview.setText("发送客户: " + nameEdit.getText().toString()
				+ "\n\n短信模板: " + templateEdit.getText().toString()+"\n\n发送时间: "+"按照客户到期时间提前"+ day1+"天 "+ "在"+hours1+"点发送");

		// The raw day and hour strings are passed to ConfirmSendListener, which runs on "确认".
		new AlertDialog.Builder(this)
				.setTitle("")
				.setView(view)
				.setPositiveButton("确认", new ConfirmSendListener(this,hours1,day1)
				).setNegativeButton("取消", new CancelSendListener(this)).show();
	}

	protected void onResume() {
		super.onResume();

		DbHelper2 helper = new DbHelper2(this);
		helper.open();

		String sql = "select "
				+ "[ID0],[name0],[type0],[content0],[edit_type]"
				+ " from SY_SYSMSTmplet where ID0=?";

		SqlQuery query = new SqlQuery(sql, true);
		// selectedId is the static id set in TempAct.
		query.addLongParam(TempAct.selectedId);
		Cursor cursor = helper.query(query);

		customerRecords = null;
		customerRecords = SmsTemplateDao.readTemplates(cursor,
				false);

		Button button = (Button) findViewById(R.id.button); 
		button.setOnClickListener(new ChooseTemplateClickListener(this));

		// If a template was found, its first record's content is shown and the choose button is
		// hidden; otherwise the field is cleared and the button shown.
		if (customerRecords != null) {
			templateEdit.setText(customerRecords[0].content); // 短信模板界面显示选中的短信模板
			button.setVisibility(View.INVISIBLE); 
		} 
		else {
			templateEdit.setText("");
			button.setVisibility(View.VISIBLE);
		}

		// ids gets customerId and selectedIds gets recordId from the same checked items, so entry
		// i in both refers to the same row.
		List<Long> ids = new ArrayList<Long>();
		selectedIds = new ArrayList<Long>(); // 选中的客户id
		for (int i = 0; i < CusAct.customerItems.size(); i++) {
			if (CusAct.customerItems.get(i).checked) {
				ids.add(CusAct.customerItems.get(i).customerId);
				selectedIds.add(CusAct.customerItems.get(i).recordId);
			}
		}

		// With no checked customers, the name field is cleared and customerDetails is left as it
		// was.
		if (ids == null || ids.size() == 0) {
			nameEdit.setText("");
		} else { // 查询选择的客户信息
			String names = "";

			customerDetails = null; // 选中的客户列表
			customerDetails = new Customer[ids.size()];

			for (int i = 0; i < customerDetails.length; i++) {
				customerDetails[i] = new Customer();
				String sqlCustomer = "select "
						+ "[ID0],[name0],[tel0],[born_time]"
						+ " from CRM_Customer where ID0=?";

				SqlQuery qCustomer = new SqlQuery(sqlCustomer, true);
				qCustomer.addLongParam(ids.get(i));
				Cursor cursorCustomer = helper.query(qCustomer);
				// When no customer row matches, the entry stays a blank Customer and its name is
				// not added to the display string.
				if (cursorCustomer.getCount() == 0) {
					cursorCustomer.close();
					continue;
				}
				cursorCustomer.moveToFirst();
				customerDetails[i].id = cursorCustomer.getLong(0);
				customerDetails[i].name = cursorCustomer.getString(1);
				customerDetails[i].tel = cursorCustomer.getString(2);
				customerDetails[i].birthday = DateUtil.parseDate(cursorCustomer
						.getString(3));
				cursorCustomer.close();
				// Names are joined with a trailing separator, e.g. two customers A and B display
				// as "A, B, ".
				names += customerDetails[i].name + ", ";
			}

			nameEdit.setText(names);
		}

		helper.close();
	}

	/**
	 * Works on template t. Customer placeholders are replaced only if a CRM_Customer row matches
	 * customerId; otherwise result stays "". Insurance placeholders are replaced only when
	 * UpdateBirthday is 0.
	 */
	public String buildMessage(String t, long customerId, long insuranceId,
			int UpdateBirthday) { // 对替换字符串加以限制并生成最终立刻发送的短信
		String result = "";
		DbHelper2 helper = new DbHelper2(TimeAct.this);
		helper.open();

		String sql = "select ID0,name0,tel0,sex0,nick ,born_time from CRM_Customer where ID0="
				+ customerId;
		SqlQuery q = new SqlQuery(sql, false);
		Cursor c = helper.query(q);

		// If several rows matched, the last one processed would determine result, since each pass
		// rebuilds it from t.
		while (c.moveToNext()) {
			String name = c.getString(1);
			int sex = c.getInt(3);
			String chengwei;

			String nickName = c.getString(4);

			Date birth = DateUtil.parseDate(c.getString(5));

			// Sex code 1 gives "先生", 2 gives "女士", and any other value gives both.
			if (sex == 1) {
				chengwei = "先生";
			} else if (sex == 2) {
				chengwei = "女士";
			} else {
				chengwei = "先生/女士";
			}
			String mingchen = "";
			// mingchen is the first character of the name; e.g. "王五" with sex 1 gives "王先生" for
			// 【姓称谓】 and for an empty nickname.
			if (name.length() > 0) {
				mingchen = name.substring(0, 1);
			}
			if (nickName.length() < 1) {
				nickName = mingchen + chengwei; // 如果昵称为空，那么昵称 = 姓 + 称谓
			}

			Calendar cal = Calendar.getInstance();
			int NowYear = cal.get(Calendar.YEAR); // 获得现在的年份
			cal.setTime(birth);
			int BirthYear = cal.get(Calendar.YEAR); // 由date类转为Calendar，然后获得Date的年份
			// Age is the difference of calendar years only; month and day of birth are not
			// compared.
			int sui = NowYear - BirthYear; // 岁数 = 现在的年份 - Date的年份
			result = t.replace("【姓名】", name).replace("【称谓】", chengwei)
					.replace("【姓称谓】", mingchen + chengwei)
					.replace("【昵称】", nickName).replace("【岁数】", sui + "");
		}
		c.close();

		if (UpdateBirthday == 0) { // 如果启用到期续保的模板，就加以替换
			String InsType = ""; // 保险产品名称
			String InsCost = ""; // 产品保费
			String paytime = ""; // 缴费时间

			sql = "select ID0,InsType,InsDate,InsCost from CRM_Insurance where Id0="
					+ insuranceId;
			q = new SqlQuery(sql, false);
			c = helper.query(q);

			while (c.moveToNext()) {
				InsType = c.getString(1);
				InsCost = c.getString(3);
				Date pay = DateUtil.parseDate(c.getString(2));

				Calendar calPay = Calendar.getInstance();
				calPay.setTime(pay);

				// Calendar.MONTH counts from 0, so 1 is added; e.g. a MONTH value of 2 with day 5
				// gives "3月5号".
				int payMonth = calPay.get(Calendar.MONTH) + 1;
				int payDate = calPay.get(Calendar.DAY_OF_MONTH);
				paytime = payMonth + "月" + payDate + "号";
			}
			c.close();

			// With no matching insurance row, the three placeholders become empty strings.
			result = result.replace("【保险产品名称】", InsType)
					.replace("【产品保费】", InsCost).replace("【缴费时间】", paytime);
		}
		helper.close();

		return result;
	}

}
