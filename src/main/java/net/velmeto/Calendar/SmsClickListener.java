/*
 * Handles the SMS button by looking up the customer whose id is the entry's dayTime. A non-empty
 * telephone opens SMSChatActivity with the id as the string "ID0" and the number as "text"; an
 * empty one shows a toast instead.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.SMSChatActivity;

final class SmsClickListener implements View.OnClickListener {
    final DayPagerAdapter adapter;
    private final DayListClass item;
    
    SmsClickListener(DayPagerAdapter adapter0, DayListClass di){
        adapter = adapter0;
        item = di;
    }

    @Override
    public final void onClick(View v) {
    	long id = item.dayTime;
    	String  num = CustomerDao.findCustomer(adapter.activity.db,id).telephone;
    	if(num.length()>0){
			Intent i = new Intent();
	        // Appending "" turns the long id into its decimal string, since the extra is sent as a
	        // String.
	        i.putExtra("ID0",id+"");
	        i.putExtra("text",num);
			i.setClass(adapter.activity, SMSChatActivity.class);
			adapter.activity.startActivity(i);
    	}else{
    		AppUtils.showToast("未录入该客户号码！", adapter.activity);
    	}
    }
}
