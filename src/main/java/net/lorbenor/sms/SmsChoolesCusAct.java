/*
 * Lets the user pick any number of customers as SMS recipients. Their ids are kept in the static
 * selectedIds list, which SmsChooseTimeAct reads when it resumes. loadCustomers fills the shared
 * customers array from CRM_Customer, inserting a header row with id -1 for each initial letter and
 * a trailing "#" group. searchCustomers and onActivityResult replace that array with flat result
 * lists. CusAdapter and the item click listener index straight into customers by position, so
 * every path that swaps the array then calls notifyDataSetChanged or setupAdapter. A SideBar works
 * with scrollToName and a floating letter label that is added to the window in onCreate and
 * removed in onDestroy.
 */
package net.lorbenor.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.listsildedel.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lorbenor.crmAdd.CrmCusSearchInputAct;
import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.Customer;

/**
 * 发送短信时选择客户
 */
public class SmsChoolesCusAct extends Activity{
	ListView listView;
	CusAdapter adapter;
	TextView emptyText;
	EditText searchEdit;
	/**
	 * Rows shown by the list, in display order; header rows carry id -1 and the letter or "#" as
	 * name. Null means nothing to show, which CusAdapter.getCount turns into the empty-text
	 * message.
	 */
	Customer[] customers;
	int count;
	Button  allCurrentButton;
	TextView mDialogText;
	/**
	 * Ids of checked customers, shared statically with SmsChooseTimeAct; recreated empty in each
	 * onCreate, so a new instance starts with no selection. The header id -1 is never added by
	 * this class.
	 */
	public static List<Long> selectedIds;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sms_cusact);
		listView = (ListView) this.findViewById(R.id.listview);
		emptyText =(TextView) this.findViewById(R.id.shownoCustext);

		
		emptyText.setVisibility(View.INVISIBLE);
		searchEdit = (EditText) this.findViewById(R.id.serchedittext);//搜索文本框
		searchEdit.addTextChangedListener(new SearchWatcher());
		selectedIds = new ArrayList<Long>();
		//返回 
		(( Button) findViewById(R.id.backbtn)).setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						finish();						
					}
				});
		//查找 剪头
		((Button)findViewById(R.id.search_cus_btn)).setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View v) {												 							
						 Intent intent = new Intent(SmsChoolesCusAct.this ,CrmCusSearchInputAct.class);
						 // Request code 2 is matched in onActivityResult, which reads the query
						 // the search screen leaves in CrmCusSearchInputAct.searchQuery.
						 startActivityForResult(intent,2);							
					}
				});
		// Shown only while the list holds a filtered result; clicking it re-enables typing,
		// reloads the full grouped list into a fresh adapter and hides itself again, leaving the
		// search text as it is.
		allCurrentButton = (Button)findViewById(R.id.allcurbtn);
		allCurrentButton.setVisibility(View.INVISIBLE);
		allCurrentButton.setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						searchEdit.setEnabled(true);
						loadCustomers();
						setupAdapter();
						adapter.notifyDataSetChanged();
						allCurrentButton.setVisibility(View.INVISIBLE);
					}
				});
		//全选
		((Button)findViewById(R.id.allchoosebtn)).setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Select-all takes only the rows currently in customers, so after a search
						// it checks just the matches; clearing first drops earlier picks and
						// avoids duplicate ids.
						if(customers != null){
							selectedIds.clear();
							for(Customer c:customers){
								if(c.id != -1){
									selectedIds.add(c.id);
								}
							}							
							adapter.notifyDataSetChanged();
						}				
					}
				});
		//取消
		((Button)findViewById(R.id.cancelbtn)).setOnClickListener(
				new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Clears every selection, including ids picked from earlier lists that are
						// no longer shown.
						selectedIds.clear();
						adapter.notifyDataSetChanged();
					}
				});
		//字母索引
		SideBar bar = (SideBar) findViewById(R.id.sideBar);
		bar.setVisibility(View.VISIBLE);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		WindowManager mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The letter label floats above the activity; it is not touchable and not focusable so
		// touches still reach the list beneath, and translucent so it can be drawn over the
		// content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		bar.setTextView(mDialogText);
		bar.setSide1(this);
		loadCustomers();
		setupAdapter();
		
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mDialogText);
		super.onDestroy();
	}

	/****************************
	 * 跳到指定字母分组
	 ***************************/
	public void scrollToName(String name) {
		// Selects the first row whose name equals the given text exactly, so "A" lands on the A
		// header built by loadCustomers; listViewId always equals i. No match or a null array
		// leaves the position unchanged.
		int listViewId = 0;//ListView ID		
		if (customers != null) {
			for (int i = 0; i < customers.length; i++) {
				if (customers[i].name.equals(name)) {
					listView.setSelection(listViewId);
					break;
				}
				listViewId++;
			}
		}
	}
	
	/****************************
	 * 加载客户
	 ***************************/
	public void loadCustomers(){
		//加载所有客户
		DbHelper2 db = new DbHelper2(this);
		db.open();
		// The sort on name_szm keeps equal first letters consecutive, which the single-letter
		// header logic below depends on; without it a letter could get more than one header.
		SqlQuery sq = new SqlQuery(
				"select "+
				"[ID0],[name0],[name_szm]"+
				" from CRM_Customer" +
				" ORDER BY name_szm ,name0", true);	
		Cursor cursor = db.query(sq);
		//清空数组数据
		customers = null;
		if (cursor.getCount() == 0) {
			customers = null;
			count = 0;
			cursor.close();
			db.close();
		} 
		else 	{			
			customers = null;			
			Vector<Customer>customerNoName = new Vector<Customer>(); //非字母	
			Vector<Customer>customerVector2 = new Vector<Customer>();  //字母
			/***非字母****/
			Customer customer0= new Customer();
			// The "#" header is always added, so the grouped list ends with a "#" row even when no
			// customer falls into it.
			customer0.name = "#";
			customer0.id =-1;
			customerNoName.add(customer0);

			// Temporary array sized to the cursor; it only holds the Customer objects while they
			// are sorted into the two vectors, and is then replaced by the merged array below.
			customers = new Customer[cursor.getCount()];
			cursor.moveToFirst();
			/*保存第的一个字母，如果与下个字域不一样，放一个容器*/
			char letterBackup = '*';	
			/***开始填值***/
			for (int i = 0; i < cursor.getCount(); i++) {
				customers[i] = new Customer();
				customers[i].id = cursor.getLong(0);
				customers[i].name = cursor.getString(1);
				customers[i].x = cursor.getString(2);
				String thisString =customers[i].x;
				
				// An empty name_szm, or one starting with anything but a lowercase a..z (digits,
				// uppercase, other characters), goes into the "#" group.
				if(thisString.length() < 1 ){
					customerNoName.add(customers[i]);
				}else{
					char letter = thisString.toCharArray()[0];
					
					// Worked example: name_szm values "abc", "adf", "bcd" and "" give the rows A
					// header, abc, adf, B header, bcd, # header, then the customer with empty
					// initials; headers are upper-cased, the comparison is not.
					if(letter >= 'a' && letter <= 'z' ){				
						if(letter != letterBackup){
							letterBackup = letter;
							Customer tempCus = new Customer();							
							tempCus.name = ""+letter;
							tempCus.name = tempCus.name.toUpperCase(); 
							tempCus.id =-1;
							customerVector2.add(tempCus);
							customerVector2.add(customers[i]);
						}else{
							customerVector2.add(customers[i]);
						}
					}else{
						customerNoName.add(customers[i]);
					}
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			customers = null;
			// Letter groups come first and the "#" group last, so the result holds every customer
			// plus one header per distinct initial and the "#" header.
			customers = new Customer[customerVector2.size()+customerNoName.size()];
			for(int i= 0 ;i <customerVector2.size();i++){
				customers[i] = customerVector2.elementAt(i);
			}
			int start = customerVector2.size();
			for(int i=0;i < customerNoName.size(); i++ ){ 
				customers[i+start] = customerNoName.elementAt(i);
			}		
		}	
	}
	
	/****************************
	 * 列表框
	 ***************************/
	void setupAdapter(){
		// Replaces the adapter and click listener; both read customers at call time, so later
		// swaps of the array show up through notifyDataSetChanged.
		adapter = new CusAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// position indexes customers directly; getItem and getItemId return the position
				// itself.
				long cusId = customers[position].id;//客户ID
				if(customers[position].id == -1){
					//跳到分组行
					return;
				}
				//如果已经选中，则取消
				boolean hasSelected = false;
				// The loop unboxes each Long and compares it by value with cusId; the found index
				// is then passed to remove(int), so removal is by position.
				int selectIdValue = 0;
				for (int i = 0; i < selectedIds.size(); i++) {
					if (cusId == selectedIds.get(i)) {
						hasSelected = true;
						selectIdValue = i;
						break;
						}
				}
				if(hasSelected){		
					selectedIds.remove(selectIdValue);
				}else{
					//如果还没有选中，添加到已选中列表
					selectedIds.add(cusId);				
				}
				adapter.notifyDataSetChanged();			
			}
		});		
	}
	
	/****************************
	 * 搜索匹配
	 ***************************/
	public void searchCustomers(String key){				
		// Empty text restores the full grouped list on the current adapter and hides the show-all
		// button.
		if(key.length() == 0){
			loadCustomers();
			adapter.notifyDataSetChanged();
			allCurrentButton.setVisibility(View.INVISIBLE);
		}else{
			allCurrentButton.setVisibility(View.VISIBLE);
			// Counts CJK unified ideographs in the key; with no capture groups groupCount() is 0,
			// so each match adds exactly one.
			String pattern = "[\\u4e00-\\u9fa5]";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(key);
			int hanziCount=0;
			while(m.find()){
				for(int i=0;i<=m.groupCount();i++)
				{
					hanziCount++;			
				}
			}						
			 DbHelper2 db = new  DbHelper2(this);
				db.open();
				SqlQuery sq;
				// With no Chinese characters the key is treated as initials: "zs" becomes "%z%s%"
				// and matches any name_szm holding z followed later by s, such as "zhs".
				if(hanziCount == 0){
					String strParam = "%";
					char[] chars = key.toCharArray();
					for(int i = 0; i < chars.length;i++){
						strParam += chars[i]+"%";
					}
					sq = new SqlQuery(
							"select "+ 
							"[ID0],[name0]"+
							" from CRM_Customer"+
							" where name_szm like ?"+
							" ORDER BY name_szm ,name0",
							true);					
					sq.bind(strParam);
				}
				else {
					// Any Chinese character switches to a substring search on name0, for example
					// "张" binds "%张%"; this query has no ORDER BY.
					sq = new SqlQuery(
							"select "+ 
							"[ID0],[name0]"+
							" from CRM_Customer"+
							" where name0 like ?",
							true);				
					sq.bind("%"+key+"%");	
				}
					
				Cursor cursor = db.query(sq);
				// No match: customers becomes null and a fresh adapter reports zero rows, which
				// shows the empty-text message.
				if(cursor.getCount()==0){				
					customers = null;
					count = 0;			
					setupAdapter();
					adapter.notifyDataSetChanged();
					cursor.close();
					db.close();
				}else{				
					// Search results are flat: there are no header rows and x is left unset, so
					// every row is selectable and scrollToName only matches a customer literally
					// named as the letter.
					customers = null;
					customers = new Customer[cursor.getCount()];				
					cursor.moveToFirst();
					for(int i=0 ;i <cursor.getCount();i++){
						customers[i] = new Customer(); 
						customers[i].id = cursor.getLong(0);
						customers[i].name = cursor.getString(1);
						cursor.moveToNext();
					}
					adapter.notifyDataSetChanged();
					cursor.close();
					db.close();
			}
		}
	}
	/****************************
	 * 搜索字域
	 *
	 ***************************/
	private class SearchWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable editable) {
			// Runs a database query on every edit of the search box.
			searchCustomers(editable.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == 2){
			if(resultCode==RESULT_OK){			
				// The query built by the search screen is read as id in column 0 and name in
				// column 1; a null query falls back to the full grouped list.
				if(CrmCusSearchInputAct.searchQuery !=null){
					DbHelper2 db = new DbHelper2(this);
					db.open();
					SqlQuery sqlQuery = CrmCusSearchInputAct.searchQuery;					
					Cursor c = db.query(sqlQuery);
					if(c.getCount() == 0){						
						customers  = null;
						setupAdapter();
						 // Either way the search box is disabled after an advanced search, until
						 // the show-all button re-enables it.
						 searchEdit.setEnabled(false);
						 searchEdit.setHint("点击右边X开启");
						
						 allCurrentButton.setVisibility(View.VISIBLE);
					}else {
						customers = null;
						customers = new Customer[c.getCount()];
						c.moveToFirst();
						for(int i=0; i<c.getCount(); i++){
							customers[i] = new Customer();
							customers[i].id = c.getLong(0);
							customers[i].name = c.getString(1);
							c.moveToNext();
						}
						adapter.notifyDataSetChanged();		
						 searchEdit.setEnabled(false);
						 searchEdit.setHint("点击右边X开启");
						
						 allCurrentButton.setVisibility(View.VISIBLE);
					}
					c.close();
					db.close();
				}
				else{			
					loadCustomers();					
					adapter.notifyDataSetChanged();
				}
			}		
		}		
	}
	
	
	/****************************
	 *客户列表框
	 ***************************/
	public class CusAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Besides returning the size, getCount shows or hides the empty-text message and
			// caches the length in count.
			if (customers == null) {
				emptyText.setVisibility(View.VISIBLE);
				return 0;
			} else {
				emptyText.setVisibility(View.INVISIBLE);
				count = customers.length;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SmsChoolesCusAct.this)
						.inflate(R.layout.sms_cusact_item, null);
			}
			// Even rows get a faint grey tint and odd rows none; header rows override this below.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor("#30cccccc"));
			} else {			
				convertView.setBackgroundColor(Color.parseColor("#00000000"));
			}
			Long itemId = customers[position].id;
			
			TextView titletxtview = (TextView)convertView.findViewById(R.id.titlestxtview);
			TextView textview = (TextView)convertView.findViewById(R.id.stextview);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
			//分组标题行
			if(itemId == -1){		
				convertView.setPadding(0, 0, 0, 0);
				imageView.setVisibility(View.GONE);
				textview.setVisibility(View.INVISIBLE);
				titletxtview.setVisibility(View.VISIBLE);
				titletxtview.setText(customers[position].name); 
				
				titletxtview.setTextSize(16);
				titletxtview.setBackgroundColor(Color.parseColor("#8adafc"));						
				convertView.setBackgroundColor(Color.parseColor("#00000000"));				
			}else{
				//客户行				
				textview.setVisibility(View.VISIBLE);
				titletxtview.setVisibility(View.INVISIBLE);
				
				convertView.setPadding(10, 12, 10, 12);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.chools));
				textview.setText(customers[position].name);
				textview.setTextSize(20);	
			}
			
			// A checked customer gets the selected icon; header ids never enter selectedIds
			// through this class, and their icon is hidden anyway.
			long cusId = customers[position].id;
			for (int i = 0; i < selectedIds.size(); i++) {
				if (cusId == selectedIds.get(i)) {
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.chools_sel));
					break;
				}
			}				
			return convertView;
		}
		
	}
}
