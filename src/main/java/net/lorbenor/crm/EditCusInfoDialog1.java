/*
 * Shows a small editing activity for one customer property, picking its layout from the integer
 * extra "i" and starting from the extras "proName" and "proValue". Each setup method shows one of
 * three panels (a text field, a selectable option list, or date and time pickers) and records
 * which one in editMode. Listeners and submit() store the edited result in the shared value field.
 * submit() then returns it with result code 1 (text or option) or 3 (date). The delete button
 * returns code 2 and cancel returns RESULT_CANCELED. A dialog type with no setup method closes the
 * activity at once.
 */
package net.lorbenor.crm;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lorbenor.crmAct1.SMSChatActivity;
import net.lorbenor.crmAdd.CrmCusShowDetilAct;
import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.ui.AlertHelper;
import net.dalveria.util.DateUtil;

/**
 * 修改客户资料对话框
 */
public class EditCusInfoDialog1 extends Activity {

	/**
	 * Panel in use: 1 for the text field, 2 for the option list, 3 for the date pickers. When a
	 * dialog sets up two panels, the one initialised last wins, and submit() branches on it.
	 */
	int editMode;
	/**
	 * Dialog type taken from the "i" extra; it selects the setup method in onCreate and the checks
	 * in validateInput.
	 */
	int dialogType;
	/**
	 * Starts as the incoming property value and is overwritten with the edited result. Date
	 * dialogs keep it as a decimal millisecond count; numeric option dialogs parse it as an int
	 * code.
	 */
	String value;
	String propName;
	/**
	 * Maps the two gender labels to their stored codes, 1 and 2.
	 */
	Map<String, Integer> genderCodes;

	/**
	 * Root views of the three panels: text edit, option list and date pickers. Only the panels a
	 * setup method initialises are looked up and made visible.
	 */
	RelativeLayout layoutEdit1;
	RelativeLayout layoutEdit2;
	RelativeLayout layoutEdit3;

	/**
	 * Row holding the call and SMS shortcuts, shown only by the phone dialogs.
	 */
	LinearLayout phoneOrSmsLayout;
	RelativeLayout smsLayout;
	RelativeLayout phoneLayout;
	EditText prefixEdit;
	EditText contentEdit;

	/**
	 * Shows the chosen date, or date and time, followed by DateUtil's day label. The date
	 * listeners refresh it on every change.
	 */
	TextView dateText;

	private DatePicker datePicker;
	private TimePicker timePicker;

	ListView optionsList;
	OptionsAdapter optionsAdapter;
	/**
	 * Backing list for optionsAdapter. It is created empty by initOptionsLayout and filled by the
	 * option setup methods.
	 */
	List<OptionItem> options;
	Map<Character, Integer> letterCodes;
	boolean pending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_cusinfo_dialog_1);

		// A missing extra gives -1, which reaches the default branch of the switch below and
		// finishes the activity.
		dialogType = getIntent().getIntExtra("i", -1);
		// If reading the extras fails, the fallbacks are an empty name and the value "0", which
		// the numeric option and date dialogs can still parse.
		try {
			propName = getIntent().getStringExtra("proName");
			value = getIntent().getStringExtra("proValue");
		} catch (Exception e) {
			propName = "";
			value = "0";
		}
		((TextView) findViewById(R.id.tvTitle)).setText("编辑" + propName);
		// Delete closes with result code 2 and no data intent. The caller tells it apart from an
		// edit by the code alone.
		findViewById(R.id.tvDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				setResult(2);
				finish();
			}
		});

		findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}

		});
		// Types 3 and 15 are both date dialogs and need value to be a millisecond count. Type 14
		// and any unknown number close the activity.
		switch (dialogType) {
		case 0:
			setupTextEdit();
			break;
		case 1:
			setupTextEditAlt();
			break;
		case 2:
			setupGenderOptions();
			break;
		case 3:
			setupDateEdit();
			break;
		case 4:
			setupPhoneWithSms();
			break;
		case 5:
			setupPhoneWithCheck();
			break;
		case 6:
			setupPhoneOnly();
			break;
		case 7:
			setupLargeText();
			break;
		case 8:
			setupBatchList();
			break;
		case 9:
			setupIncomeOptions();
			break;
		case 10:
			setupNumberEdit();
			break;
		case 11:
			setupEmailEdit();
			break;
		case 12:
			setupPlainEdit();
			break;
		case 13:
			setupLargeTextAlt();
			break;
		case 15:
			this.setupDateTimeEdit();
			break;
		case 16:
			setupGradeOptions();
			break;
		case 100:
			this.setupDynamicOptions();
			break;
		default:
			finish();
		}
	}

	public void back() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Nothing is returned when validation fails, so the dialog stays open. Text and option edits
	 * finish synchronously; the date branch finishes later from a handler.
	 */
	public void submit() {
		if (!validateInput())
			return;
		// Text result is prefix plus content. In the text dialogs the prefix field is hidden but
		// its text is still prepended.
		if (editMode == 1) {
			// edit1
			value = "" + this.prefixEdit.getText() + this.contentEdit.getText();
			Intent intent = new Intent(EditCusInfoDialog1.this, CrmCusShowDetilAct.class);
			intent.putExtra("value", value);
			setResult(1, intent);
		} else if (editMode == 3) {
			// date
			final Intent intent = new Intent(EditCusInfoDialog1.this, CrmCusShowDetilAct.class);
			// Adds a throwaway EditText to the date panel and focuses it, which takes focus away
			// from the pickers before value is read.
			EditText e = new EditText(EditCusInfoDialog1.this);
			layoutEdit3.addView(e);
			e.requestFocus();

			// Waits 200 ms off the main thread, then posts to the handler, so that any picker
			// updates queued by the focus change run before the result is built.
			Thread t = new Thread() {
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					handler.sendMessage(handler.obtainMessage(0, intent));
				}

				// The handler is created together with the Thread object, on the thread that calls
				// submit(), so handleMessage and finish() run on that thread.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Intent intent = (Intent) msg.obj;
						// value is read when the message arrives, not when submit() was called, so
						// a listener update during the delay is included.
						intent.putExtra("value", value);
						setResult(3, intent);
						finish();
					}
				};
			};
			t.start();
			return;
		} else if (editMode == 2) {
			// option
			value = "" + this.prefixEdit.getText() + this.contentEdit.getText();
			Intent intent = new Intent(EditCusInfoDialog1.this, CrmCusShowDetilAct.class);
			intent.putExtra("text", value);
			Toast.makeText(EditCusInfoDialog1.this, value, Toast.LENGTH_SHORT).show();
			setResult(1, intent);
		}
		finish();
	}

	/**
	 * Sets up the text panel, finds the views the text and phone dialogs share, and keeps the soft
	 * keyboard shown.
	 */
	void initEditLayout() {
		editMode = 1;
		layoutEdit1 = (RelativeLayout) findViewById(R.id.rlEdit1);
		layoutEdit1.setVisibility(View.VISIBLE);

		phoneOrSmsLayout = (LinearLayout) findViewById(R.id.llPhoneOrSms);
		prefixEdit = (EditText) findViewById(R.id.etPrefix);
		contentEdit = (EditText) findViewById(R.id.etContent);
		phoneLayout = (RelativeLayout) findViewById(R.id.rlPhone);
		smsLayout = (RelativeLayout) findViewById(R.id.rlSms);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Sets up the option panel with an empty options list and hides the keyboard. It also hides
	 * delete, so option dialogs cannot return code 2 unless a caller shows it again.
	 */
	void initOptionsLayout() {
		editMode = 2;
		layoutEdit2 = (RelativeLayout) findViewById(R.id.rlEdit2);
		layoutEdit2.setVisibility(View.VISIBLE);
		optionsList = (ListView) findViewById(R.id.lvOptions);
		options = new ArrayList<OptionItem>();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// setupBatchList makes this button visible again after this call.
		findViewById(R.id.tvDelete).setVisibility(View.GONE);
	}

	/**
	 * Sets up the date panel and limits the date picker to the range from 1900-01-01 to
	 * 5000-01-01. The time picker uses the 24-hour view, but only setupDateTimeEdit makes it
	 * visible.
	 */
	void initDateLayout() {
		editMode = 3;
		layoutEdit3 = (RelativeLayout) findViewById(R.id.rlEdit3);
		layoutEdit3.setVisibility(View.VISIBLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		long min = DateUtil.createDate(1900, 1, 1, 0, 0, 0).getTime();
		long max = DateUtil.createDate(5000, 1, 1, 0, 0, 0).getTime();
		datePicker.setMaxDate(max);
		datePicker.setMinDate(min);
		timePicker.setIs24HourView(true);
		dateText = (TextView) findViewById(R.id.tvDate);
	}

	void setupTextEdit() {
		initEditLayout();
		phoneOrSmsLayout.setVisibility(View.GONE);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setText(value);
		// Puts the cursor after the existing text. value must be non-null here, as in every text
		// setup method.
		contentEdit.setSelection(value.length());
	}

	void setupTextEditAlt() {
		initEditLayout();
		phoneOrSmsLayout.setVisibility(View.GONE);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setText(value);
		contentEdit.setSelection(value.length());
	}

	void setupDateTimeEdit() {
		initDateLayout();
		timePicker.setVisibility(View.VISIBLE);
		// value must be a decimal millisecond count; anything else makes Long.parseLong throw
		// NumberFormatException.
		long time = Long.parseLong(value);
		Date date = new Date(time);
		DateUtil util = new DateUtil(date);
		// A parsed year of 1900 or earlier is replaced by 1990-01-01 00:00 before the pickers are
		// filled.
		if (util.getYear() <= 1900) {
			date = DateUtil.createDate(1990, 1, 1, 0, 0, 0);
			util = new DateUtil(date);
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateStr = dateFormat.format(date);

		dateText.setText(dateStr + " " + util.getDayLabel());
		// Takes the picker's fields from the formatted text. For example, "2020-05-17 08:30"
		// splits into "2020", "05" and "17 08:30"; splitting the last part on the space gives day
		// 17.
		String[] dateStrs = dateStr.split("-");
		String many = dateStrs[2];
		many = many.split(" ")[0];
		// One listener handles both pickers, so a date change keeps the chosen time and a time
		// change keeps the chosen date.
		DateTimeListener datetimeListener = new DateTimeListener(date);
		int year = Integer.parseInt(dateStrs[0]);

		// The picker's month is zero-based, so "05" becomes 4 (May).
		datePicker.init(year, Integer.parseInt(dateStrs[1]) - 1, Integer.parseInt(many), datetimeListener);
		timePicker.setCurrentHour(date.getHours());
		timePicker.setCurrentMinute(date.getMinutes());
		timePicker.setOnTimeChangedListener(datetimeListener);
	}

	/**
	 * Holds the current year, zero-based month, day, hour and minute. Each change rebuilds the
	 * full Date from them, writes the text into dateText and stores its millisecond count in
	 * value.
	 */
	class DateTimeListener implements OnDateChangedListener, OnTimeChangedListener {
		int minute, hour;
		int year, month, day;

		public DateTimeListener(Date date) {
			hour = date.getHours();
			minute = date.getMinutes();
			year = date.getYear() + 1900;
			month = date.getMonth();
			day = date.getDate();
		}

		@Override
		public void onDateChanged(DatePicker view, int newYear, int newMonth, int newDay) {
			year = newYear;
			month = newMonth;
			day = newDay;

			// The deprecated Date constructor takes years since 1900 and a zero-based month, hence
			// the year - 1900.
			Date date2 = new Date(year - 1900, month, day, hour, minute);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateStr2 = dateFormat.format(date2);

			// The picker month is zero-based, so one is added before it goes to DateUtil, which is
			// only used here for the day label.
			DateUtil util = new DateUtil(newYear, newMonth + 1, day, 0, 0, 0);
			dateStr2 += " " + util.getDayLabel();
			dateText.setText(dateStr2);

			// Stored as decimal text of the local-time milliseconds, the form setupDateTimeEdit
			// parses on the next open.
			value = "" + date2.getTime();
		}

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int newMinute) {
			minute = newMinute;
			hour = hourOfDay;
			Date date2 = new Date(year - 1900, month, day, hour, minute);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateStr2 = dateFormat.format(date2);

			DateUtil util = new DateUtil(year, month + 1, day, 0, 0, 0);
			dateStr2 += " " + util.getDayLabel();
			dateText.setText(dateStr2);

			value = "" + date2.getTime();
		}
	}

	void setupDateEdit() {
		initDateLayout();

		long time = Long.parseLong(value);
		Date date = new Date(time);
		DateUtil util = new DateUtil(date);
		if (util.getYear() <= 1900) {
			date = DateUtil.createDate(1990, 1, 1, 0, 0, 0);
			util = new DateUtil(date);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = dateFormat.format(date);

		dateText.setText(dateStr + " " + util.getDayLabel());
		String[] dateStrs = dateStr.split("-");
		int year = Integer.parseInt(dateStrs[0]);
		datePicker.init(year, Integer.parseInt(dateStrs[1]) - 1, Integer.parseInt(dateStrs[2]), new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Built without a time, so the stored value is local midnight of the chosen day,
				// and the shown text reads 00:00 even though the format includes a time.
				Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String dateStr = dateFormat.format(date);

				// 系统时间
				Date dateT = new Date();
				// The current clock time is used only to build the day label; it does not affect
				// the stored value.
				Date date2 = new Date(year - 1900, monthOfYear, dayOfMonth, dateT.getHours(), dateT.getMinutes(),
						dateT.getSeconds());
				DateUtil dateUtil = new DateUtil(date2);
				dateStr += " " + dateUtil.getDayLabel();
				dateText.setText(dateStr);

				// value holds only the date at midnight, unlike the date-time dialog, which keeps
				// the chosen hour and minute.
				value = "" + date.getTime();
			}
		});
	}

	void setupPhoneWithSms() {
		initEditLayout();
		phoneOrSmsLayout.setVisibility(View.VISIBLE);
		TextView labelView = (TextView) findViewById(R.id.tvCusPhone);
		labelView.setText(value);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setText(value);
		contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		// The customer id extra is passed on unchanged to the SMS chat screen.
		final String cusId = getIntent().getStringExtra("cusId");

		phoneLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call. The number comes from value, which in this dialog changes only when
				// submit() runs, so it is the number passed in rather than the edited text.
				Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
				startActivity(intentCall);
			}
		});
		smsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openSmsChat(cusId, value);
			}
		});
		contentEdit.setSelection(value.length());
	}

	void setupPhoneWithCheck() {
		initEditLayout();
		// The call and SMS row appears only for values longer than two characters. A null value
		// gets past this check but fails later at value.length().
		if (value != null && value.length() > 2)
			phoneOrSmsLayout.setVisibility(View.VISIBLE);
		else
			phoneOrSmsLayout.setVisibility(View.GONE);

		TextView labelView = (TextView) findViewById(R.id.tvCusPhone);
		labelView.setText(value);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setText(value);
		contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		final String cusId = getIntent().getStringExtra("cusId");

		phoneLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
				startActivity(intentCall);
			}
		});
		smsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openSmsChat(cusId, value);
			}
		});
		contentEdit.setSelection(value.length());
	}

	void setupPhoneOnly() {
		initEditLayout();
		if (value != null && value.length() > 2)
			phoneOrSmsLayout.setVisibility(View.VISIBLE);
		else
			phoneOrSmsLayout.setVisibility(View.GONE);
		// The phone-only dialog keeps the call shortcut but always hides SMS.
		smsLayout.setVisibility(View.GONE);
		TextView labelView = (TextView) findViewById(R.id.tvCusPhone);
		labelView.setText(value);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setText(value);
		contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		phoneLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
				startActivity(intentCall);
			}
		});
		contentEdit.setSelection(value.length());
	}

	void setupLargeText() {
		initEditLayout();
		phoneOrSmsLayout.setVisibility(View.GONE);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setText(value);
		// The two large-text dialogs differ from the plain text dialogs only by this larger font.
		contentEdit.setTextSize(20);
		contentEdit.setSelection(value.length());
	}

	void setupBatchList() {
		initEditLayout();
		contentEdit.setText(value);
		phoneOrSmsLayout.setVisibility(View.GONE);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setSelection(value.length());

		// Called after the text panel is set up, so editMode ends as 2 and submit() returns the
		// field text under "text" with result code 1.
		initOptionsLayout();
		// Shows delete again, because initOptionsLayout has just hidden it.
		findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
		DbHelper2 dbHelper2 = new DbHelper2(this);
		dbHelper2.open();
		// The GROUP BY yields one row per distinct batch value. Rows that are null or empty are
		// then skipped, so they never show as options.
		Cursor c = dbHelper2.query(new SqlQuery("select [cus_batch] from CRM_Customer group by cus_batch", true));
		List<String> batches = new ArrayList<String>();
		while (c.moveToNext()) {
			String item = c.getString(0);
			// Batch items are filled through their fields rather than setters, so every id stays 0
			// and none is marked selected.
			if (item == null || item.length() == 0)
				continue;
			batches.add(c.getString(0));
		}
		c.close();
		dbHelper2.close();
		for (String item : batches) {
			OptionItem i = new OptionItem();
			options.add(i);
			i.selected = false;
			i.text = item;
		}

		optionsAdapter = new OptionsAdapter(options);
		optionsList.setAdapter(optionsAdapter);
		optionsList.setOnItemClickListener(itemClickListener);
	}

	void setupNumberEdit() {
		initEditLayout();
		contentEdit.setText(value);
		phoneOrSmsLayout.setVisibility(View.GONE);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		contentEdit.setSelection(value.length());
	}

	void setupEmailEdit() {
		initEditLayout();
		contentEdit.setText(value);
		phoneOrSmsLayout.setVisibility(View.GONE);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		contentEdit.setSelection(value.length());
	}

	void setupPlainEdit() {
		initEditLayout();
		contentEdit.setText(value);
		phoneOrSmsLayout.setVisibility(View.GONE);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setSelection(value.length());
	}

	void setupGenderOptions() {
		genderCodes = new HashMap<String, Integer>();
		genderCodes.put("男", 1);
		genderCodes.put("女", 2);

		initOptionsLayout();
		OptionItem item1 = new OptionItem();
		item1.setId(1);
		item1.setText2("男");

		OptionItem item2 = new OptionItem();
		item2.setId(2);
		item2.setText2("女");
		// The Integer codes are unboxed before comparison. A value other than "1" or "2" leaves
		// both items unselected; a non-numeric one throws NumberFormatException.
		if (genderCodes.get("男") == Integer.parseInt(value))
			item1.setSelected(true);
		else if (genderCodes.get("女") == Integer.parseInt(value))
			item2.setSelected(true);
		options.add(item1);
		options.add(item2);

		optionsAdapter = new OptionsAdapter(options);
		optionsList.setAdapter(optionsAdapter);
		optionsList.setOnItemClickListener(itemClickListener);
	}

	void setupIncomeOptions() {
		String[] incomes = new String[] { "2000以下", "2000-3000", "3000-4000", "4000-6000", "15000以上", "6000-8000",
				"8000-12000", "12000-15000" };
		// Stored income code for each label at the same index. The code is not the index: value
		// "7" selects "6000-8000" at index 5.
		int[] codes = new int[] { 1, 2, 3, 4, 5, 7, 9, 10 };

		initOptionsLayout();
		int selectValue = Integer.parseInt(value);
		for (int i = 0; i < incomes.length; i++) {
			OptionItem item = new OptionItem();
			// The item id is the list position, not the stored code, so a click handler working
			// from ids sees 0 to 7 here.
			item.setId(i);
			item.setText2("" + incomes[i]);
			if (selectValue == codes[i])
				item.setSelected(true);
			else
				item.setSelected(false);
			options.add(item);
		}
		optionsAdapter = new OptionsAdapter(options);
		optionsList.setAdapter(optionsAdapter);
		optionsList.setOnItemClickListener(itemClickListener);
	}

	void setupGradeOptions() {
		// Grades A to E map to codes 1 to 5, so value "3" selects C. The item ids are positions 0
		// to 4.
		Character[] grades = new Character[] { 'A', 'B', 'C', 'D', 'E' };
		int[] codes = new int[] { 1, 2, 3, 4, 5 };

		initOptionsLayout();
		int selectValue = Integer.parseInt(value);
		for (int i = 0; i < 5; i++) {
			OptionItem item = new OptionItem();
			item.setId(i);
			item.setText2("" + grades[i]);
			if (selectValue == codes[i])
				item.setSelected(true);
			else
				item.setSelected(false);
			options.add(item);
		}
		optionsAdapter = new OptionsAdapter(options);
		optionsList.setAdapter(optionsAdapter);
		optionsList.setOnItemClickListener(itemClickListener);
	}

	void setupLargeTextAlt() {
		initEditLayout();
		phoneOrSmsLayout.setVisibility(View.GONE);
		prefixEdit.setVisibility(View.GONE);
		contentEdit.setText(value);
		contentEdit.setTextSize(20);
		contentEdit.setSelection(value.length());
	}

	/**
	 * Clicks on every option list go to OptionItemClickListener, which is given this activity.
	 */
	AdapterView.OnItemClickListener itemClickListener = new OptionItemClickListener(this);

	void onPauseHook() {
	}

	void onStopHook() {

	}

	void setupDynamicOptions() {
		initOptionsLayout();
		// The caller must supply the "options" string array; if it is null, the loop below throws.
		String[] opt = getIntent().getStringArrayExtra("options");
		int sel = -1;
		try {
			// "sel" is a zero-based position in the array. The default of -1, or any position out
			// of range, leaves nothing selected.
			sel = getIntent().getIntExtra("sel", -1);
		} catch (Exception e) {
		}
		for (int i = 0; i < opt.length; i++) {
			OptionItem option = new OptionItem();
			option.setId(i);
			option.setSelected(false);
			if (i == sel)
				option.setSelected(true);
			option.setText2(opt[i]);
			options.add(option);
		}
		optionsAdapter = new OptionsAdapter(options);
		optionsList.setAdapter(optionsAdapter);
		optionsList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Shows each OptionItem as a label with a check icon that is visible only for selected items.
	 * It reads the shared options list directly, so callers change items and then redraw the list.
	 */
	class OptionsAdapter extends BaseAdapter {

		List<OptionItem> items;
		LayoutInflater mInflater;
		ImageView selectedIcon;
		TextView labelView;

		public OptionsAdapter(List<OptionItem> options) {
			items = options;
			mInflater = LayoutInflater.from(EditCusInfoDialog1.this);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the item's own id, which is its position or 0 for batch items.
			return items.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so no recycled row can
			// carry over an old label size or icon state.
			convertView = mInflater.inflate(R.layout.cusinfo_options_item, null);
			labelView = (TextView) convertView.findViewById(R.id.tvOption);
			selectedIcon = (ImageView) convertView.findViewById(R.id.ivSel);
			labelView.setText(items.get(position).getText());
			{
				// Lists with more than five items use a text size of 26 for every row.
				if (items.size() > 5)
					labelView.setTextSize(26);
			}
			if (items.get(position).isSelected()) {
				selectedIcon.setVisibility(View.VISIBLE);
			} else {
				selectedIcon.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * One selectable row: a label, an id set by the setup method, and a selected flag drawn as the
	 * check icon.
	 */
	class OptionItem {
		String text;

		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getText() {
			return text;
		}

		public void setText2(String text) {
			this.text = text;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		private boolean selected;

	}

	/**
	 * Only dialog types 0, 1, 11 and 12 are checked; every other type passes. Each failure except
	 * an empty email or identity field shows a toast.
	 */
	boolean validateInput() {
		int contentLength;
		switch (dialogType) {
		case 0:
		case 1:

			// 按 GBK 编码的字节数计算长度
			try {
				// Encoding to GBK and decoding the bytes as ISO-8859-1 gives one char per byte, so
				// the length is the GBK byte count: each Chinese character counts 2 and each ASCII
				// character counts 1.
				contentLength = new String(contentEdit.getText().toString().getBytes("GBK"), "ISO8859_1").length();
			} catch (UnsupportedEncodingException e) {
				// If GBK is unavailable, the byte count in the platform's default encoding is used
				// instead.
				contentLength = contentEdit.getText().toString().getBytes().length;
				e.printStackTrace();
			}
			// A limit of 14 GBK bytes allows, for example, 7 Chinese characters or 14 ASCII ones;
			// empty text is rejected too.
			if (contentLength > 14) {
				showToast(propName + " 长度太长");
				return false;
			}
			if (contentLength == 0) {
				showToast(propName + " 长度太短");
				return false;
			}
			break;

		case 11:
			if (contentEdit.getText().toString() != null && !"".equals(contentEdit.getText().toString())) {
				Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
				Matcher matcher = pattern.matcher(contentEdit.getText().toString());
				if (!matcher.matches()) {
					showToast("email格式有误");
					return false;
				}
			} else {
				// An empty email is rejected without a toast, so the dialog simply stays open.
				return false;
			}
			break;
		case 12:
			if (contentEdit.getText().toString() != null && !"".equals(contentEdit.getText().toString())) {
				// Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X or x.
				// Empty input is rejected silently, as with email.
				Pattern pattern = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
				Matcher matcher = pattern.matcher(contentEdit.getText().toString());
				if (!matcher.matches()) {
					showToast("身份证格式有误");
					return false;
				}
			} else {
				return false;
			}
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	void showAlert(String msg) {
		AlertHelper.show(this, msg);
	}

	/**
	 * Opens SMSChatActivity with the customer id under "ID0" and the phone number under "text".
	 * This dialog stays open underneath.
	 */
	void openSmsChat(String id, String phoneNumber) {
		Intent intent = new Intent();
		intent.putExtra("ID0", id);
		intent.putExtra("text", phoneNumber);
		intent.setClass(this, SMSChatActivity.class);
		this.startActivity(intent);
	}

	void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
