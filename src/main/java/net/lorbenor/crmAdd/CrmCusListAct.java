/*
 * Shows the CRM customer table as a scrolling list and lets the user call, text, log a visit for,
 * open or pick a customer. The list is either grouped under letter header rows built from each
 * customer's name_szm value, or is a flat result of a typed or stored search. Every loader
 * replaces the shared customers array, and callers then notify the adapter; the adapter, the click
 * listeners and the letter jump all read that same array. Header rows sit in the array as records
 * with id -1, so each reader checks the id before treating a row as a customer. The isSelCus extra
 * turns the screen into a picker that returns a result instead of opening details.
 */
package net.lorbenor.crmAdd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.listsildedel.SideBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lorbenor.crmAct1.SMSChatActivity;
import net.dalveria.app.AppConfig;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.CustomerRecord;
import net.dalveria.phone.CallUtil;
import net.dalveria.util.DateUtil;

public class CrmCusListAct extends BaseActivity{
		/**
		 * Rows currently shown, in display order. Null means no rows, which the adapter shows as
		 * an empty list plus the no-customer notice. Header rows carry id -1 and a letter or "#"
		 * as name.
		 */
		CustomerRecord[] customers;
		// 列表滚动位置
		int scrollX;
		/**
		 * Saved list scroll offsets. This class never writes them itself; it only reads them
		 * before calling scrollTo in onResume and for request code 3.
		 */
		int scrollY;
		/**
		 * Id of the last customer row the user tapped, set just before leaving the screen together
		 * with selectedCusName.
		 */
		public long selectedCusId;
		ListView listView;
		CusListAdapter cusAdapter;
		//搜索输入框部分
		EditText searchEdit;
		Button allUserBtn;//右上角查询所有用户的按钮
		TextView noCusText;//没有用户时显示的提示语句
		/**
		 * Two inflated row layouts kept in inflation order; the list adapter inflates its own rows
		 * and does not read this vector.
		 */
		Vector<Object> searchViews;//搜索结果视图
		GridView letterGrid;
		TextView overlayText;//字母浮动提示窗口
		/**
		 * One-shot flag. loadSearchResults sets it just before clearing the search box, so the
		 * afterTextChanged call this triggers returns early and resets it instead of reloading the
		 * full table over the stored search results.
		 */
		boolean suppressSearch = false;//是否抑制搜索
		public String selectedCusName = "";
		ArrayList<CusItem>cusItems=new ArrayList<CusItem>();
		/**
		 * Set when onActivityResult has just loaded stored search results. onResume runs after
		 * onActivityResult, so the flag stops that resume from replacing the results; onResume
		 * clears it so later resumes refresh normally.
		 */
		boolean skipResume = false;//是否跳过下一次 onResume 的刷新
		//定义按钮响应事件
		View.OnClickListener buttonClickListener = new CusListBtnListener(this);
		
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                 super.onCreate(savedInstanceState);
                 setContentView(R.layout.cus_list_act);
        
                 //搜索输入框
                 searchEdit = (EditText) findViewById(R.id.edittextview);
                 // The watcher runs a database query on every edit, and typing is the only path
                 // that fills sortIndex and reorders rows by match position.
                 searchEdit.addTextChangedListener(new SearchTextWatcher());
                 
                searchViews=new Vector<Object>();
             	View item1=LayoutInflater.from(this).inflate(R.layout.searchviewact_item1, null);
             	searchViews.add(item1); 
             	View item2 = LayoutInflater.from(this).inflate(R.layout.searchviewact_item, null);
               	searchViews.add(item2);
             	noCusText=(TextView)findViewById(R.id.shownoCustext);
             	noCusText.setVisibility(View.INVISIBLE);
             	SideBar sideBar = (SideBar)findViewById(R.id.sideBar);
             	       //初始化SideBar
             	       sideBar.setVisibility(View.VISIBLE);
             	       //SideBar 滑动时显示当前字母的浮动提示
             	       LayoutInflater inflater=LayoutInflater.from(this);
             	       TextView textView = (TextView)inflater.inflate(R.layout.list_position, null);
             	       textView.setVisibility(View.INVISIBLE);
             	
                       // The letter hint is added straight to the window manager as its own
                       // translucent window that ignores touches and focus, so it floats over the
                       // list without taking input. onDestroy removes it; without that removal the
                       // window would outlive the activity.
                       WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                       WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                                       WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                       WindowManager.LayoutParams.TYPE_APPLICATION,
                                       WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                        PixelFormat.TRANSLUCENT);
                                       windowManager.addView(textView, lp); 
            sideBar.setTextView(textView);
            overlayText = textView;
            sideBar.setSide(this);
             	//初始化listview
             	initListView();
             	//绑定按钮
                             bindButtons();
//滚动字母选择键盘的初始化数据                           
                     final String[] letters = new String[] {
                                            "A", "B", "C",  "D", "E", "F",  "G", "H", "I", 
                                            "J", "K", "L",  "M", "N", "O",  "P", "Q", "R",
                                            "S", "T", "U",  "V", "W", "X",  "Y", "Z", "<\u2014"};
// 字母快捷键盘
                                	letterGrid = (GridView) findViewById(R.id.myGridView);
                                	// The grid shows its own copy of the 27 labels, while the
                                	// click handler below indexes the local letters array by
                                	// position. Both arrays must keep the same order and length.
                                	letterGrid.setAdapter(new LetterGridAdapter());
                                	letterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                     @Override
                     public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                     {
                      // The last cell closes the grid. Every other cell jumps to the row named
                      // after that letter; for example, tapping "M" selects the "M" header if any
                      // customer's name_szm starts with m.
                      if(letters[position].equals("<\u2014")){
                    	  letterGrid.setVisibility(View.INVISIBLE);
                      }
                      else{
                    	  scrollToName(  letters[position]);
                      }
                     }});
//按钮关闭滚动字母                                   
Button closeGridBtn=(Button)findViewById(R.id.button1);
// Second way to close the letter grid; it is also hidden whenever a list row is tapped.
closeGridBtn.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v) 
{
    	letterGrid.setVisibility(View.INVISIBLE);
}   
});
        }
          //绑定按钮
        void bindButtons()
        {
                 
                 //显示更多选项的按钮
                 Button modeBtn = (Button)findViewById(R.id.morebtn);
                 // All six buttons share one CusListBtnListener instance created with this
                 // activity, so a new button added here must also be handled there.
                 modeBtn.setOnClickListener(buttonClickListener);
//呼叫记录按钮
                 Button callListBtn = (Button)findViewById(R.id.call_list_btn);
                 callListBtn.setOnClickListener(buttonClickListener);
                 
                 //备份列表按钮
                 Button bfListBtn = (Button)findViewById(R.id.bf_list_btn);
                 bfListBtn.setOnClickListener(buttonClickListener);
                 
                 //查询按钮
                 Button searchBtn = (Button)findViewById(R.id.searchBtn);
                 searchBtn.setOnClickListener(buttonClickListener);
                 
                 //显示所有用户按钮
                 allUserBtn = (Button)findViewById(R.id.alluserbtn);
                 allUserBtn.setOnClickListener(buttonClickListener);
                 //添加客户
                 Button addcuBtn=(Button)findViewById(R.id.addcusbtn1);
                 addcuBtn.setOnClickListener(buttonClickListener);
                 Intent intent=getIntent();
                 // In picker mode (isSelCus) the add-customer button is removed, because a row tap
                 // returns the choice to the caller instead.
                 boolean isSelCus=intent.getBooleanExtra("isSelCus", false);
                 if(isSelCus){ addcuBtn.setVisibility(View.GONE);}
        }
          //客户不存在时询问是否添加
        void showNotFoundDialog(final String name)
        {
                 // The typed name is passed on to AddCusDialogListener for the positive button;
                 // cancelling goes to CancelDialogListener.
                 new AlertDialog.Builder(this)
                 .setTitle("该客户不存在")
                 .setMessage("是否添加该客户?")
                 .setPositiveButton("去添加", new AddCusDialogListener(this, name))
                 .setNegativeButton("取消", new CancelDialogListener(this))
                 .show();
        }
//跳转到对应字母的标题行
        public void scrollToName(
String letter){
	// Linear scan for the first row whose name equals the letter exactly. Header rows use
	// upper-case letters, so a customer literally named "A" placed earlier would also match. When
	// nothing matches, for example in header-free search results, the list does not move.
	if(customers!=null){
		// c_p always equals i at the match, because it is incremented once for each row that does
		// not match.
		int c_p=0;
		for(int i=0;i<customers.length;i++)
		{
			if ( customers[i].name.equals(letter)  ){
				
				listView.setSelection(c_p);
				break;}
				else
				{c_p++;}
			
		}
	}
	
}
//onResume
        @Override
        protected void onResume()
        {
                 super.onResume();
                 if (skipResume) //刚加载过查询结果时跳过本次刷新
                 {
                         skipResume = false;
                         return;
                 }
                 
                 //获得"搜索"标记，该活动是否只显示搜索结果
                 boolean isSearch = getIntent().getBooleanExtra("isSearch", false);
                 // The extra is removed so that later resumes, such as returning from a detail
                 // screen, load the full list instead of the search results again; a search typed
                 // in the box is run again instead.
                 getIntent().removeExtra("isSearch");                
                 // Without the search flag, text left in the search box is run through the watcher
                 // again, so returning from a detail screen keeps the filtered list; an empty box
                 // reloads the grouped list.
                 if (isSearch == false)
                 {
                         //----------------读取用户数据-----------------
                         if (searchEdit.getText().length() > 0)
                                 new SearchTextWatcher().afterTextChanged(searchEdit.getText());
                         else
                                 loadCustomers();
                 }
                 else //加载查询结果
                 {
                         loadSearchResults();
                 }
                 
                 if (customers != null)
                 {
                         cusAdapter.notifyDataSetChanged();
		            	   // Reapplies the saved scroll offsets after the adapter redraws with the
		            	   // reloaded rows.
		            	   listView.scrollTo(scrollX, scrollY);
                 }                
        }
//按匹配的位置重新进行排序(用在搜索框键盘输入进行搜索时)
        	void sortByMatch(){
        		// Bubble sort ascending by sortIndex: each pass carries the smallest remaining
        		// value down to position i. Rows swap only on a strict less-than, so equal indexes
        		// keep their database order; for example, [2,0,2] becomes [0,2,2] with the two 2s
        		// in their original order. customers must be non-null here.
        		int k=customers.length;
        		for(   int i=0;i<=k-1;i++          )
        		{
        			//从i到length-1
        			for(int j=k-1;j>i;j--)
        			{
        				if(	customers[j].sortIndex	<	customers[j-1].sortIndex	)
        				{
        					CustomerRecord tempRec=customers[j];
        					customers[j]=customers[j-1];
        					customers[j-1]=tempRec;
        				}
        			}
        		}
        	}
//搜索出所有用户，按拼音首字母分组 
        void loadCustomers()
        {
                 // Cleared first so that an empty table leaves customers null, which the adapter
                 // shows as the no-customer notice.
                 customers = null;
                 //读取数据库
                 DbHelper2 db = new DbHelper2(CrmCusListAct.this);
                 db.open();
                 // Ordering by name_szm and then name0 makes the grouping below work: equal first
                 // letters arrive together, so one header per letter is enough.
                 SqlQuery query = new SqlQuery("select " + "[ID0],[name0],[tel0],[e_mail],[name_szm],[visit_time]" + " from CRM_Customer ORDER BY name_szm ,name0",true);
                 Cursor cursor = db.query(query);    
             
                 if (cursor.getCount() == 0)
                 {
                         cursor.close();
                         db.close();
                 }
                 else
// pinyin 为客户名拼音首字母，name 为姓名
                 {
         	    //以字母开头的客户，带字母标题行
         	    Vector<CustomerRecord> list1 = new Vector<CustomerRecord>();
         	    //其他客户，排在列表末尾的"#"组
         	    Vector<CustomerRecord> list2 = new Vector<CustomerRecord>();
         	    // The "#" header is always the first entry of the tail group, so it appears at the
         	    // end of the list even when every customer falls under a letter.
         	    CustomerRecord record2 = new CustomerRecord();
                record2.name ="#";
                record2.id = -1;
                list2.add(record2);
                         // This first array only collects the parsed rows; it is replaced below by
                         // the merged grouped array.
                         customers = new CustomerRecord[cursor.getCount()];
                         cursor.moveToFirst();
         	    // Previous group letter. '*' can never equal a letter in a–z, so the first
         	    // lettered customer always opens a new group.
         	    char ling = '*';//上一个字母分组
                         for (int i=0;  i<cursor.getCount();  i++)
                         {
                                 
                                 customers[i] = new CustomerRecord();
                                 customers[i].id=cursor.getLong(0);
                                 customers[i].name=cursor.getString(1);
                                 customers[i].tel=cursor.getString(2);
                                 customers[i].email=cursor.getString(3);
                                 customers[i].pinyin=cursor.getString(4);//获得拼音
                                 customers[i].visitTime=DateUtil.parse(cursor.getString(5));
                                 
                                 // The cursor is advanced before the grouping step, which is fine
                                 // because only customers[i] is used after this point.
                                 cursor.moveToNext();
                                 //取拼音的第一个字符进行分组
         		    String pinyin = customers[i].pinyin;  
         		    // An empty name_szm value puts the customer in the "#" tail group.
         		    if(pinyin.length() < 1)
                                 {
         		    	list2.add(customers[i]); 
         		    } else
         		    {
         		    char[] chars = pinyin.toCharArray();
         		    char ch = chars[0]; //取第一个拼音
                                 // Only lower-case a–z form letter groups; upper-case letters,
                                 // digits and other characters go to the "#" tail. For example,
                                 // name_szm values "ab", "az", "zs" and "1x" give the rows A, ab,
                                 // az, Z, zs, #, 1x.
                                 if(ch >= 'a'  && ch <= 'z') //先判断是不是英文字母
                             {
             		    	if(ch != ling) //新的字母分组
                                         {
                                         //插入字母标题行
                                         CustomerRecord record = new CustomerRecord();
                                         // Header text is the upper-cased letter, which is what
                                         // scrollToName compares against.
                                         record.name = ("" + (char)ch).toUpperCase();
                                         record.id = -1;
                                         list1.add(record);
                                         list1.add(customers[i]);
                                            ling=ch;
             		    	} else
             		    	{  
             		    	//与上一个字母相同
             		    		list1.add(customers[i]);
             		    	}
             		    	
             		    } else {list2.add(customers[i]);}
         		    }
                 }//end for
                         cursor.close();
                         db.close();
                         customers=null;
                 // Final layout is all letter groups followed by the "#" group, so the length is
                 // the row count plus one per letter header plus one. In the example above that is
                 // 4 + 2 + 1 = 7.
                 customers = new CustomerRecord[list1.size()+ list2.size()];
         	    for( int i1=0; i1<list1.size(); i1++) 
                {           
          	        customers[i1] = list1.get(i1);
                         }        
                 for(int i2=0;i2<list2.size(); i2++) 
                 {          
          	        customers[i2+list1.size()] = list2.get(i2);
                 }        
                         }
        }

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
	        {
			super.onActivityResult(requestCode, resultCode, data);
		
	                 // Following the existing labels, code 1 is search conditions and code 2 is
	                 // the backup list; code 3 is the request code a row tap uses to open the
	                 // detail screen.
	                 switch (requestCode)
	                 {
	                 case 1: //查询条件
	                         if (resultCode == Activity.RESULT_OK)
	                         {
                                 loadSearchResults();
                                 // Set after loading so the onResume that follows this callback
                                 // leaves the search results in place.
                                 skipResume = true;	                        
	                         }
	                         break;

	                 case 2: //备份列表
	                         if (resultCode == Activity.RESULT_OK)
	                         {
	                                 loadCustomers();
	                                 if (customers != null)
	                                 {
	                                         // Installs a new adapter and new listeners rather
	                                         // than only notifying; when the reload leaves
	                                         // customers null, the old adapter stays.
	                                         initListView(); //刷新
	                                 }
	                         }
	                         break;
	                 case 3:
	                	 // Offsets are copied before reloading. Case 3 reloads the grouped list
	                	 // whatever the result code, including when the detail screen was left
	                	 // with back.
	                	 int sx,sy; 
	                	 sx=scrollX;
	                	 sy=scrollY;
	                	loadCustomers();
		            	cusAdapter.notifyDataSetChanged();
		            	listView.scrollTo(sx,sy);
	                	 break;
	                 default:
	                	 break;
	                 }
	         }
			//显示查询结果
			void loadSearchResults()
	        {
	                // Must be set before setText("") below, because clearing the text fires the
	                // watcher at once; without the flag the watcher would reload the whole table.
	                suppressSearch = true;
	                allUserBtn.setVisibility(View.VISIBLE);
	                searchEdit.setText("");
             	// The box stays disabled while stored results are shown; only the watcher's
             	// empty-text branch enables it again.
             	searchEdit.setEnabled(false);
             	searchEdit.setHint("清除查询条件点击 × ");
             	// Reads the query that CrmCusSearchInputAct holds in a static field. When it is
             	// null nothing is reloaded and the current rows stay.
             	if (CrmCusSearchInputAct.searchQuery != null)
                {
                         //读取数据
                  	     DbHelper2 helper = new DbHelper2(CrmCusListAct.this);
                         helper.open();
                         // Columns are read by position: id, name, phone, e-mail, visit time.
                         // name_szm is not loaded, so these rows have no pinyin and get no header
                         // rows.
                         Cursor cursor = helper.query(CrmCusSearchInputAct.searchQuery);
//根据查询结果赋值
                         if (cursor.getCount() == 0)
                         {
                                 customers = null;
                                 // With no matches the adapter is rebuilt over a null array, which
                                 // shows the no-customer notice.
                                 initListView();
                         }
                         else
                         {
                             customers = null;
                         customers=new CustomerRecord[cursor.getCount()];
                         cursor.moveToFirst();
                         for (int i=0;  i<cursor.getCount();  i++)
                                 {                                 
                                         customers[i] = new CustomerRecord();
                                         customers[i].id=cursor.getLong(0);
                                         customers[i].name=cursor.getString(1);
                                         customers[i].tel=cursor.getString(2);
                                         customers[i].email=cursor.getString(3);
                                         // Visit time is column 4 here, unlike the grouped load,
                                         // where it is column 5.
                                         customers[i].visitTime=DateUtil.parse(cursor.getString(4));
                                         
                                         cursor.moveToNext();                                         
                                 }
                         }
                         helper.close();               	
                         cursor.close();
			//刷新所显示的结果
     			allUserBtn.setVisibility(View.VISIBLE);
	                         cusAdapter.notifyDataSetChanged();	                                 
	                }	                 
	        }       
	          
		void showToast(String msg)
		{
			Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
			// Horizontally centred, with x and y offsets of 16 and 50 pixels.
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
			toast.show();
		}
		
	    /**
	     * Removes the floating letter view that onCreate added to the window manager, before the
	     * activity goes away.
	     */
	    @Override
	    protected void onDestroy() 
	    {
	        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayText);
	        super.onDestroy();
	    }

	
	public class CusItem{
			String id;
			String pinyin;
			String name;
			String phone;
			String email;
			int sortIndex;//关键字的排序位置
		}

		 //列表项中按钮的事件     
		public class ItemButtonListener implements View.OnClickListener
		{

			@Override
			public void onClick(View v) {
				// Each row button carries its row position as a tag set in getView, and the
				// handler looks the customer up in the current customers array. If the array was
				// reloaded since the row was drawn, the position refers to the new contents.
				switch (v.getId())
				{
		         case R.id.callBtns:
		                 //*****************************呼叫按钮
		          {
		        	   int pos = Integer.parseInt(v.getTag().toString());
		         
		                 // An empty phone number shows a toast instead of dialing or texting.
		                 if (customers[pos].tel.length() == 0)
		                         showToast("没有添加用户号码");
		                 else
		                 {
		                 //打电话
		                 String text =customers[pos].tel;
		              	  CallUtil.call(CrmCusListAct.this,text);
		                 }
		                 break;
		         }
		         case R.id.msmBtns:
		                 //******************************短信按钮
		          {
		        	   int pos = Integer.parseInt(v.getTag().toString());
		                 if (customers[pos].tel.length() == 0)
		                         showToast("没有添加用户号码");
		                 else
		                 {
		                 //发短信                                        
		                 Intent intent = new Intent();
		                 // The SMS screen gets the id as a string under "ID0" and the number under
		                 // "text".
		                 intent.putExtra("ID0", "" + customers[pos].id);
		                 intent.putExtra("text", customers[pos].tel);
		                 intent.setClass(CrmCusListAct.this, SMSChatActivity.class);
		                 startActivity(intent);
		                 }
		                 break;
		         }
		         case R.id.addbd: //客户交往添加事件
		         {
		        	 	int pos = Integer.parseInt(v.getTag().toString());
		        	 	Intent intent = new Intent();
		        	 	// The visit screen receives the id as a long under "CusID".
		        	 	intent.putExtra("CusID", customers[pos].id);
		        	 	intent.setClass(CrmCusListAct.this,CusVisitAddAct.class);
		        	 	startActivity(intent);
		        	 	break;
		         }
		         default:break;
		        	 
				}

			}
			
		}

		public class CusListAdapter extends BaseAdapter 
		{ 

			@Override 
			public int getCount() 
			{ 
				// getCount also toggles the no-customer notice: visible when customers is null,
				// hidden otherwise. Every notify therefore updates it.
				if (customers==null)
					noCusText.setVisibility(View.VISIBLE);
				else{
					
					noCusText.setVisibility(View.INVISIBLE);
					return customers.length; 
				}
				
				return 0;
			} 
	 
			@Override 
			public Object getItem(int idx) 
			{
				// Items and ids are just the position; row data is read from customers directly.
				return idx;
			} 
	 
			@Override 
			public long getItemId(int idx) 
			{
				return idx;
			} 
	 
			@Override 
			public View getView(final int pos, View convertView, ViewGroup parent) 
			{ 
		                // Recycled views may come from either a header row or a customer row, so
		                // each branch below sets the visibility, padding and text size of every
		                // view it touches.
		                if (convertView == null)
		                        convertView = LayoutInflater.from(CrmCusListAct.this).inflate(R.layout.searchviewact_item, null);

		                // Even positions get a translucent grey stripe and odd ones are cleared;
		                // header rows overwrite this below.
		                if (pos % 2 == 0)
		                        convertView.setBackgroundColor(Color.parseColor("#30cccccc"));
		                else
		                        convertView.setBackgroundColor(Color.parseColor("#00000000"));
		                
		                TextView title = (TextView) convertView.findViewById(R.id.titlestxtview);
		                TextView content = (TextView) convertView.findViewById(R.id.stextview);
		                Button phoneBtn = (Button) convertView.findViewById(R.id.callBtns);
		                Button smsBtn = (Button) convertView.findViewById(R.id.msmBtns);
		                Button addabtn = (Button) convertView.findViewById(R.id.addbd);
		                // Comparing the boxed Long with -1 unboxes it, so the header test is
		                // numeric.
		                Long i=customers[pos].id;
		                TextView visitTimeTxt = (TextView)convertView.findViewById(R.id.txtVisitTime);
		                if (i==-1)//标题
		                {
		                        //设置为特殊选项
		                        convertView.setBackgroundColor(Color.parseColor("#8adafc"));
		                        content.setTextSize(16);
		                        convertView.setPadding(0, 0, 0, 0);
		                        //显示标题栏                        
		                        content.setVisibility(View.GONE);
		                        title.setVisibility(View.VISIBLE);
		                        title.setText(customers[pos].name);                        
		                        //隐藏不要的东西
		                        phoneBtn.setVisibility(View.GONE);
		                        smsBtn.setVisibility(View.GONE);
		                         addabtn.setVisibility(View.GONE);
		                        visitTimeTxt.setVisibility(View.GONE);
		                } 
		                 else
		                 {     
		                 
		                	 convertView.setPadding(10, 12, 10, 12);
		                	 content.setVisibility(View.VISIBLE);
		                     title.setVisibility(View.INVISIBLE);
		                     content.setText(customers[pos].name);
		                     //*************设置回访时间
		                	 visitTimeTxt.setVisibility(View.VISIBLE);
		                	 DateUtil visitTime=null;
		                	 if (customers[pos].visitTime != null) 
		                		 visitTime=new DateUtil(customers[pos].visitTime); 
		                	 
		                	 // No visit time, or a year of 1900 or earlier, shows an empty label.
		                	 if(visitTime==null||visitTime.year()<=1900){
		                		 visitTimeTxt.setText("");
		                	 }
		                	 else{
		                		 DateUtil visidateutil=visitTime;
		                		 DateUtil now=new DateUtil(new Date());
		                		 // Both dates are cut to midnight so the label counts calendar
		                		 // days. A visit yesterday at 23:00 viewed today at 01:00 gives 1
		                		 // and "1天前"; a visit on the same day gives 0 and "今天".
		                		 visidateutil=new DateUtil(visidateutil.year(),visidateutil.month(),visidateutil.day(),0,0,0);
		                		 now=new DateUtil(now.year(),now.month(),now.day(),0,0,0);
		                		 int count=(int)((now.toDate().getTime()-visidateutil.toDate().getTime())/(1000 * 60 * 60 * 24));
		                		 visitTimeTxt.setText(count==0?"今天":count+"天前");
		                	 }
		                	 
		                	 //*************设置按钮
		                	 content.setTextSize(18);
		                     phoneBtn.setVisibility(View.VISIBLE);
		                     smsBtn.setVisibility(View.VISIBLE);
		                     // The visit button depends on AppConfig.isVisitEnabled and is made
		                     // INVISIBLE rather than GONE, so the row keeps its space.
		                     if(AppConfig.isVisitEnabled())
		                     { addabtn.setVisibility(View.VISIBLE);}
		                     else
		                     {
		                    	 addabtn.setVisibility(View.INVISIBLE);
		                     }	                     
		                     
		    				// Positions are stored as Integer tags; ItemButtonListener reads them
		    				// back with toString and parseInt.
		    				phoneBtn.setTag(pos);
		    				smsBtn.setTag(pos);
		    				addabtn.setTag(pos);

		    				// Picker mode is read from the intent for every row. In that mode the
		    				// three buttons are hidden and get no listeners, so only the row tap
		    				// remains.
		    				Intent intent = getIntent();
		    				boolean isSelCus = intent.getBooleanExtra("isSelCus", false);		    				
		                    
		                	 if(isSelCus)//选择客户模式下隐藏按钮
		                     {
		                    	 phoneBtn.setVisibility(View.INVISIBLE);
			                     smsBtn.setVisibility(View.INVISIBLE);
			                     addabtn.setVisibility(View.INVISIBLE);	                    	 
		                     }
		                     else
		                     {
			                    // A fresh listener is made per button per bind; ItemButtonListener
			                    // has no fields, so one shared instance would behave the same.
			                    phoneBtn.setOnClickListener(new ItemButtonListener());
		        				smsBtn.setOnClickListener(new ItemButtonListener());
		        				addabtn.setOnClickListener(new ItemButtonListener());
		                     }

		                  }
		                
			                return convertView;
			}         
	      } 
//定义响应单击事件
		       public class ItemClickListener implements AdapterView.OnItemClickListener
		  {
		/**
		 * Taps first close the letter grid, then ignore header rows (id -1).
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			//如果有滚动字母表关闭
		    if(letterGrid!=null){
             letterGrid.setVisibility(View.INVISIBLE);
		    }
			//*******************************整行点击事件
		                 //如果是标题行，设为不可选
			int pos=arg2;
		                 long _ID;
		                 _ID=(customers[pos].id);
		                 
		                 if (_ID!=-1)
		                 {
		                 if ((customers!=null) && (customers.length >= 1))
		                 {
		                         selectedCusId = customers[pos].id;
		                         selectedCusName = customers[pos].name;
		                         
		                         Intent intent0 = getIntent();
		                         boolean b = intent0.getBooleanExtra("isSelCus", false);
		                         
		                         // In picker mode with isAddAttr, the detail screen opens with
		                         // isAddAttr set to true and this screen finishes. Without
		                         // isAddAttr, the name and id go back as RESULT_OK.
		                         if (b) //选择客户模式时返回
		                         {
		                        	 boolean bb = intent0.getBooleanExtra("isAddAttr", false);
		                        	 if(bb){
		                        		 Intent intent =new Intent(CrmCusListAct.this,CrmCusShowDetilTabAct.class);
		                        		 intent.putExtra("CusID", selectedCusId);
		                        		 intent.putExtra("CusName", selectedCusName);
		                        		 intent.putExtra("isAddAttr", true);
		                        		 startActivity(intent);
		                        		 finish();
		                                 }else{		 
		                                	 Intent intent = new Intent();
		                                 intent.putExtra("CusName", customers[pos].name);
		                                 intent.putExtra("CusID", selectedCusId);
		                                 setResult(Activity.RESULT_OK, intent);
		                                 finish();
		                                 }
		                         }
		                         else
		                         {
                                 // Outside picker mode, the detail screen is opened for result
                                 // with code 3, so onActivityResult reloads the list on return.
                                 Intent intent = new Intent();
                                 intent.putExtra("CusID", selectedCusId);
                                 intent.putExtra("CusName", selectedCusName);                                 
                                 intent.setClass(CrmCusListAct.this, CrmCusShowDetilTabAct.class);
                                 //返回时以请求码 3 刷新列表
                                 startActivityForResult(intent, 3);
		                         }
		                 }
		                }
		                } 
		  }
		  
		        /**
		         * 初始化显示
		         */
		        void initListView()
		        {
		                // Builds a new adapter each time and attaches the row click and scroll
		                // listeners. Only onCreate, backup-list results and empty stored searches
		                // call it; other reloads only notify the adapter.
		                listView = (ListView)findViewById(R.id.listview01);
		                cusAdapter = new CusListAdapter();
		                listView.setAdapter(cusAdapter);
		                listView.setOnItemClickListener(new ItemClickListener());
		                listView.setOnScrollListener(new CusListScrollListener(this));
		        }
		        

				private class SearchTextWatcher implements TextWatcher
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) 
					{										
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) 
					{
						
					}

					@Override
					public void afterTextChanged(Editable s) 
					{
						// Consumes the one-shot suppress flag set by loadSearchResults.
						if (suppressSearch)
					{
					suppressSearch = false;
					return;
					}
					
					// Clearing the box returns to the full grouped list and enables editing again
					// after a stored search disabled it.
					if (s.toString().length() == 0)
					{
					allUserBtn.setVisibility(View.INVISIBLE);
					searchEdit.setHint("");
					searchEdit.setEnabled(true);//允许编辑
					loadCustomers();
					cusAdapter.notifyDataSetChanged();		
					}
					else
					{
					allUserBtn.setVisibility(View.VISIBLE);
					/*
					* 这里根据输入搜索来搜索用户
					*/
					String inputText = s.toString();
					// flag counts matches in the range U+4E00–U+9FA5. The pattern has no groups,
					// so the inner loop runs once per match. Any count above zero switches to name
					// search.
					int flag = 0;//表示该搜索的字符串中是否出现中文
					//判断是否为中文
					Pattern pChinese = Pattern.compile("[\\u4E00-\\u9FA5]");//汉字范围
					Matcher mChinese = pChinese.matcher(inputText);
					while (mChinese.find() == true)
					{
						int j = 0;
						while (j <= mChinese.groupCount())
						{
							++flag;
							++j;
						}
					}
				    SqlQuery query;
					DbHelper2 helper = new DbHelper2(CrmCusListAct.this);
					helper.open();
					if (flag == 0)//没有中文，按拼音首字母模糊查询
					{
						int i = 0;
						// Non-Chinese input becomes a subsequence pattern over name_szm: "zs"
						// becomes "%z%s%", which matches "zs", "zhs" or "azxs".
						String inText = "%";
						char[] inputChars = inputText.toCharArray();
						while (i < inputChars.length)
						{
							inText += inputChars[i];
							inText += "%";
							++i;
						}
						// The pattern goes through bindParam, so typed characters are bound as a
						// value rather than spliced into the SQL text.
						query = new SqlQuery("select " + "[ID0],[name0],[tel0],[e_mail],[visit_time]" + " from CRM_Customer where name_szm like ? ORDER BY name_szm ,name0",true);
		                query.bindParam(inText); 

					}else//有中文时，按姓名模糊查询
					{
						// Input with Chinese characters matches the text anywhere in name0; for
						// example, "张" becomes "%张%".
						query = new SqlQuery("select " + "[ID0],[name0],[tel0],[e_mail],[visit_time]" + " from CRM_Customer where name0 like ? ORDER BY name_szm ,name0",true);
		                query.bindParam("%"+inputText+"%");
					}
					
					Cursor cursor = helper.query(query);
					
					if (cursor.getCount() == 0)
						{
						  customers = null;
						  cusAdapter.notifyDataSetChanged();
						  cursor.close();
						  helper.close();
						}
						else
						{
                        customers = null;
                        customers = new CustomerRecord[cursor.getCount()];
                        cursor.moveToFirst();
                        for (int i=0;  i<cursor.getCount();  i++)
                           {                               
                                customers[i] = new CustomerRecord();
                                customers[i].id=cursor.getLong(0);
                                customers[i].name=cursor.getString(1);
                                customers[i].tel=cursor.getString(2);
                                customers[i].email=cursor.getString(3);
                                // Concatenating with "" turns a null column into the text "null"
                                // before it reaches DateUtil.parse.
                                customers[i].visitTime=DateUtil.parse(""+cursor.getString(4));
                                cursor.moveToNext();
                           }	
 				    cursor.close();
 				    helper.close();
 				 //按输入首字符在姓名中出现的位置排序
 				 String search=s.toString();
 				 // Ranks by the first typed character. sortIndex becomes the last position in the
 				 // name where that character occurs, because the inner loop keeps overwriting it;
 				 // names without the character keep whatever sortIndex the record already had. For
 				 // example, typing "李" with names "王李" and "李四" gives 1 and 0, so "李四" sorts
 				 // first; "李小李" gives 2.
 				 if(search.length()>0){
 				 String ming =search.substring(0,1); 
						                    for(int i=0;i<customers.length;i++)
						                    {
						                      	String flti=customers[i].name;
						                      	if(flti.length()>0)
						                            {
						                    	 char[] f =flti.toCharArray();
						                    	for( int i1=0; i1<f.length;i1++)
						                    	{
						             			if(f[i1]==ming.toCharArray()[0])
						             			{
						                    		customers[i].sortIndex = i1;
						             			}
						                    	}
						                  }      	
						                    
						                    }	
						                    // Reorders the search results in place; these results
						                    // have no header rows, so no group rows are moved.
						                    sortByMatch();
						                   
						                    } 
 				 if(customers!=null){
 				 cusAdapter.notifyDataSetChanged();
 				 }
					}	 
					
					}
					
					}
				}

/**
 * Supplies the 27 quick-jump labels to the letter grid, with each cell inflated from quick_key.
 */
public class LetterGridAdapter extends BaseAdapter 
{ 
    String[] letters = new String[] {	"A", "B", "C",  "D", "E", "F",
    "G", "H", "I","J", "K", "L", 
    "M", "N", "O",  "P", "Q", "R",
    "S", "T", "U",  "V", "W", "X",
    "Y", "Z", "<\u2014"};

        @Override 
        public int getCount() 
        { 
                return letters.length; 
        } 
 
        @Override 
        public Object getItem(int idx) 
        { 
                return idx; 
	        } 
 
        @Override 
        public long getItemId(int idx) 
        {
                return idx; 
        } 
 
        @Override 
        public View getView(int pos, View convertView, ViewGroup parent) 
        { 
                // Recycled cells only need their text replaced, because every cell uses the same
                // layout.
                if (convertView == null)
                        convertView = LayoutInflater.from(CrmCusListAct.this).inflate(R.layout.quick_key, null);
                ((TextView)convertView.findViewById(R.id.mytext1)).setText(letters[pos]);
                return convertView; 
        } 
} 
		       

}
