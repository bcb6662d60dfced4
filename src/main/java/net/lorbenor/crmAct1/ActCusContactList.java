/*
 * Shows contact records in four tabs of a TabListPager: all, visit (type0=6), phone (type0=7) and
 * SMS (type0=2). Each tab starts with the newest 200 matching rows. The index 0 to 3 is shared by
 * beanLists, adapters and the pager's list views, so initTabs must add them in the same order.
 * Scrolling to a tab's last row calls loadMore, which appends older rows of the same type. Records
 * deleted on another screen come back through onActivityResult via DataStore and are removed by id
 * from every tab.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalveria.basCtrl.TabListPager;
import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.c.SqlQuery;
import net.dalveria.g.BeanItem;
import net.dalveria.g.CallRecordDao;
import net.dalveria.j.DataStore;

public class ActCusContactList extends Activity{
    
    /**
     * One adapter per tab, indexed like beanLists. It is created in initTabs, so removeBean and
     * onActivityResult rely on initTabs having run.
     */
    List<BaseAdapter> adapters ;
    /**
     * The adapters hold these same list objects, so a tab changes by editing its list here and
     * then notifying its adapter.
     */
    List<List<BeanItem>> beanLists = new ArrayList<List<BeanItem>>();
    TabListPager tabPager;
    long timestamp = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_cus_contact_list);
        View tabListPager = findViewById(R.id.tabListPager);
        System.out.println(tabListPager);
        getIntent().getExtras();
        Button ivVoiceBtn = (Button)findViewById(R.id.ivVoiceBtn);
        initTabs();
        ivVoiceBtn.setOnClickListener(new ContactVoiceClickListener(this));
        
    }
    /**
     * 删除通讯记录将其从列表中删除
     * @param bean
     */
    public void removeBean(BeanItem bean){
    	
    	// A record can sit both in the "all" tab and in its type tab, so every list is scanned.
    	// The break stops at the first matching id in each list, and only the adapter of a list
    	// that changed is notified.
    	for (int j = 0; j < beanLists.size(); j++) {
    		List<BeanItem> beans = beanLists.get(j);
    		for (int i = 0; i < beans.size(); i++) {
    			if(beans.get(i).id==bean.id){
    				beans.remove(i);
    				adapters.get(j).notifyDataSetChanged();
    				break;
    			}
    		}
		}
    	
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// Result code 1 means the opened screen left a list of deleted records under "removeBeans"
    	// in DataStore.
    	if(resultCode==1){
    		//处理要删除的项目
    		@SuppressWarnings("unchecked")
		List<BeanItem> dbEvtList = (List<BeanItem>)DataStore.getInstance().get("removeBeans");
    		// The key is cleared right after reading, so a later result cannot pick up the same
    		// list again.
    		DataStore.getInstance().remove("removeBeans");
    		for (BeanItem bean : dbEvtList) {
    			removeBean(bean);
    		}
    		
    		//刷新指定的listView
    		adapters.get(tabPager.getCurrentItem()).notifyDataSetChanged();
    		
    	}
    }
    
    void initTabs() {
    	adapters = new ArrayList<BaseAdapter>();
    	List<String> titles = new ArrayList<String>();
    	tabPager = (TabListPager) findViewById(R.id.tabListPager);

    	// One connection serves all four queries and is closed after the fourth one.
    	DbHelper2 dbh = new DbHelper2(this);
		dbh.open();
    	// With no filter this yields the "all" tab; the other tabs use the same order and limit
    	// with a type0 filter.
    	BeanItem []bl = CallRecordDao.queryRecords(
				 dbh,
				null,
				" date_time desc "+" limit 200");
    	
    	List<BeanItem> beanList = new ArrayList<BeanItem>();
    	// A null result still leaves the tab with an empty list of its own.
    	if(bl!=null){
			for (int i = 0; i < bl.length; i++) {
				beanList.add(bl[i]);
			}
    	}
		// listType runs 1 to 4, one more than the tab index, and is what getItemId reports.
		ContactListAdapter ca = new ContactListAdapter(beanList,R.layout.act_cus_contact_list_item,1);
		beanLists.add(beanList);

		 bl = CallRecordDao.queryRecords(
				 dbh,
				new SqlQuery("type0=6", false),
				" date_time desc "+" limit 200");
    	
    	beanList = new ArrayList<BeanItem>();
    	if(bl!=null){
			for (int i = 0; i < bl.length; i++) {
				beanList.add(bl[i]);
			}
    	}
		ContactListAdapter ca2 = new ContactListAdapter(beanList,R.layout.act_cus_contact_list_item,2);
		beanLists.add(beanList);


		 bl = CallRecordDao.queryRecords(
				 dbh,
				new SqlQuery("type0=7", false),
				" date_time desc "+" limit 200");
    	beanList = new ArrayList<BeanItem>();
    	
    	if(bl!=null){
			for (int i = 0; i < bl.length; i++) {
				beanList.add(bl[i]);
			}
    	}
		ContactListAdapter ca3 = new ContactListAdapter(beanList,R.layout.act_cus_contact_list_item,3);
		beanLists.add(beanList);

		 bl = CallRecordDao.queryRecords(
				 dbh,
				new SqlQuery("type0=2", false),
				" date_time desc "+" limit 200");
		dbh.close();
    	beanList = new ArrayList<BeanItem>();
    	
    	if(bl!=null){
			for (int i = 0; i < bl.length; i++) {
				beanList.add(bl[i]);
			}
    	}
		ContactListAdapter ca4 = new ContactListAdapter(beanList,R.layout.act_cus_contact_list_item,4);
		beanLists.add(beanList);
		
		// This adapter order fixes the tab order and must match the order the lists were added to
		// beanLists.
		adapters.add(ca);
		titles.add("全部");
		adapters.add(ca2);
		titles.add("拜访");
		adapters.add(ca3);
		titles.add("电话");
		adapters.add(ca4);
		titles.add("短信");
		
		tabPager.setListAdapters(adapters);
		tabPager.setListTitles(titles);
		// A single listener instance is shared by all four tabs.
		OnItemClickListener ocl = new ContactItemClickListener(this);
		
		List<OnItemClickListener> listeners = new ArrayList<OnItemClickListener>();
		listeners.add(ocl);
		listeners.add(ocl);
		listeners.add(ocl);
		listeners.add(ocl);
		tabPager.setListItemOnClickListeners(listeners);
		
		// Scroll listeners are attached last because each constructor reads its list's size at
		// that moment.
		tabPager.getListView(0).setOnScrollListener(new ScrollLoadListener(0));
		tabPager.getListView(1).setOnScrollListener(new ScrollLoadListener(1));
		tabPager.getListView(2).setOnScrollListener(new ScrollLoadListener(2));
		tabPager.getListView(3).setOnScrollListener(new ScrollLoadListener(3));
    }
    
    /** 
     * ListView滚动加载数据时间监听
     */
	 
    class ScrollLoadListener implements AbsListView.OnScrollListener{
    	/**
    	 * Stays true after loadMore reports the end, which stops further loads for this tab.
    	 */
    	boolean loading = false;
    	private int type;
    	/**
    	 * The list size last seen, used to tell whether the list grew since the previous load.
    	 */
    	private int totalItemCount;
    	
		public ScrollLoadListener(int index){
			type = index;
			totalItemCount = beanLists.get(index).size();
		}
    	
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int tic) {

			// Acts only when the last visible row is the list's last record.
			if(beanLists.get(type).size()!=firstVisibleItem+visibleItemCount)return;
			if(loading)return;
			// After a load appends rows, the first end-of-list callback with the larger count only
			// records the new size, and the next callback loads. Example: 200 rows, a load adds
			// 200, tic becomes 400 > 200, so totalItemCount becomes 400 and the call returns.
			if(totalItemCount<tic){
				totalItemCount = beanLists.get(type).size();
				loading = false;
				return;
			}

        	loading = true;
    		// An empty list has no last date to page from, so loading stays true and this tab
    		// never loads more.
    		if (beanLists.get(type).size() > 0) {
    			loading = loadMore(type);
    		}
			
		}
    	
    }
    
    /**
     * 加载更多数据
     * @param type 数据所在的集合索引
     * @return true 已经加载到最后一条记数
     */
    boolean loadMore(int type) {

		// Keyset paging: the oldest loaded record's dateTime is formatted to the second and used
		// as the bound. The query asks for rows strictly older than it, using the tab's filter,
		// newest first, at most 200.
		DbHelper2 dbh = new DbHelper2(this);
		dbh.open();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date_time = dateFormat.format(beanLists.get(type).get(beanLists.get(type).size()-1).dateTime);
		
		SqlQuery sqlQuery = null;
		// Cases are tab indices and use the same type0 values as initTabs.
		switch (type) {
		case 0:
			sqlQuery = new SqlQuery("date_time<'"+date_time+"'", false);
			break;
		case 1:
			sqlQuery = new SqlQuery("type0=6 and "+" date_time<'"+date_time+"'",false);
			break;
		case 2:
			sqlQuery = new SqlQuery("type0=7 and "+" date_time<'"+date_time+"'", false);
			break;
		case 3:
			sqlQuery = new SqlQuery("type0=2 and "+" date_time<'"+date_time+"'", false);
			break;
		default:
			break;
		}

		BeanItem[] bl = CallRecordDao.queryRecords(
				 dbh,
				sqlQuery,
				" date_time desc "+" limit 200");
		
		// Only a null result counts as the end; any array is appended, and then the tab is
		// notified.
		boolean res = bl==null;

		if(!res){
			for (BeanItem beanItem : bl) {
				beanLists.get(type).add(beanItem);
			}
			adapters.get(type).notifyDataSetChanged();
		}
		dbh.close();
		
		return res;
	}

	void showToast(String s){
		Toast t = Toast.makeText(this,s, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		t.show();
		
	}
	
	class ContactListAdapter extends BaseAdapter{
		/**
		 * The same list object as the tab's entry in beanLists.
		 */
		List<BeanItem> records ;
		int layoutRes ;
		
		int listType;
		public ContactListAdapter(List<BeanItem> os,int resId,int listType ) {
			layoutRes = resId;
			records = os;
			this.listType =listType;
			if(os == null )
				new ArrayList<BeanItem>();
		}
		
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int idx) {
			return records.get(idx);
		}

		@Override
		public long getItemId(int idx) {
			// Returns the tab's list type, not a record id.
			return listType;
		}

		@Override
		public View getView(int idx, View view, ViewGroup vg) {
			ContactViewHolder holder;
			if(view == null ){
				view = LayoutInflater.from(ActCusContactList.this).inflate(layoutRes, null);
				holder = new ContactViewHolder();
				holder.typeText = (TextView) view.findViewById(R.id.tvType);
				holder.contentText = (TextView) view.findViewById(R.id.tvContent);
				holder.dateText = (TextView) view.findViewById(R.id.tvDate);
				holder.nameText = (TextView) view.findViewById(R.id.tvName);
				holder.deleteIcon = (ImageView) view.findViewById(R.id.ivDelete);
				// The holder is the plain tag. The whole record list is stored under
				// R.id.tag_bean, and only when a row view is first inflated.
				view.setTag(holder);
				//将数据传到实际的 item 项目里面去
				view.setTag(R.id.tag_bean, records);
			} else {
				holder = (ContactViewHolder) view.getTag();
			}
			
			// Types 2, 6 and 7 show the SMS, visit and phone labels; any other type shows blank.
			if(records.get(idx).type==2)
				holder.typeText.setText("短信");
			else if(records.get(idx).type==6)
				holder.typeText.setText("拜访");
			else if(records.get(idx).type==7)
				holder.typeText.setText("电话");
			else
				holder.typeText.setText("");
			holder.dateText.setText(holder.formatDate( records.get(idx).dateTime));
			holder.nameText.setText(records.get(idx).name);
			final String content = records.get(idx).content;
			String s;
			// Content longer than 15 characters shows its first 16. For example, 20 characters
			// become 16, and exactly 16 stays whole.
			if(content.length()>15){
				s = content.substring(0, 16);
			} else {
				s = content;
			}
			holder.contentText.setText(s);
			// The delete icon carries its row's record, so the confirmation step can tell which
			// record the click was for.
			holder.deleteIcon.setTag(records.get(idx));
			View.OnClickListener ocl = this.new DeleteClickListener();
			
			holder.deleteIcon.setOnClickListener(ocl);
			return view;
		}
		
		class ContactViewHolder{
			/**
			 * Minute precision for display, whereas loadMore formats to the second for its query.
			 */
			private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			TextView typeText;
			TextView contentText;
			TextView dateText;
			TextView nameText;
			ImageView deleteIcon;
			
			public String formatDate( Date d) {
				return dateFormat.format(d);
			}
		}
		
		class DeleteClickListener implements android.view.View.OnClickListener{

			
			@Override
			public void onClick(View v) {
				// The positive button's listener is given this listener and the clicked icon,
				// which carries the record.
				AlertDialog.Builder builder =new AlertDialog.Builder(ActCusContactList.this);
	            builder.setTitle("删除记录")
	                    .setMessage("你确定要删除该条记录吗？")
	                    .setPositiveButton("确定", new ContactDeleteConfirmListener(this,v))
	                    .setNegativeButton("取消",null).create().show();
				
				return;
				
			}
			
		}
		
	}
	

}
