/*
 * Shows one customer's details and applies edits and deletion to the local database. onCreate
 * loads the record whose id is in CustomerMainAct.selectedCustomerId, and finishes at once if none
 * is found. Each edit screen returns through onActivityResult, and its request code picks the
 * field to change. The whole record is then saved, the header refreshed, a changed name or number
 * copied into the device contacts, and customer upload enabled. deleteCustomer removes the
 * customer and related rows in one batch that also carries a delete mark for sync.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;
import cn.com.dalveria.browser.HashUtil;
import com.velmeto.sync.SyncRegistry;
import com.velmeto.sync.SyncUploadTask;
import net.dalveria.bxmm.R;

public class CustomerDetilsAct extends Activity {
	CustomerRecord customer;
	ListView infoList;
	CustomerInfoAdapter infoAdapter;
	TextView phoneText;
	TextView nameText;
	RelativeLayout phoneRow;
	RelativeLayout smsRow;
	/**
	 * The name and three phone numbers as they were before the latest edit, kept so the matching
	 * contact rows can still be found by their old values.
	 */
	String[] originalValues=new String[4];
	/**
	 * Which contact update to run after saving: -1 none, 1 the name, 2 to 4 the first to third
	 * phone.
	 */
	int pendingField=-1;
	private long customerId;

	public void back(View v) {
		this.finish();
	}
	
	/**
	 * Returns "1" when a record is loaded and null otherwise, which makes onCreate finish.
	 */
	private String loadCustomer(){
		 customerId=CustomerMainAct.selectedCustomerId;
		DbHelper db=new DbHelper(this);
		db.open();
		customer=null;
	    customer=CustomerDao.findCustomer(db, customerId);
	    // When the id is missing, SyncRegistry is asked for a long cached under "Cus" for it; 0
	    // means there is none, so a toast is shown. A record found this way replaces customerId,
	    // so later saves and deletes use that id.
	    if (customer==null){
	    	try {
				long targetId= SyncRegistry.getCachedLong("Cus", customerId);
				if (targetId==0){
					AppUtils.showToast("该用户已删除", this);
					db.close();
					return null;
				}
				customer=CustomerDao.findCustomer(db, targetId );
				if (customer==null){
					db.close();
					return null;
				}
			    customerId=targetId;
			} catch (Exception e) {
				return null;
			}
	    }
	    db.close();
		return "1";
	}
	
	final void deleteCustomer() {		
		DbHelper db=new DbHelper(this);
		db.open();
		long targetId=this.customerId;
		
		ArrayList<SqlStatement> sqlList=new ArrayList<SqlStatement>();
		SqlStatement statement;
		
		// Queues the customer row and the rows keyed by its id in five related tables. The id is a
		// long, so the concatenation adds only digits.
		statement=new SqlStatement("delete from CRM_Customer where ID0="+targetId,true);
		sqlList.add(statement);
		
		statement=new SqlStatement("delete from CRM_CusVisit where cus_id="+targetId,true);
		sqlList.add(statement);		
		
		statement=new SqlStatement("delete from SY_CusContact where cus_id="+targetId,true);
		sqlList.add(statement);			

		statement=new SqlStatement("delete from CRM_Insurance where cus_id="+targetId,true);
		sqlList.add(statement);			
		
		statement=new SqlStatement("delete from SY_CallTelLog where tgID="+targetId,true);
		sqlList.add(statement);
		
		statement=new SqlStatement("delete from SY_SySMS where cus_id="+targetId,true);
		sqlList.add(statement);			
		
		DataSyncRecord record=new DataSyncRecord();
		record.dataId=targetId;
		record.time=new Date();
		record.dataType="Cus";
 
		// The delete mark, typed "Cus" and stamped with the current time, joins the same list, so
		// executeBatch runs it along with the deletes; delete-mark upload is enabled only
		// afterwards.
		DelMarkDao.insertToBatch(db, record, sqlList);
		db.executeBatch(sqlList);
		db.close();
		SyncUploadTask.enableDelMark();
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 counts as a saved edit; any other code leaves the record as it was.
		if (resultCode==1){
			String value=data.getStringExtra("value");
			// These copies must be taken before the switch changes any of the fields.
			originalValues[0]=customer.name;
			originalValues[1]=customer.telephone;
			originalValues[2]=customer.secondTelephone;
			originalValues[3]=customer.thirdTelephone;
			
			pendingField=-1;
			switch (requestCode) {
			case 0:
				customer.name = value;
				customer.nameInitials=HashUtil.getInitials(customer.name);
				pendingField=1;
				break;
			case 1:
				customer.nickname = value;
				break;
			case 2:
				// Pickers return a zero-based index, so gender, and grade below, are stored one
				// higher.
				customer.gender = Integer.parseInt(value)+1;
				break;
			case 3:
				// The returned value is epoch milliseconds.
				customer.birthTime = new Date(Long.parseLong(value));
				break;
			case 4:
				customer.telephone =value;
				pendingField=2;
				break;
			case 5:
				customer.secondTelephone = value;
				pendingField=3;
				break;
			case 6:
				customer.thirdTelephone = value;
				pendingField=4;
				break;
			case 7:
				customer.marketArea = value;
				break;
			case 8:
				try {
					customer.customerBatch = data.getStringExtra("text");
				} catch (Exception e) {
					customer.customerBatch = value;
				}
				break;
			case 9:
				int income = Integer.parseInt(value)+1;
				// Maps picker index 0-4 to incomes 1-5, then 5 to 7, 6 to 9 and 7 to 10; any other
				// index leaves the income unchanged.
				switch (income) {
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
				default:
					break;
				}
				break;
			case 10:
				customer.qq = value;
				break;
			case 11:
				customer.email = value;
				break;
			case 12:
				customer.idNumber  = value;
				break;
			case 13:
				customer.addressNote  = value;
				break;
			case 16:
				customer.grade = Integer.parseInt(value)+1;
				break;
			default:
				break;
			}
			
			// Request 100 skips saving and rereads the record from the database instead.
			if (requestCode == 100) {
				loadCustomer();
			}
			else {
				DbHelper db=new DbHelper(this);
				db.open();
				// Every other request writes the whole record with editType 2, not only the edited
				// field.
				customer.editType=2;
				CustomerDao.updateAll(db, customer);
				db.close();
				
				phoneText.setText(customer.telephone);
				nameText.setText(customer.name);
				
				// Mirror the changed name or number into the phone's contacts
				switch (pendingField){
				case 1:
					ContentResolver resolver=getContentResolver();
					ContentValues values=new ContentValues();
					values.put(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, customer.name);
					// Renames raw contacts whose primary or alternative display name equals the
					// old name. A null old name becomes the text "null" through String.valueOf.
					resolver.update(ContactsContract.RawContacts.CONTENT_URI,values,ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY+"=?"+" or "+ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE+"=?",new String[]{String.valueOf(originalValues[0]),String.valueOf(originalValues[0])});
					break;					
				case 2:
					resolver=getContentResolver();
					values=new ContentValues();
					values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, customer.telephone);
					// Spaces and dashes are removed from stored numbers before comparing, so a
					// stored "555 12-34" matches the old value "5551234".
					resolver.update(ContactsContract.Data.CONTENT_URI,values,"REPLACE(REPLACE("+ContactsContract.CommonDataKinds.Phone.NUMBER+","+"' ','')"+","+"'-','')"+"=?",new String[]{String.valueOf(originalValues[1])});
					break;
					
				case 3:
					resolver=getContentResolver();
					values=new ContentValues();
					values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, customer.secondTelephone);
					resolver.update(ContactsContract.Data.CONTENT_URI,values,"REPLACE(REPLACE("+ContactsContract.CommonDataKinds.Phone.NUMBER+","+"' ','')"+","+"'-','')"+"=?",new String[]{String.valueOf(originalValues[2])});
					break;
				case 4:
					resolver=getContentResolver();
					values=new ContentValues();
					values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, customer.thirdTelephone);
					resolver.update(ContactsContract.Data.CONTENT_URI,values,"REPLACE(REPLACE("+ContactsContract.CommonDataKinds.Phone.NUMBER+","+"' ','')"+","+"'-','')"+"=?",new String[]{String.valueOf(originalValues[3])});
					break;
				}
			}
			// This also runs for request 100, so any result with code 1 refreshes the list and
			// enables customer upload.
			infoAdapter.notifyDataSetChanged();			
			SyncUploadTask.enableCustomer();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		// requestWindowFeature has to come before setContentView, which is why the order here is
		// fixed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.show_cus_info);
		if (loadCustomer()==null){
			finish();
		}
		else{
			infoList = (ListView) findViewById(R.id.lvInfo);
			infoAdapter = new CustomerInfoAdapter(this,this,customer);
			infoList.setAdapter(infoAdapter);
			
			phoneText=(TextView)findViewById(R.id.tvCusPhone);
			nameText=(TextView)findViewById(R.id.tvCusName);
			
			nameText.setText(customer.name);
			phoneText.setText(customer.telephone);
			
			phoneRow=(RelativeLayout)findViewById(R.id.rlPhone);
			smsRow=(RelativeLayout)findViewById(R.id.rlSms);
			phoneRow.setOnClickListener(new CallCustomerClickListener(this));
			smsRow.setOnClickListener(new SmsCustomerClickListener(this));
			
			infoList.setOnItemClickListener(new CustomerInfoItemClickListener(this));
			findViewById(R.id.tvDelete).setOnClickListener(new DeleteCustomerClickListener(this));
			
		}
	}

}
