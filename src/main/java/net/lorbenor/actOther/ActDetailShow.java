/*
 * Shows records one per page in a ViewPager, starting at the index given in the intent, with
 * buttons to page, delete and act on each record. The records arrive through the shared DataStore
 * under "beans" and are removed from it at once; a missing or empty list closes the activity. Each
 * page is built on demand from the database, and the record's type (6, 7 or 2) selects the loader
 * and layout. Deleted records collect in removedBeans, and finish hands them back through
 * DataStore under "removeBeans" with result code 1.
 */
package net.lorbenor.actOther;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.a.BooleanFormatter;
import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.g.BeanItem;
import net.dalveria.g.SmsRecord;
import net.dalveria.g.SmsRecordLoader;
import net.dalveria.g.VoiceRecord;
import net.dalveria.g.VoiceRecordLoader;
import net.dalveria.h.CallRecord;
import net.dalveria.h.CallRecordLoader;
import net.dalveria.j.DataStore;
import net.dalveria.j.DateUtil;

/**
 * 用于展示消息记录内容
 */
public class ActDetailShow extends Activity
{
	/**
	 * The adapter reads page count and content from this list, so removing an entry changes the
	 * pages.
	 */
	List<BeanItem> beans = null;
	/**
	 * Records deleted while this screen is open, returned to the caller by finish.
	 */
	List<BeanItem> removedBeans = new ArrayList<BeanItem>();
	/**
	 * Read by leftpager and rightpager to keep paging within the list.
	 */
	int currentIndex;
	ViewPager viewPager;
	DetailPagerAdapter adapter;
	TextView tvIndex, tvType, tvIndex2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_detail_show);
		
		viewPager = (ViewPager)findViewById(R.id.vp);
		
		// Removed right after reading, so a later launch cannot pick up this stale list.
		beans = (List<BeanItem>) DataStore.getInstance().get("beans");
		DataStore.getInstance().remove("beans");

		// Defaults to 0 and is not range-checked, so callers must pass an index below the list
		// size.
		currentIndex = getIntent().getIntExtra("i", 0);
		
		// Finishes before any view is looked up; finish then finds removedBeans empty and sets no
		// result.
		if(beans == null || beans.size() == 0){
			finish();
			return;
		}
		
		tvIndex = (TextView)findViewById(R.id.tvIndex);
		tvType = (TextView)findViewById(R.id.tvType);
		tvIndex2 = (TextView)findViewById(R.id.tvIndex2);
		
		tvIndex.setText("" + (currentIndex + 1) + "/" + beans.size());
		tvIndex2.setText("" + (currentIndex + 1));
		// Only types 2, 6 and 7 set a label, and only for the starting record; any other type
		// leaves the layout's text.
		switch(beans.get(currentIndex).type)
		{
		case 2:
			tvType.setText("短信");
			break;
		case 6:
			tvType.setText("拜访");
			break;
		case 7:
			tvType.setText("电话");
			break;
		}
		adapter = new DetailPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	public void back(View v)
	{
		finish();
	}
	
	public void rightpager(View v)
	{
		// With 5 records and currentIndex 4 the check fails and the page stays.
		if (currentIndex + 1 < beans.size())
		{
			viewPager.setCurrentItem(currentIndex + 1);
		}
	}
	
	public void leftpager(View v)
	{
		if (currentIndex > 0)
		{
			viewPager.setCurrentItem(currentIndex - 1);
		}
	}
	
	/**
	 * Only asks for confirmation; the removal is left to DeleteConfirmListener on the positive
	 * button.
	 */
	public void delete(View v){
		AlertDialog dialog = new AlertDialog.Builder(this)
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", new DeleteConfirmListener(this))
        .setTitle("删除记录").setMessage("你确定要删除该条记录吗？")
        .create();
		dialog.show();
	}
	
	@Override
	public void finish()
	{
		// Every exit path, including the default back key that calls finish, hands over the
		// deletions here.
		if(removedBeans.size() > 0){
			setResult(1);
			DataStore.getInstance().put("removeBeans", removedBeans);
		}
		super.finish();
	}
	
	/**
	 * Builds each page lazily and keeps the built view in views at its position, so destroyItem
	 * can remove it.
	 */
	class DetailPagerAdapter extends PagerAdapter
	{
		LayoutInflater inflater;
		List<View> views = new ArrayList<View>();
		View currentView;
		
		public DetailPagerAdapter()
		{
			inflater = getLayoutInflater();
			// One null slot per record, so set(position, ...) works for any position.
			views.clear();
			for (int i = 0; i < beans.size(); i++)
			{
				views.add(null);
			}
		}
		
		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages for removed
			// records are not kept.
			return POSITION_NONE;
		}
		
		@Override
		public int getCount()
		{
			return beans.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup collection, int position)
		{
			View view = null;
			// A helper is opened for each page; the record is loaded from it by the bean's
			// recordId.
			DbHelper2 helper = new DbHelper2(ActDetailShow.this);
			helper.open();
			System.out.println(beans.get(position).type);
			
			// Only types 6, 7 and 2 inflate a view, and the shared buttons below need one.
			if (beans.get(position).type == 6)
			{
				// The desc shown on this page has its "&预约详情:" marker replaced by a space.
				CallRecord callItem = CallRecordLoader.load(helper, beans.get(position).recordId);
				view = inflater.inflate(R.layout.act_detail_show_0, null);
				// Stored so destroyItem removes this exact view.
				views.set(position, view);
				((TextView) view.findViewById(R.id.tvName)).setText(beans.get(position).name);
				((TextView) view.findViewById(R.id.tvResult))
						.setText(BooleanFormatter.getVisitResultText(callItem.result));
				((TextView) view.findViewById(R.id.tvDesc))
						.setText(callItem.desc.replace("&预约详情:", " "));
				((TextView) view.findViewById(R.id.tvOrderTime)).setText(DateUtil.format(callItem.orderTime));
				((TextView) view.findViewById(R.id.tvOrderType))
						.setText(BooleanFormatter.getOrderTypeText(callItem.orderType));
				((Button) view.findViewById(R.id.btnMedia)).setOnClickListener(new MediaClickListener(this, position));
			}
			else if (beans.get(position).type == 7)
			{
				VoiceRecord voiceItem = VoiceRecordLoader.load(helper,
						beans.get(position).recordId);
				view = inflater.inflate(R.layout.act_detail_show_1, null);
				views.set(position, view);
				((TextView) view.findViewById(R.id.tvName)).setText(beans.get(position).name);
				((TextView) view.findViewById(R.id.tvNumber)).setText(voiceItem.number);
				((TextView) view.findViewById(R.id.tvDate))
						.setText(DateUtil.format(voiceItem.date));
				((TextView) view.findViewById(R.id.tvLen)).setText("" + voiceItem.length);
				((TextView) view.findViewById(R.id.tvInOut))
						.setText(BooleanFormatter.getInOutText(voiceItem.inOut));
				((Button) view.findViewById(R.id.btnVoice)).setOnClickListener(new VoiceClickListener(this, helper, position));
			}
			else if (beans.get(position).type == 2)
			{
				SmsRecord smsItem = SmsRecordLoader.load(helper,
						beans.get(position).recordId);
				view = inflater.inflate(R.layout.act_detail_show_2, null);
				views.set(position, view);
				((TextView) view.findViewById(R.id.tvName)).setText(beans.get(position).name);
				((TextView) view.findViewById(R.id.tvNumber)).setText(smsItem.number);
				((TextView) view.findViewById(R.id.tvDate)).setText(DateUtil.format(smsItem.date));
				((TextView) view.findViewById(R.id.tvStatus)).setText(BooleanFormatter.getSmsStatusText(smsItem.status));
				((TextView) view.findViewById(R.id.tvContent)).setText(smsItem.content);
			}

			((ImageButton) view.findViewById(R.id.ibPhone)).setOnClickListener(new PhoneClickListener(this, helper, position));
			((ImageButton) view.findViewById(R.id.ibSms)).setOnClickListener(new SmsClickListener(this, helper, position));
			((Button) view.findViewById(R.id.btnCusInfo)).setOnClickListener(new CusInfoClickListener(this, position));
			
			helper.close();
			collection.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup collection, int position, Object view)
		{
			// A position equal to beans.size(), e.g. 4 when four records remain, is ignored.
			if (position != beans.size())
			{
				if (currentView != null)
				{
					try
					{
						// Errors removing currentView are swallowed so the stored view below is
						// still removed.
						collection.removeView(currentView);
						currentView = null;
					}
					catch (Exception ex)
					{
					}
				}
				collection.removeView(views.get(position));
			}
		}

	}

}
