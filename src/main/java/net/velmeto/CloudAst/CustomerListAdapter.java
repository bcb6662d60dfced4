/*
 * Draws the customer list from CustomerMainAct.customers. Rows with recordId -1 are letter
 * headers. Every other row is a customer, showing the name, the days since the last visit and the
 * call, SMS and visit buttons. getCount also sets the activity's resultCount and toggles its empty
 * hint, so both follow the array. Each button gets its row position as a tag and a
 * CustomerButtonClickListener, which reads the tag back to find the customer.
 */
package net.velmeto.CloudAst;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import cn.com.dalveria.browser.DateUtil;
import com.velmeto.bridge.AgentBridge;
import net.dalveria.bxmm.R;

public final class CustomerListAdapter extends BaseAdapter
{	
	public CustomerListAdapter(CustomerMainAct act)
	{
		super();
		
		activity = act;
	}

	@Override
	public final int getCount() 
	{
		// A null array shows the empty hint and reports no rows; a non-null array, even of length
		// zero, hides the hint.
		if(activity.customers == null)
		{
			activity.emptyHint.setVisibility(View.VISIBLE);
			return 0;
		}
		else
		{
			activity.resultCount = activity.customers.length;
	    	activity.emptyHint.setVisibility(View.INVISIBLE);
	    	return activity.resultCount;
		}
	}

	@Override
	public final Object getItem(int position) 
	{
		// Item and id are both just the position, since rows are looked up in activity.customers
		// by index.
		return position;
	}

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		// Row views are reused, so both branches below must reset each child's visibility, padding
		// and text, or a header's settings carry into a customer row.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.searchviewact_item, null);
		}
		
		// Even rows get a translucent grey stripe and odd rows a transparent one; header rows
		// override this below.
		if(position%2 == 0)
		{
			convertView.setBackgroundColor(Color.parseColor("#30cccccc"));
		}
		else
		{
			convertView.setBackgroundColor(Color.parseColor("#00000000"));
		}
		
		TextView textView = (TextView) convertView.findViewById(R.id.titlestxtview); //字母分类
		TextView info_v = (TextView) convertView.findViewById(R.id.stextview); //用户名
		Button callBtn = (Button) convertView.findViewById(R.id.callBtns); //拨号按钮
		Button smsBtn = (Button) convertView.findViewById(R.id.msmBtns); //短信按钮
		Button addbd = (Button) convertView.findViewById(R.id.addbd); //添加回访记录按钮
		
		Long customerId = activity.customers[position].recordId;
		TextView txtVisitTime = (TextView) convertView.findViewById(R.id.txtVisitTime);
		
		// A -1 id marks a header row whose name field holds the letter to show.
		if(customerId == -1)
		{
			convertView.setBackgroundColor(Color.parseColor("#8adafc")); //背景
			
			//ID为-1是首字母那一行
			info_v.setTextSize(16);
			convertView.setPadding(0, 0, 0, 0);
			info_v.setVisibility(View.GONE); //人名那一项隐藏			
			textView.setVisibility(View.VISIBLE); //显示首字母那一项
			textView.setText(activity.customers[position].name);
			
			callBtn.setVisibility(View.GONE); //隐藏拨号
			smsBtn.setVisibility(View.GONE); //隐藏短信
			addbd.setVisibility(View.GONE);
			txtVisitTime.setVisibility(View.GONE);
		}
		else
		{
			convertView.setPadding(10, 12, 10, 12);
			info_v.setVisibility(View.VISIBLE); //人名项显示
			textView.setVisibility(View.INVISIBLE); //首字母项不显示
			
			info_v.setText(activity.customers[position].name);
			
			txtVisitTime.setVisibility(View.VISIBLE);
			
			//显示间隔多少天
			DateUtil dt = null;
			// visitTime may be null, and a year of 1900 or earlier counts as no visit, so both
			// leave the label empty.
			if(activity.customers[position].visitTime != null)
				dt = new DateUtil(activity.customers[position].visitTime);
			
			if(dt != null && dt.getYear() > 1900)
			{
				DateUtil todayDate = new DateUtil(new Date());
				
				// Both dates are rebuilt from year, month and day alone, so the time of day is not
				// carried into the difference.
				DateUtil du = new DateUtil(dt.getYear(),dt.getMonth(),dt.getDay());
				
				DateUtil libDate = new DateUtil(todayDate.getYear(),todayDate.getMonth(),todayDate.getDay());
				
				// The millisecond gap divided by 86,400,000 gives days, with the fraction cut off.
				// A visit two days ago gives 172,800,000 / 86,400,000 = 2, shown as 2天前 (days
				// ago), and 0 shows 今天 (today).
				int intervalDaysInt = (int) ((libDate.toDate().getTime() - du.toDate().getTime()) / (24*60*60*1000));
				String intervalDays = intervalDaysInt + "天前";
				
				if(intervalDaysInt == 0)
					intervalDays = "今天";

				txtVisitTime.setText(intervalDays);
			}
			else
			{
				txtVisitTime.setText("");
			}
			
			
			info_v.setTextSize(18);
			callBtn.setVisibility(View.VISIBLE); //显示拨号
			smsBtn.setVisibility(View.VISIBLE); //显示短信
			
			// The add-visit button shows only when isAgentVersion is true; INVISIBLE keeps its
			// space in the row.
			if(AgentBridge.isAgentVersion())
				addbd.setVisibility(View.VISIBLE);
			else
				addbd.setVisibility(View.INVISIBLE);
			
			// Tags carry the position so the shared click listener can find the customer, and a
			// new listener is made per button on each bind.
			callBtn.setTag(position);
			smsBtn.setTag(position);
			addbd.setTag(position);
			callBtn.setOnClickListener(new CustomerButtonClickListener(activity));
			smsBtn.setOnClickListener(new CustomerButtonClickListener(activity));
			addbd.setOnClickListener(new CustomerButtonClickListener(activity));
		}

		return convertView;
	}
	
	final CustomerMainAct activity;
}
