/*
 * Creates a new customer from a form. onCreate inserts a default row at once so the record has an
 * id. Picker screens return values through onActivityResult into the shared customer object, and
 * save validates the fields and writes them over that row. finish deletes the row unless save
 * succeeded, so leaving the screen any other way discards it.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dalveria.bxmm.R;
import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.browser.HashUtil;
import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;
import com.velmeto.sync.SyncUploadTask;

public class AddCusActivity extends Activity
{
	EditText nameEdit;
	EditText nickEdit;
	EditText bornTimeEdit;
	EditText gradeEdit;
	EditText idNoEdit;
	EditText tel0Edit;
	EditText tel1Edit;
	EditText tel2Edit;
	EditText qqEdit;
	EditText emailEdit;
	EditText addDescEdit;
	EditText marketAreaEdit;
	
	EditText orderTimeEdit;
	EditText incomeEdit;
	TextView batchText;
	TextView x0y0Text;
	
	RadioButton maleRadio;
	RadioButton femaleRadio;
	RelativeLayout body1Layout,body2Layout;
	
	/**
	 * Edited in place by the form and the picker results; its recordId is the row inserted in
	 * onCreate.
	 */
	CustomerRecord customer = new CustomerRecord();
	/**
	 * Set only by a successful save; finish checks it to decide whether to delete the row.
	 */
	boolean saved = false;
	
	private void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Shared by the batch and coordinate text views.
	 */
	View.OnClickListener clickListener = new AddCusClickListener(this);
	
	public void back(View view){
		finish();
	}
	
	@Override
	public void finish(){
		// the record was inserted in onCreate; drop it again if it was never saved
		if(!saved){
			DbHelper db = new DbHelper(this);
			db.open();
			db.database.delete("CRM_Customer", "ID0=" + customer.recordId, null);
			db.close();
		}
		
		super.finish();
	}
	
	/**
	 * Toggles the first section's visibility and swaps its arrow icon to match; hidd2 does the
	 * same for the second section.
	 */
	public void hidd1(View v)
	{
		if(body1Layout==null)
			body1Layout=(RelativeLayout) findViewById(R.id.rlBody1);
		if(body1Layout.getVisibility()==View.GONE)
		{
			body1Layout.setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.ivHidd1)).setImageResource(R.drawable.add_ins_top_hidd_0);
		}
		else
		{
			body1Layout.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.ivHidd1)).setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}
	
	public void hidd2(View v)
	{
		if(body2Layout==null)
			body2Layout=(RelativeLayout) findViewById(R.id.rlBody2);
		if(body2Layout.getVisibility()==View.GONE)
		{
			body2Layout.setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.ivHidd2)).setImageResource(R.drawable.add_ins_top_hidd_0);
		}
		else
		{
			body2Layout.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.ivHidd2)).setImageResource(R.drawable.add_ins_top_hidd_1);
		}
	}
	
	protected void onActivityResult(int requestCode,int resultCode,Intent intent)
	{
		super.onActivityResult(requestCode,resultCode,intent);
		// Only result code 1 carries a value; anything else, including a cancelled picker, leaves
		// the form unchanged.
		if(resultCode != 1)
			return;
		// Read for every request, but only codes 3, 16, 9 and 15 use it; a null here makes their
		// parse calls throw.
		String data = intent.getStringExtra("value");
		switch(requestCode){
		case 3:
			// The value is milliseconds since the epoch; only the first ten characters of the
			// formatted date are shown.
			customer.birthTime = new Date(Long.parseLong(data));
			bornTimeEdit.setText(DateUtil.formatDate(customer.birthTime).substring(0,10));
			break;
		case 16:
			// The picked index is zero-based and becomes a grade with gaps: indexes 0 to 4 give 1
			// to 5, 5 gives 7, 6 gives 9 and 7 gives 10.
			customer.grade = Integer.parseInt(data) + 1;
			
			switch(customer.grade)
			{
			case 6:
				customer.grade = 7;
				break;
			case 7:
				customer.grade = 9;
				break;
			case 8:
				customer.grade = 10;
				break;
			}
			
			gradeEdit.setText(Labels.gradeLabel(customer.grade));
			break;
		case 9:
			// Same index-to-code mapping as the grade, so for example index 6 becomes income code
			// 9; an index outside 0 to 7 leaves income unchanged.
			switch(Integer.parseInt(data) + 1){
			case 1:
				customer.income = 1;
				break;
			case 2:
				customer.income = 2;
				break;
			case 3:
				customer.income = 3;
				break;
			case 4:
				customer.income = 4;
				break;
			case 5:
				customer.income = 5;
				break;
			case 6:
				customer.income = 7;
				break;
			case 7:
				customer.income = 9;
				break;
			case 8:
				customer.income = 10;
				break;
			}
			incomeEdit.setText(Labels.incomeRangeLabel(customer.income) + "/月");
			break;
		case 15:
			customer.orderTime = new Date(Long.parseLong(data));
			// Here the full formatted string is shown, not cut to ten characters.
			orderTimeEdit.setText(DateUtil.formatDate(customer.orderTime));
			break;
		case 8:
			// The batch arrives as plain text under "text", not as "value".
			customer.customerBatch = intent.getStringExtra("text");
			batchText.setText(customer.customerBatch);
			break;
		case 14:
			DbHelper db = new DbHelper(this);
			db.open();
			// The coordinates are not taken from the result; they are read back from the stored
			// row for this recordId.
			CustomerRecord tmp = CustomerDao.findCustomer(db,customer.recordId);
			db.close();
			
			customer.longitude = tmp.longitude;
			customer.latitude = tmp.latitude;
			x0y0Text.setText(customer.longitude + " " + customer.latitude);
			break;
		}
	}
	
	protected void onCreate(Bundle icicle)
	{
		// Defaults are set before the insert so the placeholder row starts with them: grade and
		// income -1, gender 0, birth time at epoch zero, and order and visit time now.
		customer.grade = -1;
		customer.gender = 0;
        customer.income = -1;
        customer.birthTime = new Date(0);
        customer.orderTime = new Date();
        customer.visitTime = new Date();
        
        super.onCreate(icicle);
        
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DbHelper db = new DbHelper(this);
		db.open();
		// Inserted before any view is built, so recordId exists for finish and for the coordinate
		// lookup even if the user leaves at once.
		long id = CustomerDao.insert(db,customer);
		db.close();
		customer.recordId = id;
		setContentView(R.layout.cloud_addcusact);
		
		nameEdit = (EditText)findViewById(R.id.etName0);
		nickEdit = (EditText)findViewById(R.id.etNick);
		idNoEdit = (EditText)findViewById(R.id.etIDNO);
		tel0Edit = (EditText)findViewById(R.id.etTel0);
		tel1Edit = (EditText)findViewById(R.id.etTel1);
		tel2Edit = (EditText)findViewById(R.id.etTel2);
		qqEdit = (EditText)findViewById(R.id.etQQ0);
		emailEdit = (EditText)findViewById(R.id.etEmail);
		addDescEdit = (EditText)findViewById(R.id.etAddDesc);
		marketAreaEdit = (EditText)findViewById(R.id.etMarketArea);
		
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with a "tel" string, which prefills the first
		// phone field.
		String tel = bundle.getString("tel");
		tel0Edit.setText(tel);
		customer.telephone = tel;
		
		maleRadio = (RadioButton)findViewById(R.id.rbMale);
		femaleRadio = (RadioButton)findViewById(R.id.rbFemale);
		bornTimeEdit = (EditText)findViewById(R.id.etBornTime);
		batchText = (TextView)findViewById(R.id.tvCusBatch);
		incomeEdit = (EditText)findViewById(R.id.etIncome);
		x0y0Text = (TextView)findViewById(R.id.tvX0Y0);
		gradeEdit = (EditText)findViewById(R.id.etGrade0);
		orderTimeEdit = (EditText)findViewById(R.id.etOrderTime);

		body1Layout=(RelativeLayout) findViewById(R.id.rlBody1);
		body2Layout=(RelativeLayout) findViewById(R.id.rlBody2);
		
		bornTimeEdit.setOnClickListener(new AddCusBirthdayClickListener(this));
		bornTimeEdit.setOnFocusChangeListener(new AddCusBirthDateFocus(this));
		
		incomeEdit.setOnClickListener(new IncomeClickListener(this));
		incomeEdit.setOnFocusChangeListener(new IncomeFocusListener(this));
		
		gradeEdit.setOnClickListener(new LevelClickListener(this));
		gradeEdit.setOnFocusChangeListener(new LevelFocusListener(this));
		
		orderTimeEdit.setOnClickListener(new AppointmentClickListener(this));
		orderTimeEdit.setOnFocusChangeListener(new AppointmentFocusListener(this));
		
		batchText.setOnClickListener(clickListener);
		x0y0Text.setOnClickListener(clickListener);
	}
	
	/**
	 * Stops at the first failing check with a toast and leaves saved false; only the name and the
	 * first phone are required.
	 */
	public void save(View view){
		boolean doSave = false;
		customer.name = nameEdit.getText().toString();
		if(customer.name==null||customer.name.length()==0)
		{
			showToast("名字不能为空");
			return;
		}
		
		customer.telephone = tel0Edit.getText().toString();
		if(customer.telephone==null||customer.telephone.length()==0)
		{
			showToast("电话不能为空");
			return;
		}
		
		customer.nickname = nickEdit.getText().toString();
		
		if(maleRadio.isChecked()){
			customer.gender = 1;
		}
		else{
			customer.gender = 2;
		}
		customer.idNumber = idNoEdit.getText().toString();
		Pattern idPt = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
		Matcher idMt = idPt.matcher(customer.idNumber);
		// A number not of 15 or 18 digits (the last may be X) is rejected, and empty passes.
		if(customer.idNumber.length()>0 && !idMt.matches())
		{
			showToast("身份证格式有误");
			return;
		}
		
		customer.secondTelephone = tel1Edit.getText().toString();
		customer.thirdTelephone = tel2Edit.getText().toString();
		customer.qq = qqEdit.getText().toString();
		customer.email = emailEdit.getText().toString();
		// The email is checked only when non-empty: for example, "a.b@c-d.com" passes and "a@b"
		// fails because it has no dotted part.
		String format= "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern pt = Pattern.compile(format);
		Matcher mt = pt.matcher(customer.email);
		if(customer.email.length()>0&&!mt.matches())
		{
			showToast("email格式有误");
			return;
		}
		customer.addressNote = addDescEdit.getText().toString();
		customer.marketArea = marketAreaEdit.getText().toString();
		customer.customerBatch = batchText.getText().toString();
		
		doSave = true;
		if(doSave)
		{
			// Marked before finish so that finish keeps the row instead of deleting it.
			saved = true;
			
			DbHelper db = new DbHelper(this);
			db.open();
			customer.editType = 1;
			if(maleRadio.isChecked()){
				customer.gender = 1;
			}else if(femaleRadio.isChecked()){
				customer.gender = 2;
			}
			// Derived from the name just before the row is updated.
			customer.nameInitials = HashUtil.getInitials(customer.name);
			CustomerDao.updateAll(db,customer);
			db.close();
			
			SyncUploadTask.enableCustomer();
			finish();
		}
	}
}
