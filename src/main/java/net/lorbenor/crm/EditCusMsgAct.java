/*
 * Shows one customer record for editing. onCreate wires the header buttons, loadCus reads the
 * record using the "id0" extra, and initViews fills the text fields and three spinners from it;
 * the screen finishes when no record can be read. Tapping or focusing the start or end date field
 * opens a date-time dialog, and setPickedDate writes a picked date back into the matching field. A
 * map-position result arriving in onActivityResult updates the coordinates on cusRecord in memory.
 * initViews reads cusRecord, so loadCus must run first and succeed, and the pickers and
 * setPickedDate use fields that initViews assigns.
 */
package net.lorbenor.crm;

import android.text.InputType;
import android.view.View;
import android.widget.Button;

import java.util.Date;

import net.dalveria.bxmm.R;

// 编辑客户资料
public class EditCusMsgAct extends android.app.Activity{

	/**
	 * Customer key in use; loadCus may replace the extra's value with the id the resolver returns.
	 */
	long cusId;
	/**
	 * Loaded record; null after loadCus means the customer could not be read, and onCreate then
	 * stops before initViews.
	 */
	net.dalveria.h.Customer cusRecord;

	/**
	 * One handler serves both date fields and tells them apart by view id; losing focus does
	 * nothing.
	 */
	private class FocusChangeHandler implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if(hasFocus){
				if(view.getId()==R.id.e4){
					showStartDatePicker();
				}
				else if(view.getId()==R.id.e14){
					showEndDatePicker();
				}
			}
		}
	}

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_editmsg);
        
        ((Button)findViewById(R.id.backbtn)).setOnClickListener(new EditCusBackListener(this));
	    ((Button)findViewById(R.id.xialabtn1)).setOnClickListener(new EditCusDropDownListener(this));
        ((Button)findViewById(R.id.btnSetPos)).setOnClickListener(new SetPosClickListener(this));
        ((Button) findViewById(R.id.downbtn)).setOnClickListener(new EditCusDownListener(this));
        
        // loadCus can call finish itself, but the activity keeps running until onCreate returns,
        // so this null check is what keeps initViews from using a missing record.
        loadCus();
        if(cusRecord==null){
        	finish();
        	return;
        }
        initViews();
    }

    void loadCus(){
        cusId = getIntent().getExtras().getLong("id0");
        
        net.dalveria.c.DbHelper2 dbHelper = new net.dalveria.c.DbHelper2(this);
    	dbHelper.open();

    	cusRecord = null;
    	
    	// First try the id as given; if no row matches, the id is passed to ScheduleIdResolver
    	// under the "Cus" kind to get the current id.
    	cusRecord = net.dalveria.h.CustomerDao.load(dbHelper, cusId);
    	if(cusRecord==null){
    		try{
	    		// 查找该客户的新ID，返回0表示已删除
	    		long custRealId = net.dalveria.e.ScheduleIdResolver.resolveId(
	    				"Cus", cusId);
	    		
	    		// A result of 0 ends the screen with a toast; the database is closed here because
	    		// this path returns before the close at the bottom.
	    		if(custRealId==0){
	    			net.dalveria.j.ToastUtil.show("该用户已删除", this);
	            	dbHelper.close();
	            	finish();
	            	return;
	    		}

	    		cusRecord = net.dalveria.h.CustomerDao.load(dbHelper, custRealId);
	    		// cusId is updated only after the resolved id has been used to reload, so later
	    		// code sees the id the record was read with.
	    		cusId = custRealId;
    		}
    		catch(Exception ex1){
    			// Any failure while resolving or reloading finishes the activity, then falls
    			// through to close the database, leaving cusRecord null for onCreate's check.
    			finish();
    		}
    	}
        dbHelper.close();
    }
    
    android.widget.EditText nameEdit;
    android.widget.EditText companyEdit;
    android.widget.EditText startDateEdit;
    android.widget.EditText phoneEdit;
    android.widget.EditText emailEdit;
    android.widget.EditText addressEdit;
    android.widget.EditText remarkEdit;
    android.widget.EditText contactEdit;
    android.widget.EditText zipEdit;
    android.widget.EditText qqEdit;
    android.widget.EditText mobileEdit;
    android.widget.EditText endDateEdit;
    android.widget.EditText wechatEdit;
    
	android.widget.Spinner genderSpinner;
    android.widget.ArrayAdapter<net.dalveria.g.PopItem> genderAdapter;
    
    android.widget.Spinner amountSpinner;
    android.widget.ArrayAdapter<net.dalveria.g.PopItem> amountAdapter;
    
    android.widget.Spinner levelSpinner;
    android.widget.ArrayAdapter<net.dalveria.g.PopItem> levelAdapter;
    
    /**
     * Binds the views, attaches the date handlers, builds the spinner adapters and then copies
     * cusRecord into them; it must run only after a successful loadCus.
     */
    void initViews(){
    	nameEdit = (android.widget.EditText)findViewById(R.id.e1);
    	companyEdit = (android.widget.EditText)findViewById(R.id.e2);
    	startDateEdit = (android.widget.EditText)findViewById(R.id.e4);
    	phoneEdit = (android.widget.EditText)findViewById(R.id.e5);
    	emailEdit = (android.widget.EditText)findViewById(R.id.e6);
    	addressEdit = (android.widget.EditText)findViewById(R.id.e7);
    	remarkEdit = (android.widget.EditText)findViewById(R.id.e8);
    	contactEdit = (android.widget.EditText)findViewById(R.id.e10);
    	zipEdit = (android.widget.EditText)findViewById(R.id.e11);
    	qqEdit = (android.widget.EditText)findViewById(R.id.e12);
    	mobileEdit = (android.widget.EditText)findViewById(R.id.e13);
    	endDateEdit = (android.widget.EditText)findViewById(R.id.e14);
    	wechatEdit = (android.widget.EditText)findViewById(R.id.e16);
    	genderSpinner = (android.widget.Spinner)findViewById(R.id.s3);
    	amountSpinner = (android.widget.Spinner)findViewById(R.id.s9);
    	levelSpinner = (android.widget.Spinner)findViewById(R.id.s15);
    	
    	// Both focus and click open the picker, so the dialog appears whether the field gains
    	// focus or is tapped while already focused.
    	startDateEdit.setOnFocusChangeListener(new FocusChangeHandler());
    	startDateEdit.setOnClickListener(new StartDateClickListener(this));
    	
    	endDateEdit.setOnFocusChangeListener(new FocusChangeHandler());
    	endDateEdit.setOnClickListener(new EndDateClickListener(this));
    	
    	// Each spinner item pairs a stored integer with its label; the integer is what gets
    	// matched against cusRecord below.
    	genderAdapter = new android.widget.ArrayAdapter<net.dalveria.g.PopItem>(
    			this, R.layout.serch_pinner_item,R.id.addusertextview);
    	genderAdapter.add(new net.dalveria.g.PopItem(
        		1, "男"));
    	genderAdapter.add(new net.dalveria.g.PopItem(
        		2, "女"));
    	genderSpinner.setAdapter(genderAdapter);

    	// Amount values 0 to 8 are added in order, so here the position equals the stored value,
    	// with 0 shown as "-".
    	amountAdapter = new android.widget.ArrayAdapter<net.dalveria.g.PopItem>(
    			this, R.layout.serch_pinner_item,R.id.addusertextview);
    	amountAdapter.add(new net.dalveria.g.PopItem(
        		0, "-"));
    	amountAdapter.add(new net.dalveria.g.PopItem(
        		1, "2000元以下"));
    	amountAdapter.add(new net.dalveria.g.PopItem(
        		2, "2000-3000元"));
    	amountAdapter.add(new net.dalveria.g.PopItem(
        		3, "3000-4000元"));
    	amountAdapter.add(new net.dalveria.g.PopItem(
        		4, "4000-6000元"));    	
    	amountAdapter.add(new net.dalveria.g.PopItem(
        		5, "6000-8000元"));
    	amountAdapter.add(new net.dalveria.g.PopItem(
        		6, "8000-12000元"));
    	amountAdapter.add(new net.dalveria.g.PopItem(
        		7, "12000-15000元"));
    	amountAdapter.add(new net.dalveria.g.PopItem(
        		8, "15000以上"));
    	amountSpinner.setAdapter(amountAdapter);
    	
    	levelAdapter = new android.widget.ArrayAdapter<net.dalveria.g.PopItem>(
    			this, R.layout.serch_pinner_item,R.id.addusertextview);
    	levelAdapter.add(new net.dalveria.g.PopItem(
        		0, "-"));
    	levelAdapter.add(new net.dalveria.g.PopItem(
        		1, "A"));
    	levelAdapter.add(new net.dalveria.g.PopItem(
        		2, "B"));    	
    	levelAdapter.add(new net.dalveria.g.PopItem(
        		3, "C"));
    	levelAdapter.add(new net.dalveria.g.PopItem(
        		4, "D"));
    	levelAdapter.add(new net.dalveria.g.PopItem(
        		5, "E"));
    	levelSpinner.setAdapter(levelAdapter);
    	
    	android.widget.Button b = (android.widget.Button)findViewById(R.id.btnSetPos);    	
    	nameEdit.setText(cusRecord.name);
    	// A zero coordinate on either axis counts as no saved position, so the button keeps its
    	// layout label; otherwise it is relabelled to offer viewing and changing the map position.
    	if(cusRecord.posX!=0 && cusRecord.posY!=0){
    		b.setText("查看修改地图位置");
    	}
    	companyEdit.setText(cusRecord.company);
    	// Dates are written with DateUtil.format here and read back with DateUtil.parse in the
    	// pickers, so the field text must stay in that format for a picker to open on the current
    	// value.
    	startDateEdit.setText(net.dalveria.j.DateUtil.format(cusRecord.startDate));
    	phoneEdit.setText(cusRecord.phone);
    	wechatEdit.setText(cusRecord.wechat);
    	emailEdit.setText(cusRecord.email);
    	addressEdit.setText(cusRecord.address);    	
    	remarkEdit.setText(cusRecord.remark);
    	contactEdit.setText(cusRecord.contact);
    	zipEdit.setText(cusRecord.zip);
    	qqEdit.setText(cusRecord.qq);
    	mobileEdit.setText(cusRecord.mobile);
    	endDateEdit.setText(net.dalveria.j.DateUtil.format(cusRecord.endDate));
    	
    	// Example: gender 2 matches the second item and selects index 1; a gender of 0 matches
    	// nothing, so the spinner shows the first item, 男.
    	int selectIndex = 0;

    	// 按选项的值查找下标，找不到时选第一项
    	for(int i=0;i<genderAdapter.getCount();i++){
        	if(genderAdapter.getItem(i).getValue()==cusRecord.gender){
        		selectIndex = i;
        		break;
        	}
        }    	
    	genderSpinner.setSelection(selectIndex);
    	
    	
        selectIndex = 0;
    	for(int i=0;i<amountAdapter.getCount();i++){
        	// Example: holdCost 3 selects index 3, "3000-4000元"; a value outside 0 to 8 leaves the
        	// "-" item selected.
        	if(amountAdapter.getItem(i).getValue()==cusRecord.holdCost){
        		selectIndex = i;
        		break;
        	}
        }    	
    	amountSpinner.setSelection(selectIndex);
    	
    	selectIndex = 0;
    	for(int i=0;i<levelAdapter.getCount();i++){
        	if(levelAdapter.getItem(i).getValue()==cusRecord.level){
        		selectIndex = i;
        		break;
        	}
        }    	
    	levelSpinner.setSelection(selectIndex);
    }
    
    /**
     * With an empty field the dialog opens with no preset date; otherwise it opens at the parsed
     * field text. The two cases use different callback classes.
     */
    void showStartDatePicker() {//显示时间控件
    	// An input type of none keeps the soft keyboard from opening, so the field is filled only
    	// through the dialog.
    	startDateEdit.setInputType(InputType.TYPE_NULL); // disable soft input 
    	startDateEdit.setInputType(InputType.TYPE_NULL); // disable soft input method
    	
    	if(startDateEdit.getText().length()==0){
    		new net.dalveria.basCtrl.DateTimePickerDialog(EditCusMsgAct.this,
    				null,true,new OnPvTimeSelect1(this)).show();
    	}else{
    		new net.dalveria.basCtrl.DateTimePickerDialog(EditCusMsgAct.this,
    				net.dalveria.j.DateUtil.parse(
    						startDateEdit.getText().toString()),true,
    						new OnPvTimeSelect2(this)).show();
    	}    	
    }
    
    /**
     * Same steps as showStartDatePicker, applied to the end-date field with its own callback
     * classes.
     */
    void showEndDatePicker() {//显示时间控件
    	endDateEdit.setInputType(InputType.TYPE_NULL); // disable soft input 
    	endDateEdit.setInputType(InputType.TYPE_NULL); // disable soft input method
    	
    	if(endDateEdit.getText().length()==0){
    		new net.dalveria.basCtrl.DateTimePickerDialog(
    				EditCusMsgAct.this,null,true,new OnPvTimeSelect3(this)).show();
    	}else{
    		new net.dalveria.basCtrl.DateTimePickerDialog(EditCusMsgAct.this,
    				net.dalveria.j.DateUtil.parse(
    						endDateEdit.getText().toString()),true,
    						new OnPvTimeSelect4(this)).show();
    	}    	
    }
    
    /**
     * Tag 1 writes the formatted date into the start field and tag 2 into the end field; any other
     * tag changes nothing.
     */
    public void setPickedDate(Date date,int tag) {
    	if(tag==1){
    		startDateEdit.setText(net.dalveria.j.DateUtil.format(date)); 
    	}else if (tag==2){
    		endDateEdit.setText(net.dalveria.j.DateUtil.format(date));
    	}
    }

    @Override
    protected void onActivityResult(int requestCode,
    		int resultCode, android.content.Intent data) {

    	super.onActivityResult(requestCode, resultCode, data);
    	// Only result code 1 is handled, and the coordinates are kept only when both are non-zero,
    	// which matches the no-position rule in initViews. The change stays on cusRecord and is
    	// not written to the database here.
    	if (resultCode == 1) {
    		android.os.Bundle bd1 = data.getExtras();
    		double xp = bd1.getDouble("x");
    		double yp = bd1.getDouble("y");
    		if (cusRecord != null && xp!=0 && yp!=0) {
    			cusRecord.posX = xp;
    			cusRecord.posY = yp;
    		}
    		
    	}
    }
}
