/*
 * Fills the static items list with customers to message, then shows it with a back button. When
 * SvrMain.retryCount is 0 it reads cached renewal schedule items under "renData"; otherwise it
 * reads the cached "briList" birthday list. Each id is resolved to a customer through the
 * database, and an empty cache ends the activity with a toast.
 */
package net.velmeto.bufenSms;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.dao.InsuranceDao;
import cn.com.dalveria.dao.InsuranceRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.Schedule.ScheduleItem;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.cache.ObjectCache;

public class CusAct extends Activity {
	CusAdapter adapter;
	/**
	 * Static, so it outlives each activity instance; every onCreate empties it (removeAll on
	 * itself) before refilling.
	 */
	public static  ArrayList items = new ArrayList(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xsms_cusxml);
		if( SvrMain.retryCount == 0 ) {
			ScheduleItem [ ]its = ( ScheduleItem[ ] )ObjectCache.getInstance().get( "renData");
			if( its == null ) {
				AppUtils.showToast("三个月内无续费", this);
				// Like the birthday branch, this finishes and returns before the list view and
				// back button are set up.
				finish();
				return;
			}
			DbHelper db = new DbHelper(this);
			db.open();
			items.removeAll(items);
			for( int i=0;i < its.length; i ++ ) {
				// Renewal items carry a policy id, so the policy is looked up first and then its
				// customer. Customers not found are skipped, and the policy id goes into the
				// CusItem.
				InsuranceRecord r = InsuranceDao.queryInsuranceById( db, its[i].id );
				CustomerRecord cus = CustomerDao.findCustomer( db, r.customerId);
				if( cus != null ) {
					items.add(new CusItem(this, cus.name, cus.telephone, r.recordId, cus.recordId));
				}
			}
			db.close();
		} else {
			List brList = ( List )ObjectCache.getInstance().get("briList");
			// The list's second element (index 1) holds the ScheduleItem array, so the list needs
			// at least two entries.
			ScheduleItem[] sListb = brList == null ? null : (ScheduleItem[]) brList.get(1);
			if( brList == null ) {
				AppUtils.showToast("本月没有客户过生日", this);
				finish();
				return;
			}
			if( sListb == null ) {
				AppUtils.showToast("本月没有客户过生日", this);
				finish();
				return;
			}
			DbHelper db = new DbHelper(this);
			db.open();
			items.removeAll(items);
			for( int i=0;i < sListb.length; i ++ ) {
				CustomerRecord cus = CustomerDao.findCustomer( db, sListb[i].id);
				if( cus != null ) {
					// Birthday items already hold customer ids, so the same id fills both
					// record-id slots.
					items.add(new CusItem(this, cus.name, cus.telephone, sListb[i].id, sListb[i].id));
				}
			}
			db.close();
		}
		ListView lv =(ListView)findViewById(R.id.mylistview);
		adapter =new CusAdapter(this);
		lv.setAdapter(adapter);
	    lv.setOnItemClickListener(new CusItemClickListener(this));
	    
	    Button btn2 =(Button)findViewById(R.id.btn_1);//返回按钮
	    btn2.setOnClickListener( new CusBackClickListener( this ) );
	}
	
}
