/*
 * Handles the call button on a day-detail page. It takes the entry's dayTime as a customer id and
 * reads that customer's telephone. A non-empty number opens MakingACallAct with the number in
 * "callTel"; an empty one shows a toast saying no number is recorded.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.util.AppUtils;

import net.velmeto.Workphone.MakingACallAct;

final class CallClickListener implements View.OnClickListener {
    final DayPagerAdapter adapter;
    private final DayListClass item;
    
    CallClickListener(DayPagerAdapter adapter0, DayListClass di){
        adapter = adapter0;
        item = di;
    }

    @Override
    public final void onClick(View v) {
    	long id = item.dayTime;
    	String  num = CustomerDao.findCustomer(adapter.activity.db,id).telephone;
        if(num.length()>0){
			Intent i = new Intent();
	        i.putExtra("callTel",num);
			i.setClass(adapter.activity, MakingACallAct.class);
			adapter.activity.startActivity(i);
        }else{
        	AppUtils.showToast("未录入该用户号码", adapter.activity);
        }
    }
}
