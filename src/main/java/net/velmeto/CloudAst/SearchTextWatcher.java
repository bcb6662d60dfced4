/*
 * Filters the customer list as the search text changes. Non-empty text searches CRM_Customer by
 * name initials, or by name if it holds CJK characters, and loads the hits into
 * CustomerMainAct.customers. For each hit it records where the first typed character last occurs
 * in the name, then has the activity sort by it. Empty text restores the full list through
 * loadCustomers. listState is -1 while searching and 0 when cleared, and the adapter is notified
 * after each change.
 */
package net.velmeto.CloudAst;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.LargeCustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import android.view.View;

final class SearchTextWatcher implements TextWatcher
{
	SearchTextWatcher(CustomerMainAct act)
	{
		this.activity = act;
	}
	
	/**
	 * The byte argument is ignored. It only forwards to the constructor above.
	 */
	SearchTextWatcher(CustomerMainAct act, byte unused)
	{
		this(act);
	}
	
	@Override
	public final void afterTextChanged(Editable s) 
	{
		if(s.toString().length() != 0)
		{
			activity.allUserButton.setVisibility(View.VISIBLE);
			// -1 marks the search state (搜索状态); the clear branch below sets it back to 0.
			CustomerMainAct.listState = -1; //搜索状态
			String name = s.toString(); //用户输入的名字
			
			//首先判断有无中文字符
        	int chineseCount = 0;
        	
            // Matches one character in U+4E00 to U+9FA5, the common CJK ideographs; only whether
            // the count is zero matters below.
            Pattern p1 = Pattern.compile("[\\u4e00-\\u9fa5]"); 
            Matcher m = p1.matcher(name); 
            while (m.find()) 
            {  
                // The pattern has no groups, so groupCount is 0 and each find adds exactly one.
                for (int i = 0; i <= m.groupCount(); i++) 
                	chineseCount++;
            }
            
            DbHelper db = new DbHelper(activity);
    		db.open();
    		SqlStatement stmt;
    		
            if(chineseCount == 0)
            {
            	//没有中文，则是英文或者拼音首字母，则只查询name_szm字段
            	
            	String newNameStr = "%";
            	// Each typed character is wrapped in wildcards, so zs becomes %z%s% and matches
            	// initials in that order with anything in between.
            	char[] nameChars = name.toCharArray();
            	
            	for(int i=0;i<nameChars.length;i++)
            		newNameStr = newNameStr + nameChars[i] + "%";
				
				// Both queries fetch the same five columns in the same order, so the read loop
				// below serves either.
				stmt = new SqlStatement("select "+"[ID0],[name0],[tel0],[e_mail],[visit_time]"+
						" from CRM_Customer where name_szm like ? ORDER BY name_szm ,name0",true);
            	
				stmt.addArg(newNameStr);
            }
            else
            {
            	//包括有中文，根据实际名字进行查询
            	stmt = new SqlStatement("select "+"[ID0],[name0],[tel0],[e_mail],[visit_time]"+
    					" from CRM_Customer where name0 like ? ORDER BY name_szm ,name0",true);
            	
				// With CJK text the whole input must appear unbroken in name0, so ab becomes %ab%.
				stmt.addArg("%"+name+"%");
            }
            
    		Cursor c = db.query(stmt);
    		
    		// No hits sets the array to null, which makes the adapter's getCount show the empty
    		// hint. The cursor and database are closed before returning.
    		if(c.getCount() == 0)
    		{
    			activity.resultCount = 0;	
    			
    			activity.customers = null;
    			activity.customerAdapter.notifyDataSetChanged();
    			c.close();
    			db.close();
    	    	return;
    		}
    		
    		activity.customers = null;
			// The array is sized from the row count; the loop below fills one slot per row,
			// starting at the first row.
			activity.customers = new LargeCustomerRecord[c.getCount()];
			
			c.moveToFirst();
			
			for(int i=0;i<c.getCount();i++)
    		{
    			activity.customers[i] = new LargeCustomerRecord();
    			activity.customers[i].recordId = c.getLong(0);     		
    			activity.customers[i].name= c.getString(1);
    			activity.customers[i].telephone= c.getString(2);
    			activity.customers[i].email= c.getString(3);
    			// A null visit_time reaches parseDate as the text "null", since it is concatenated
    			// with an empty string first.
    			activity.customers[i].visitTime = DateUtil.parseDate(c.getString(4)+"");
    			
    			c.moveToNext();
    		}
			c.close();
			db.close();
			
			//排序
			//将用户输入的第一个字和每个用户名的每一个字进行比较，看用户输入的那个字包含在用户名的第几个字里面
			//然后根据字所在在用户名的索引数进行排序
			String searchWord = s.toString();
			// Always true here, because this branch is entered only with non-empty text.
			if(searchWord.length() > 0)
			{
				String firstWord = searchWord.substring(0, 1);
				
				for(int i=0;i<activity.customers.length;i++)
				{
					String p = activity.customers[i].name; //搜索到的所有人名
					if(p.length() > 0)
					{
						char[] chars = p .toCharArray();
						for(int k=0;k<chars.length;k++)
						{
							// pageSize is reused to hold the index of the last match of the first
							// typed character, compared case-sensitively. Typing a against Maria
							// matches at 1 and 4, so pageSize ends as 4. A name without the
							// character keeps its pageSize, and sortCustomers then orders by these
							// values.
							if(chars[k] == firstWord.toCharArray()[0])
							{
								activity.customers[i].pageSize = k;
							}
						}
					}
				}
				
				//找完了，我们开始排序把！
				
				activity.sortCustomers();
			}
			
			if(activity.customers != null)
				activity.customerAdapter.notifyDataSetChanged();
		}
		else
		{
			//输入框中没有内容
			activity.allUserButton.setVisibility(View.INVISIBLE);
			// Clearing the box empties the hint, enables the field and reloads every customer
			// before listState returns to 0 for the normal list.
			activity.searchEdit.setHint("");
			activity.searchEdit.setEnabled(true); 
			activity.loadCustomers();
			activity.customerAdapter.notifyDataSetChanged();
	    	CustomerMainAct.listState = 0;
		}
	}
	
	/**
	 * Only afterTextChanged does any work; this callback and onTextChanged are left empty.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	}

	final CustomerMainAct activity;
}
