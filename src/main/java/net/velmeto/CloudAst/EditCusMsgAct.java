/*
 * Loads one customer record by the long extra "id0" and fills an edit form with its fields, three
 * spinners and a map-position button. If the id is not found locally, a cached id from
 * SyncRegistry is tried, and the activity finishes when no record can be found. The birthday and
 * anniversary fields open a DateTimeDialog seeded with their current text, and setPickedDate
 * writes a picked date into one of them. A result from the position screen stores coordinates on
 * the loaded record.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.IdLabel;
import cn.com.dalveria.util.AppUtils;
import com.velmeto.CustomView.DateTimeDialog;
import com.velmeto.sync.SyncRegistry;
import net.dalveria.bxmm.R;
import android.text.InputType;

public class EditCusMsgAct extends Activity{
	long customerId;
	EditText nameEdit;
	EditText companyEdit;
	EditText birthdayEdit;
	EditText anniversaryEdit;
	EditText phoneEdit;
	EditText zipEdit;
	EditText emailEdit;
	EditText jobEdit;
	EditText addressEdit;
	EditText workEdit;
	EditText hobbyEdit;
	EditText postcodeEdit;
	EditText noteEdit;
	Spinner genderSpinner;
	Spinner incomeSpinner;
	Spinner gradeSpinner;
	/**
	 * The loaded record. The form reads from it and onActivityResult writes coordinates into it.
	 */
	CustomerRecord customer;
	ArrayAdapter genderAdapter;
	ArrayAdapter incomeAdapter;
	ArrayAdapter gradeAdapter;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries "x" and "y": x becomes longitude and y becomes latitude. The
		// update is skipped when either is 0 or no record is loaded, and only the in-memory record
		// changes here.
		if(resultCode == 1)
		{
			 Bundle bun=data.getExtras();  
			 double m_x=bun.getDouble("x");
			 double m_y=bun.getDouble("y");
			 if(customer !=null&&(m_x!=0&&m_y!=0))
			 {
				 customer.longitude=m_x;
				 customer.latitude=m_y;
			 }
		}
	}
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_editmsg);
		Button backbtn = (Button) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new EditCusMsgCloseListener(this));
		Button xialabtn = (Button) findViewById(R.id.xialabtn1);
		xialabtn.setOnClickListener(new CusBatchPickerClickListener(this));
		Button setPosbtn = (Button) findViewById(R.id.btnSetPos);
		setPosbtn.setOnClickListener(new SetPosClickListener(this));
		
		Button downBtn = (Button) findViewById(R.id.downbtn);
		downBtn.setOnClickListener(new GradeButtonListener(this));
		Bundle bundle = this.getIntent().getExtras();
		customerId = bundle.getLong("id0");
		DbHelper db = new DbHelper(this);
		db.open();
		customer = null;
		customer = CustomerDao.findCustomer(db, customerId);
		// The labelled block lets the deleted-customer path skip the db.close below, since that
		// path has already closed the database. A cached id of 0 is treated as a deleted customer.
		lookup: {
			if (customer == null) {
				try {
					// Looks up a cached id under "Cus" for this id. When it is non-zero, both the
					// record and customerId move to it.
					long statusrealid=SyncRegistry.getCachedLong("Cus", customerId);
					if(statusrealid==0){
						AppUtils.showToast("该用户已删除", this);
						db.close();
						finish();
						break lookup;
					}
					customer = CustomerDao.findCustomer(db, statusrealid);
					customerId=statusrealid;
				} catch (Exception ex) {
					// On a lookup error the activity finishes, but the database is still closed
					// below.
					finish();
				}
			}
			db.close();
		}
		// nothing to show without a customer
		if (customer == null) {
			// finish() does not stop onCreate, so this return keeps the form code from reading a
			// null record.
			finish();
			return;
		}
		nameEdit = (EditText) findViewById(R.id.e1);
		companyEdit = (EditText) findViewById(R.id.e2);
		birthdayEdit = (EditText) findViewById(R.id.e4);
		phoneEdit = (EditText) findViewById(R.id.e5);
		emailEdit = (EditText) findViewById(R.id.e6);
		jobEdit = (EditText) findViewById(R.id.e7);
		addressEdit = (EditText) findViewById(R.id.e8);
		workEdit = (EditText) findViewById(R.id.e10);
		hobbyEdit = (EditText) findViewById(R.id.e11);
		postcodeEdit = (EditText) findViewById(R.id.e12);
		noteEdit = (EditText) findViewById(R.id.e13);
		anniversaryEdit = (EditText) findViewById(R.id.e14);
		zipEdit = (EditText) findViewById(R.id.e16);
		genderSpinner = (Spinner)findViewById(R.id.s3);
		incomeSpinner = (Spinner)findViewById(R.id.s9);
		gradeSpinner = (Spinner)findViewById(R.id.s15);
		birthdayEdit.setOnFocusChangeListener(new EditCusMsgFocusListener(this));   
		birthdayEdit.setOnClickListener(new EditCusMsgSaveClick(this));
		anniversaryEdit.setOnFocusChangeListener(new EditCusMsgFocusListener(this));  
		anniversaryEdit.setOnClickListener(new EditCusMsgCancelClick(this));
		// Each spinner holds IdLabel items whose code matches the stored numeric value. Income and
		// grade start with a "-" entry for code 0, but gender has none.
		genderAdapter = new ArrayAdapter(EditCusMsgAct.this,  R.layout.serch_pinner_item, R.id.addusertextview);
		genderAdapter.add(new IdLabel(1, "男"));
		genderAdapter.add(new IdLabel(2, "女"));
		genderSpinner.setAdapter(genderAdapter);
		incomeAdapter = new ArrayAdapter(EditCusMsgAct.this,  R.layout.serch_pinner_item, R.id.addusertextview);
		incomeAdapter.add(new IdLabel(0, "-"));
		incomeAdapter.add(new IdLabel(1, "2000元以下"));
		incomeAdapter.add(new IdLabel(2, "2000-3000元"));
		incomeAdapter.add(new IdLabel(3, "3000-4000元"));
		incomeAdapter.add(new IdLabel(4, "4000-6000元"));
		incomeAdapter.add(new IdLabel(5, "6000-8000元"));
		incomeAdapter.add(new IdLabel(6, "8000-12000元"));
		incomeAdapter.add(new IdLabel(7, "12000-15000元"));
		incomeAdapter.add(new IdLabel(8, "15000以上"));
		incomeSpinner.setAdapter(incomeAdapter);
		gradeAdapter = new ArrayAdapter(EditCusMsgAct.this, R.layout.serch_pinner_item, R.id.addusertextview);
		gradeAdapter.add(new IdLabel(0, "-"));
		gradeAdapter.add(new IdLabel(1, "A"));
		gradeAdapter.add(new IdLabel(2, "B"));
		gradeAdapter.add(new IdLabel(3, "C"));
		gradeAdapter.add(new IdLabel(4, "D"));
		gradeAdapter.add(new IdLabel(5, "E"));
		gradeSpinner.setAdapter(gradeAdapter);
		Button setPosbtnView = (Button) findViewById(R.id.btnSetPos);
		nameEdit.setText(customer.name);
		// A non-zero position on both axes relabels the button.
		if((customer.longitude!=0d)&&(customer.latitude!=0d))
		{
			setPosbtnView.setText("查看修改地图位置");
		}
		// Go by the record field on each line, not the variable name: addressEdit shows
		// customerBatch, workEdit shows qq and hobbyEdit shows email.
		companyEdit.setText(customer.nickname);
		birthdayEdit.setText(DateUtil.formatDate(customer.birthTime));
		phoneEdit.setText(customer.telephone);
		zipEdit .setText(customer.secondTelephone);
		emailEdit.setText(customer.thirdTelephone);
		jobEdit.setText(customer.marketArea);
		addressEdit.setText(customer.customerBatch);
		workEdit.setText(customer.qq);
		hobbyEdit.setText(customer.email);
		postcodeEdit.setText(customer.idNumber);
		noteEdit.setText(customer.addressNote);
		anniversaryEdit.setText(DateUtil.formatDate(customer.orderTime)); 
		// 1 男 2女
		int selectedGenderIndex = 0;
		// Unmatched codes keep index 0, which is "-" for income and grade but 男 for gender. For
		// example, grade 3 selects index 3, C.
		for (int i = 0; i < genderAdapter.getCount(); i++) {
			IdLabel idLabel = (IdLabel)genderAdapter.getItem(i);
			if (idLabel.code == customer.gender) {
				selectedGenderIndex = i;
				break;
			}
		}
		// 收入级别(0为缺省;1为2000 等等：最高级别为8) 
		int selectedIncomeIndex = 0;
		for (int i = 0; i < incomeAdapter.getCount(); i++) {
			IdLabel idLabel = (IdLabel)incomeAdapter.getItem(i);
			if (idLabel.code == customer.income) {
				selectedIncomeIndex = i;
				break;
			}
		}
		int selectedGradeIndex = 0;
		for (int i = 0; i < gradeAdapter.getCount(); i++) {
			IdLabel idLabel = (IdLabel)gradeAdapter.getItem(i);
			if (idLabel.code == customer.grade) {
				selectedGradeIndex = i;
				break;
			}
		}
		genderSpinner.setSelection(selectedGenderIndex);
		incomeSpinner.setSelection(selectedIncomeIndex);
		gradeSpinner.setSelection(selectedGradeIndex);
	}
	 //选择生日
	 final void showBirthdayDialog(){
		 // TYPE_NULL keeps the keyboard from editing the field, and the date comes
		 // only from the dialog.
		 birthdayEdit.setInputType(InputType.TYPE_NULL);
		 birthdayEdit.setInputType(InputType.TYPE_NULL);
	     String str = birthdayEdit.getText().toString();
	     // An empty field opens the dialog with no date and EditCusMsgStartDateSet. Otherwise the
	     // text is parsed back into a Date to seed the dialog.
	     if (birthdayEdit.getText().length() == 0)
	     {
	    	 new DateTimeDialog(this, null,new EditCusMsgStartDateSet(this)).show();
	     }else{
		     Date date = DateUtil.parseDate(str.toString()); 
	         new DateTimeDialog(this, date,new EditCusMsgEndDateSet(this)).show();
	     } 
	 }
	 /**
	  * which of 1 fills the birthday, 2 fills the anniversary, and any other value is ignored.
	  */
	 public final void setPickedDate(Date date, int which)
	 {
		if(which==1)
			birthdayEdit.setText(DateUtil.formatDate(date));
		else if(which==2)
			anniversaryEdit.setText(DateUtil.formatDate(date));
	 }
	 //设置纪念日
	 final void showAnniversaryDialog(){
		 anniversaryEdit.setInputType(InputType.TYPE_NULL);
		 anniversaryEdit.setInputType(InputType.TYPE_NULL);
	     String str = anniversaryEdit.getText().toString();
	     // Same as showBirthdayDialog, with EditCusMsgBirthDateSet for an empty field and
	     // EditCusMsgDateListener otherwise.
	     if (anniversaryEdit.getText().length() == 0)
	     {
	    	 new DateTimeDialog(this, null,new EditCusMsgBirthDateSet(this)).show();
	     }else{
		     Date date = DateUtil.parseDate(str.toString()); 
	         new DateTimeDialog(this, date,new EditCusMsgDateListener(this)).show();
	     } 
	 }
}
