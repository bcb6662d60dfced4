/*
 * Serves the call, SMS and add-visit buttons on each customer list row. Each button's tag holds
 * the row index into the activity's customers array, set by CustomerListAdapter. Calling and
 * messaging need a non-empty telephone; without one a toast says no number was added and nothing
 * starts.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;

import com.velmeto.Views.AddVisitRecord;
import com.velmeto.Views.SMSChatActivity;

import net.dalveria.bxmm.R;
import net.velmeto.Workphone.MakingACallAct;

public final class CustomerButtonClickListener implements android.view.View.OnClickListener 
{
	public CustomerButtonClickListener(CustomerMainAct act)
	{
		this.activity = act;
	}
	
	@Override
	public final void onClick(View v) 
	{
		//判断拨号按钮
		int viewId = v.getId();
        
		if(viewId == R.id.callBtns) //拨号按钮
		{
			// The tag is stored as an Integer, so toString and parseInt give the index back; a tag
			// of 4 yields customers[4].
			int from = Integer.parseInt(v.getTag().toString()); //要拨打号码的索引数
			
			if(activity.customers[from].telephone.length() == 0)
			{
				activity.showToast("没有添加用户号码");
				return;
			}
			
			Intent i = new Intent();
			// MakingACallAct receives the number under the key callTel.
			i.putExtra("callTel", activity.customers[from].telephone);
			i.setClass(activity, MakingACallAct.class);
			activity.startActivity(i);
		}
		else if(viewId == R.id.msmBtns) //短信按钮
		{
			int from = Integer.parseInt(v.getTag().toString()); //要发送短信的索引数
			
			if(activity.customers[from].telephone.length() == 0)
			{
				activity.showToast("没有添加用户号码");
				return;
			}
			
			Intent i = new Intent();
			// The SMS screen gets the record id as a string under ID0 and the number under text.
			i.putExtra("ID0", activity.customers[from].recordId+"");
			i.putExtra("text", activity.customers[from].telephone);
			i.setClass(activity, SMSChatActivity.class);
			activity.startActivity(i);
		}
		else if(viewId == R.id.addbd)
		{
			// No telephone check here: the visit screen is given only the record id, as a long
			// under id0, together with isReadID 1.
			int from = Integer.parseInt(v.getTag().toString()); //要添加回访、提醒的索引数
			Intent it = new Intent();
			it.putExtra("isReadID", 1);
			it.putExtra("id0", activity.customers[from].recordId);
			it.setClass(activity, AddVisitRecord.class);
			activity.startActivity(it);
		}
	}
	
	final CustomerMainAct activity;
}
