/*
 * Lists customers from the CRM_Customer table so the user can select several of them. There are
 * three views: a letter-grouped full list, a filter driven by the search field (by initials or by
 * name), and the result set of a conditions screen. Each loader replaces the customers array
 * before it either notifies the adapter or builds a new one through setupList, so the array must
 * be set before the list redraws. onCreate resets the static selectedIds list, which ChooseTimeAct
 * later reads. It also adds a floating letter view to the window, which onDestroy removes.
 */
package com.velmeto.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.listsildedel.SideBar;
import com.velmeto.Views.ConditionsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.dao.CustomerRecord;

import net.dalveria.bxmm.R;

public class ChoolesCusAct extends Activity {

	Button selectAllButton;
	ListView listView; 
	EditText searchEdit; 
	TextView noCustomerText; 

	CustomerRecord[] customers;
	int customerCount;
	ChoolesCusAdapter adapter;
	TextView dialogTextView;
	/**
	 * Static so another screen can read the choice after this activity finishes. onCreate replaces
	 * it with an empty list every time the screen opens, and ChooseTimeAct casts each element to
	 * Long.
	 */
	public static List selectedIds; 

	// Customers whose initials start with a-z are grouped under letter headers,
	// all others are appended after a "#" header.
	public final void loadAllCustomers() {
		// Example: rows ordered by initials "abc", "ade", "bx", "", "1z" end as A header, abc,
		// ade, B header, bx, # header, the empty-initials row, 1z. Headers carry recordId -1. The
		// # header is added whenever the table has rows, even if no row falls under it.
		DbHelper db = new DbHelper(this);
		db.open();
		SqlStatement stmt = new SqlStatement("select "
				+ "[ID0],[name0],[name_szm]"
				+ " from CRM_Customer ORDER BY name_szm ,name0", true);
		
		Cursor cursor = db.query(stmt);
		customers = null;
		// An empty table leaves customers null, and scrollToName checks for that.
		if (cursor.getCount() != 0) {
			customers = null;
			Vector serchedVector = new Vector();
			Vector vector = new Vector();
			CustomerRecord hashHeader = new CustomerRecord();
			hashHeader.name = "#";
			hashHeader.recordId = -1;
			vector.add(hashHeader);
			customers = new CustomerRecord[cursor.getCount()];
			cursor.moveToFirst();
			// '*' lies outside a-z, so the first lowercase initial always gets a header. Later
			// headers rely on the ORDER BY keeping equal initials adjacent; otherwise one letter
			// could get two headers.
			char tempChar = '*';
			
			for (int i = 0; i < cursor.getCount(); i++) {
				customers[i] = new CustomerRecord();
				customers[i].recordId = cursor.getLong(0);
				customers[i].name = cursor.getString(1);
				customers[i].nameInitials = cursor.getString(2);

				String nameChar = customers[i].nameInitials;

				if (nameChar.length() <= 0) {
					vector.add(customers[i]);
				} else {
					char initial = nameChar.toCharArray()[0];
					// Only lowercase a to z open a letter group, so an uppercase or digit initial
					// lands in the # group.
					if (initial >= 'a' && initial <= 'z') {
						if (initial != tempChar) {
							CustomerRecord letterHeader = new CustomerRecord();
							letterHeader.name = (String.valueOf(initial))
									.toUpperCase();
							letterHeader.recordId = -1;
							serchedVector.add(letterHeader);
							serchedVector.add(customers[i]);
							tempChar = initial;
							
						} else {
							serchedVector.add(customers[i]);
							
						}
					} else {
						vector.add(customers[i]);
					}
				}
			
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			// The first array only held rows during the scan. The second is sized for rows plus
			// headers and holds the letter groups first, then the # group.
			customers = null;
			customers = new CustomerRecord[serchedVector.size()
					+ vector.size()];
			for (int i = 0; i < serchedVector.size(); i++) {
				customers[i] = (CustomerRecord) serchedVector.get(i);
			}
			
			int m = serchedVector.size();
			for (int i = 0; i < vector.size(); i++) {
				customers[(m + i)] = (CustomerRecord) vector.get(i);
			}
		} else {
			customerCount = 0;
			cursor.close();
			db.close();
		}
	}
	/**
	 * Selects the first row whose name equals the given text; the position equals the array index.
	 * Letter headers are named with single uppercase letters, so "B" jumps to the B header. A
	 * filtered view has no headers, so a letter there matches nothing, and null customers leaves
	 * the selection unchanged.
	 */
	public final void scrollToName(String name) {

		if (customers != null) {
			
			for (int i = 0, position = 0; i < customers.length; i++,position++) {
				if (customers[i].name.equals(name)) {
					listView.setSelection(position);
					break;
				}
			}
		}
	}

	/**
	 * Builds a fresh adapter and item listener. The filter and conditions paths call it when their
	 * result is empty, instead of notifying the existing adapter.
	 */
	final void setupList() {
		adapter = new ChoolesCusAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ToggleItemSelectionListener(this));
	}

	/**
	 * Non-empty text picks one of two queries by script. Empty text restores the grouped full list
	 * and hides selectAllButton again.
	 */
	public final void filterCustomers(String condition) {
		if (condition.length() != 0) {
			selectAllButton.setVisibility(View.VISIBLE);
		// counts the Chinese characters in the condition
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(condition);
        int i = 0;
        while(m.find()){
                       // The pattern has no groups, so groupCount is 0 and this loop adds exactly
                       // one per match; i ends as the number of Han characters.
                       for(int j = 0; j <= m.groupCount(); j++)
                       { i++;}
        }
        
        DbHelper db = new DbHelper(this);
		db.open();
        SqlStatement stmt = null;
       
		// Without Han characters the text is treated as initials: "zs" becomes "%z%s%", which
		// matches any name_szm holding z followed later by s.
		if (i == 0) {

			String str = "%";
			char serchchar[] = condition.toCharArray();
			for (int x = 0; x < serchchar.length; x++) {
				str += serchchar[x] + "%";
			}

			stmt = new SqlStatement("select "
					+ "[ID0],[name0]"
					+ " from CRM_Customer where name_szm like ? ORDER BY name_szm ,name0", true);
			stmt.addArg(str);
		} else {
			// With any Han character, the whole text is matched as a substring of the name, for
			// example "%王%".
			stmt = new SqlStatement("select "
					+ "[ID0],[name0]"
					+ " from CRM_Customer where name0 like ?", true);
			stmt.addArg("%" + condition + "%");
		}

		Cursor cursor = db.query(stmt);
	
		// Filtered rows carry only id and name, with no header rows and no initials.
		if (cursor.getCount() == 0) {
			cursor.close();
			customerCount = 0;
			customers = null;
			setupList();
			adapter.notifyDataSetChanged();
			db.close();
			return;
		} else {
			customers = null;
			customers = new CustomerRecord[cursor.getCount()];
			cursor.moveToFirst();
			for (int num = 0; num < cursor.getCount(); num++) {
				customers[num] = new CustomerRecord();
				customers[num].recordId = cursor.getLong(0);
				customers[num].name = cursor.getString(1);
				cursor.moveToNext();
			}
			cursor.close();
			adapter.notifyDataSetChanged();
			db.close();
		}

		} else {
			loadAllCustomers();
			adapter.notifyDataSetChanged();
			selectAllButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only request code 2 with RESULT_OK is handled. The static ConditionsActivity.customerQuery
	 * supplies the query, and its first two columns are read as id and name. When it is set, the
	 * search field is disabled with a hint and selectAllButton is shown. When it is null, the full
	 * grouped list is reloaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2) {
			switch (resultCode) {
			case RESULT_OK:

				if (ConditionsActivity.customerQuery != null) {
					DbHelper db = new DbHelper(this);
					db.open();
					Cursor cursor = db
							.query(ConditionsActivity.customerQuery);

					if (cursor.getCount() == 0) {
						customers = null;
						setupList();
						searchEdit.setEnabled(false);
						searchEdit.setHint("点击右边X开启");
						selectAllButton.setVisibility(View.VISIBLE);
					} else {
						customers = null;
						customers = new CustomerRecord[cursor.getCount()];
						cursor.moveToFirst();
						for (int j = 0; j < cursor.getCount(); j++) {
							customers[j] = new CustomerRecord();
							customers[j].recordId = cursor.getLong(0);
							customers[j].name = cursor.getString(1);
							cursor.moveToNext();
						}
						adapter.notifyDataSetChanged();
						searchEdit.setEnabled(false);
						searchEdit.setHint("点击右边X开启");
						selectAllButton.setVisibility(View.VISIBLE);
					}
					cursor.close();
					db.close();
				}
				 else {
					loadAllCustomers();
					adapter.notifyDataSetChanged();
				}
				
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_cusact);

		listView = (ListView) findViewById(R.id.listview); 
		noCustomerText = (TextView) findViewById(R.id.shownoCustext); 
		noCustomerText.setVisibility(View.INVISIBLE);
		searchEdit = (EditText) findViewById(R.id.serchedittext);
		
		searchEdit.addTextChangedListener(new SearchTextWatcher(this, (byte) 0)); 

		selectedIds  = new ArrayList();

		Button backButton = (Button) this.findViewById(R.id.backbtn);
		backButton.setOnClickListener(new FinishOnClickListener(this));

		Button searchButton = (Button) this.findViewById(R.id.search_cus_btn);
		searchButton.setOnClickListener(new OpenConditionsListener(this));

		selectAllButton = (Button) this.findViewById(R.id.allcurbtn);
		selectAllButton.setVisibility(View.INVISIBLE);
		selectAllButton.setOnClickListener(new ResetSearchListener(this));

		Button selectAll = (Button) this.findViewById(R.id.allchoosebtn);
		selectAll.setOnClickListener(new SelectAllListener(this));

		Button clearAll = (Button) this.findViewById(R.id.cancelbtn);
		clearAll.setOnClickListener(new ClearSelectionListener(this));
		
		
		SideBar sideBar = (SideBar)findViewById(R.id.sideBar);
		sideBar.setVisibility(View.VISIBLE);
		// The letter view goes straight into the WindowManager rather than the layout, as a
		// non-focusable, non-touchable overlay, so touches still reach the list. The SideBar is
		// handed this view for its text.
		dialogTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position,null);
		dialogTextView.setVisibility(View.INVISIBLE);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		wm.addView(dialogTextView, lp);
		sideBar.setTextView(dialogTextView);
	
		sideBar.setSide1(this);
		
		// Loading before setupList means the adapter has the full list from its first draw.
		loadAllCustomers();
		setupList();
	}

	/**
	 * removeView pairs with the addView in onCreate, so the overlay leaves the window before the
	 * activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(dialogTextView);
		super.onDestroy();
	}
	
	
}
