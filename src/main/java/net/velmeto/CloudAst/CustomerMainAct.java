/*
 * Lists all customers under A-Z and # header rows, with a side letter bar, a letter keypad, text
 * search and condition search. loadCustomers builds the customers array behind the list; header
 * rows have recordId -1 and the letter as their name. listState picks the mode. In mode 0 the full
 * list reloads on resume and after request 3. In mode 2 the results of
 * ConditionsActivity.customerQuery stay in place. Static fields expose the selected id, the mode,
 * the keyword and the running instance to other classes, and CustomerDetilsAct reads
 * selectedCustomerId.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dalveria.dao.LargeCustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.browser.DateUtil;
import com.example.listsildedel.SideBar;
import com.velmeto.Views.ConditionsActivity;
import com.velmeto.main.MainTabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.dalveria.bxmm.R;

public class CustomerMainAct extends Activity {

	/**
	 * Rows in display order with header rows included, so its length can exceed the customer
	 * count; null when there are none.
	 */
	LargeCustomerRecord[] customers;
	/**
	 * Scroll offsets handed to scrollTo after each full reload.
	 */
	int scrollX, scrollY;
	ListView listView;
	CustomerListAdapter customerAdapter;
	/**
	 * CustomerDetilsAct reads this to choose the record it opens.
	 */
	public static long selectedCustomerId;
	/**
	 * 0 shows the full list and reloads it on resume; 2 shows condition-search results, which a
	 * reload would replace.
	 */
	public static int listState = 0;
	public static String searchKeyword = "";
	public static CustomerMainAct instance = null;
	EditText searchEdit;
	Button allUserButton;
	TextView emptyHint;
	TextView letterOverlay;
	Vector headerViews;
	GridView letterGrid;
	int resultCount = 0;


	Handler handler = new Handler();
	Handler mainHandler = new Handler();
	int pageIndex = 1;
	List<View> pendingItems = new ArrayList<View>();
	boolean autoRefresh = true;

	/**
	 * Bubble sort, ascending by pageSize. It swaps only on strictly smaller values, so equal keys
	 * keep their order.
	 */
	final void sortCustomers() {
		int max = customers.length;
		for (int k = 0; k <= max - 1; k++) {
			for (int t = max - 1; t > k; t--) {
				if (customers[t].pageSize < customers[t - 1].pageSize) {
					LargeCustomerRecord ctmp = customers[t];
					customers[t] = customers[t - 1];
					customers[t - 1] = ctmp;
				}
			}
		}
	}

	/**
	 * Selects the first row whose name equals the argument. Header rows are named by their capital
	 * letter, so "B" jumps to the B header. Nothing happens when no row matches or the array is
	 * null.
	 */
	public final void scrollToName(String pinyin) {
		if (customers != null) {
			int position = 0;
			for (int i = 0; i < customers.length; i++) {
				if (customers[i].name.equals(pinyin)) {
					listView.setSelection(position);
					break;
				}
				position++;
			}
		}
	}

	final void loadCustomers() {
		customers = null;
		DbHelper db = new DbHelper(this);
		db.open();
		SqlStatement statement = new SqlStatement(
				"select [ID0],[name0],[tel0],[e_mail],[name_szm],[visit_time] from CRM_Customer ORDER BY name_szm ,name0",
				true);
		Cursor c = db.query(statement);
		// customers was cleared above, so an empty table leaves it null.
		if (c.getCount() == 0) {
			resultCount = 0;
			c.close();
			db.close();
			return;
		} else {
			// Customers starting with a-z are grouped under letter header rows; all others follow under "#"
			Vector<LargeCustomerRecord> records = new Vector<LargeCustomerRecord>();
			Vector<LargeCustomerRecord> records2 = new Vector<LargeCustomerRecord>();

			// The # header is always added, so a list with only letter names still ends with an
			// empty # group.
			LargeCustomerRecord p = new LargeCustomerRecord();
			p.name = "#";
			p.recordId = -1;
			records2.add(p);

			this.customers = new LargeCustomerRecord[c.getCount()];
			// Holds the previous lowercase initial; '*' matches none, so the first a-z customer
			// always opens a header.
			char str = '*';
			c.moveToFirst();
			for (int k = 0; k < c.getCount(); k++) {
				customers[k] = new LargeCustomerRecord();
				customers[k].recordId = c.getLong(0);
				customers[k].name = c.getString(1);
				customers[k].telephone = c.getString(2);
				customers[k].email = c.getString(3);
				customers[k].nameInitials = c.getString(4);
				customers[k].visitTime = DateUtil.parseDate(c.getString(5));

				String namefirst = customers[k].nameInitials;
				if (namefirst.length() > 0) {
					char initial = namefirst.toCharArray()[0];
					// Only lowercase a-z initials get letter headers; uppercase letters, digits
					// and other characters go under #.
					if (initial >= 'a' && initial <= 'z') {
						// The query orders by initials, so each letter's customers arrive together
						// and get one header. Example: initials "9k", "ab", "ac", "b" give A, ab,
						// ac, B, b, #, 9k.
						if (initial != str) {
							p = new LargeCustomerRecord();
							p.name = String.valueOf(initial).toUpperCase();
							p.recordId = -1;
							records.add(p);
							records.add(customers[k]);
						} else {
							records.add(customers[k]);
						}
						str = initial;
					} else {
						records2.add(customers[k]);
					}
				} else {
					records2.add(customers[k]);
				}
				c.moveToNext();
			}
			c.close();
			db.close();
			customers = null;
			customers = new LargeCustomerRecord[records.size()
					+ records2.size()];
			for (int m = 0; m < records.size(); m++) {
				customers[m] = records.get(m);
			}
			int temp = records.size();
			for (int n = 0; n < records2.size(); n++) {
				customers[temp + n] = records2.get(n);
			}
		}
	}

	final void showToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 16, 50);
		toast.show();
	}


	/**
	 * Installs a new adapter and new listeners; it is called again whenever the data is replaced
	 * wholesale.
	 */
	final void initListView() {
		
		listView = (ListView) findViewById(R.id.listview01);
		customerAdapter = new CustomerListAdapter(this);
		listView.setAdapter(customerAdapter);
		listView.setOnItemClickListener(new CustomerItemClickListener(this));
		listView.setOnScrollListener(new CustomerListScrollListener(this));

	}

	View.OnClickListener clickListener = new MainButtonClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 1:
			// Entering condition mode clears and disables text search and shows the all-users
			// button.
			if (resultCode == RESULT_OK) {
				allUserButton.setVisibility(View.VISIBLE);
				searchEdit.setText("");
				searchEdit.setEnabled(false);
				searchEdit.setHint("点击 X 开启");
				if (ConditionsActivity.customerQuery != null) {
					DbHelper db = new DbHelper(this);
					db.open();
					Cursor c = db.query(ConditionsActivity.customerQuery);
					// With no matches, customers becomes null and a new adapter is installed, so
					// the list shows empty.
					if (c.getCount() == 0) {
						this.customers = null;
						listState = 2;
						resultCount = 0;
						this.initListView();
					} else {
						this.customers = null;
						this.customers = new LargeCustomerRecord[c.getCount()];
						c.moveToFirst();
						// Columns are read as id, name, phone, email and visit time; no initials
						// or headers are built, so the results form a flat list.
						for (int k = 0; k < c.getCount(); k++) {
							customers[k] = new LargeCustomerRecord();
							customers[k].recordId = c.getLong(0);
							customers[k].name = c.getString(1);
							customers[k].telephone = c.getString(2);
							customers[k].email = c.getString(3);
							customers[k].visitTime = DateUtil.parseDate(c.getString(4));
							c.moveToNext();
						}
					}
					c.close();
					db.close();
					// listState 2 keeps onResume from reloading the full list over these results.
					listState = 2;
					allUserButton.setVisibility(View.VISIBLE);
					customerAdapter.notifyDataSetChanged();
				} else {
					// Without a query, the mode falls back to the full list, which onResume
					// reloads.
					listState = 0;
				}
			}
			break;
		case 3:
			if (listState == 0) {

				// Only in full-list mode: reload, then return to the saved scroll offsets.
				int x = this.scrollX;
				int y = this.scrollY;

				loadCustomers();
				customerAdapter.notifyDataSetChanged();
				listView.scrollTo(x, y);

			}

			break;
		case 2:
			// The adapter is rebuilt only when rows exist; an empty reload keeps the old adapter.
			if (resultCode == RESULT_OK) {
				loadCustomers();
				if (this.customers != null) {
					initListView();
				}
			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published so other classes can reach this activity; each new instance overwrites it.
		instance = this;
		this.setContentView(R.layout.cloud_cusmain);

		
		searchEdit = (EditText) findViewById(R.id.edittextview);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		headerViews = new Vector<View>();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View searchView = layoutInflater.inflate(R.layout.searchviewact_item1, null);
		headerViews.add(searchView);	
		
		View highSearchView = layoutInflater.inflate(R.layout.searchviewact_item, null);
		headerViews.add(highSearchView);

		emptyHint = (TextView) findViewById(R.id.shownoCustext);
		emptyHint.setVisibility(TextView.INVISIBLE);
		SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setVisibility(View.VISIBLE);
		TextView dialog = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		letterOverlay = dialog;
		dialog.setVisibility(View.INVISIBLE);
		@SuppressWarnings("static-access")
		WindowManager windowManager = (WindowManager) this
				.getSystemService(this.WINDOW_SERVICE);
		// The letter overlay floats above the window and takes neither focus nor touches, so the
		// list underneath keeps them; the side bar shows letters in it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// The overlay is added straight to the WindowManager, so onDestroy has to remove it, or
		// the window leaks.
		windowManager.addView(dialog, params);
		sideBar.setTextView(dialog);
		sideBar.setSide(this);
		loadCustomers();
		initListView();
		Button moreBtn = (Button) findViewById(R.id.morebtn);
		moreBtn.setOnClickListener(clickListener);
		Button callCusBtn = (Button) findViewById(R.id.call_list_btn);
		callCusBtn.setOnClickListener(clickListener);
		Button visitBtn = (Button) findViewById(R.id.bf_list_btn);
		visitBtn.setOnClickListener(clickListener);
		Button searchBtn = (Button) findViewById(R.id.serchbtn);
		searchBtn.setOnClickListener(clickListener);
		allUserButton = (Button) findViewById(R.id.alluserbtn);
		allUserButton.setOnClickListener(clickListener);
		Button addBtn = (Button) findViewById(R.id.addcusbtn1);
		addBtn.setOnClickListener(clickListener);

		String[] letter = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
				"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
				"W", "X", "Y", "Z", "<—" };
		letterGrid = (GridView) findViewById(R.id.myGridView);
		letterGrid.setAdapter(new LetterAdapter(this));
		letterGrid
				.setOnItemClickListener(new KeypadItemClickListener(this, letter));

		Button hideKeypadBtn = (Button) findViewById(R.id.button1);
		hideKeypadBtn.setOnClickListener(new SearchBoxToggleListener(this));
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(letterOverlay);
		super.onDestroy();
	}

	int backPressCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. When logged in it closes at once. Otherwise the first press
		// shows a toast, and the activity finishes when backPressCount reaches exactly 2. Each
		// press also starts ClearFlagAfterDelayRunnable on a new thread.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MainTabActivity.loggedIn) {
				this.finish();
			} else {
				backPressCount++;
				if (backPressCount == 2) {
					this.finish();
				} else {
					Toast.makeText(getApplicationContext(), "再按一次退出保险妈妈",
							Toast.LENGTH_SHORT).show();
				}
				new Thread(new ClearFlagAfterDelayRunnable(this)).start();
			}
			return true;
		}
		// Other keys, such as volume, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only full-list mode reloads, so returning from a details screen shows edits and
		// deletions, while condition results stay as they were.
		if (listState == 0) {
			loadCustomers();
			customerAdapter.notifyDataSetChanged();
			if (this.customers != null) {
				listView.scrollTo(scrollX, scrollY);
			}
		}
	}

}
