/*
 * Shows one editing panel for a single customer property and returns the edited result to the
 * caller. The int extra "i" chooses the panel and the "proValue" string extra fills it in.
 * onCreate picks one of three panels: a free-text field, a tappable option list, or date/time
 * pickers. It does this through initEditLayout, initOptionsLayout or initDateLayout, and each of
 * these records its panel in layoutType. saveAndFinish runs validateInput against fieldType and
 * then branches on layoutType to build the result intent, so the last init method called decides
 * how the result is returned. Option lists are held in options and shown through
 * CusInfoOptionAdapter with the shared optionClickListener.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velmeto.Views.SMSChatActivity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;
import net.velmeto.Workphone.MakingACallAct;

public class EditCusInfoDialog1 extends Activity{
	RelativeLayout editLayout;
	EditText prefixEdit ;
	EditText contentEdit;
	LinearLayout phoneOrSmsLayout;
	RelativeLayout phoneLayout;
	RelativeLayout smsLayout;
	RelativeLayout optionsLayout;
	ListView optionsList;
	List options;
	Map genderMap;
	RelativeLayout dateLayout;
	/**
	 * 1 for the text panel, 2 for the option list, 3 for the date panel. It is set by whichever
	 * init method ran last and is read by saveAndFinish.
	 */
	int layoutType;
	/**
	 * Taken from the "i" extra, defaulting to -1, which onCreate's switch does not handle and so
	 * finishes on. It also selects the checks in validateInput.
	 */
	int fieldType;
	/**
	 * Holds the incoming "proValue" string, which some branches parse as an int or as epoch
	 * milliseconds. saveAndFinish overwrites it with the edited text.
	 */
	String value;
	String propertyName;
	private TimePicker timePicker;
	private DatePicker datePicker;
	CusInfoOptionAdapter optionAdapter;
	TextView dateText;
	/**
	 * Shared by every option list built below, so all of them react to taps the same way.
	 */
	AdapterView.OnItemClickListener optionClickListener = new CusInfoOptionClickListener(this);
	
	/**
	 * Shows the text panel and keeps the soft keyboard open. Callers then hide the prefix field
	 * and the phone/SMS row as each field type needs.
	 */
	private void initEditLayout(){
		layoutType = 1;
		this.editLayout = ((RelativeLayout)findViewById(R.id.rlEdit1));
		this.editLayout.setVisibility(View.VISIBLE);
		this.phoneOrSmsLayout = ((LinearLayout)findViewById(R.id.llPhoneOrSms));
		this.prefixEdit = ((EditText)findViewById(R.id.etPrefix));
		this.contentEdit = ((EditText)findViewById(R.id.etContent));
		this.phoneLayout = ((RelativeLayout)findViewById(R.id.rlPhone));
		this.smsLayout = ((RelativeLayout)findViewById(R.id.rlSms));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	private void showToast(String str)
	{
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Creates a fresh options list each time, so it must run before any option is added. It also
	 * hides the delete label, which loadBatchOptions turns back on afterwards.
	 */
	private void initOptionsLayout(){
		layoutType = 2;
		this.optionsLayout = ((RelativeLayout)findViewById(R.id.rlEdit2));
		this.optionsLayout.setVisibility(View.VISIBLE);
		this.optionsList = ((ListView)findViewById(R.id.lvOptions));
		this.options = new ArrayList();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findViewById(R.id.tvDelete).setVisibility(View.GONE);
	}
	
	/**
	 * The keyboard is hidden because input comes only from the pickers.
	 */
	private void initDateLayout(){
		layoutType = 3;
		this.dateLayout = ((RelativeLayout)findViewById(R.id.rlEdit3));
		this.dateLayout.setVisibility(View.VISIBLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.timePicker = ((TimePicker)findViewById(R.id.timePicker));
		this.datePicker = ((DatePicker)findViewById(R.id.datePicker));
		
		// Bounds the date picker between the dates DateUtil.makeDate builds for the years 1900 and
		// 5000.
		long beginDate = DateUtil.makeDate(1900, 1, 1).getTime();
		long endDate = DateUtil.makeDate(5000, 1, 1).getTime();
		datePicker.setMaxDate(endDate);
		datePicker.setMinDate(beginDate);
		this.timePicker.setIs24HourView(Boolean.valueOf(true));
		this.dateText = ((TextView)findViewById(R.id.tvDate));
	}
	
	/**
	 * Shows the text field pre-filled with the current batch, with the list of existing batches
	 * below it. Because initOptionsLayout runs second, layoutType ends at 2 and saveAndFinish
	 * returns the typed text under "text".
	 */
	private void loadBatchOptions(){
		initEditLayout();
		this.contentEdit.setText(this.value);
		this.phoneOrSmsLayout.setVisibility(View.GONE);
		this.prefixEdit.setVisibility(View.GONE);
		this.contentEdit.setSelection(this.value.length());
		initOptionsLayout();
		findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
		DbHelper db = new DbHelper(this);
		db.open();
		// Grouping by cus_batch yields each distinct batch once.
		SqlStatement statement = new SqlStatement("select [cus_batch] from CRM_Customer group by cus_batch", true);
		
		Cursor cursor = db.query(statement);
		List batches = new ArrayList();
		while (cursor.moveToNext())
		{
			String batch = cursor.getString(0);
			// Null and empty batches are left out of the list.
			if ((batch == null) || (batch.length() == 0))
				continue;
			batches.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		
		Iterator iterator = batches.iterator();
		// The loop ends only through the return, once every batch has become an unselected option;
		// the adapter and click listener are wired up there.
		while (true)
		{
			if (!(iterator.hasNext()))
			{
				this.optionAdapter = new CusInfoOptionAdapter(this, this.options);
				this.optionsList.setAdapter(this.optionAdapter);
				this.optionsList.setOnItemClickListener(this.optionClickListener);
				return;
			}
			String batch = (String)iterator.next();
			CusInfoOption option = new CusInfoOption(this);
			this.options.add(option);
			option.selected = false;
			option.text = batch;
		}
	}
	private void loadIncomeOptions(){
		// Labels and codes are paired by index, not by ascending code. A stored value of "7"
		// matches codes[5] and selects "6000-8000", while a value of 6 or 8 matches no entry and
		// leaves every option unselected.
		String[] strs = {"2000以下", "2000-3000", "3000-4000", "4000-6000", "15000以上", "6000-8000", "8000-12000", "12000-15000" };
		int[] codes = new int[8];
		
		codes[0] = 1;
		codes[1] = 2;
		codes[2] = 3;
		codes[3] = 4;
		codes[4] = 5;
		codes[5] = 7;
		codes[6] = 9;
		codes[7] = 10;
		
		initOptionsLayout();
		// value must be a decimal integer string, otherwise parseInt throws.
		int selectedCode = Integer.parseInt(this.value);
		
		for (int i = 0; i < strs.length; i++)
		{
			CusInfoOption option = new CusInfoOption(this);
			// optionId is the list position, not the income code.
			option.optionId = i;
			option.text = new StringBuilder(String.valueOf(strs[i])).toString();
			if (selectedCode == codes[i])
			{
				option.selected = true;
				this.options.add(option);
			}
			else
			{
				option.selected = false;
				this.options.add(option);
			}
		}
		
		this.optionAdapter = new CusInfoOptionAdapter(this, this.options);
		this.optionsList.setAdapter(this.optionAdapter);
		this.optionsList.setOnItemClickListener(this.optionClickListener);
	}
	
	private void loadGradeOptions()
	{
		// Codes run 1 to 5 in order, so a stored value of "3" selects C and any other number
		// selects nothing.
		Character[] grades = { 'A', 'B', 'C', 'D', 'E' };
		int[] codes = new int[5];
		codes[0] = 1;
		codes[1] = 2;
		codes[2] = 3;
		codes[3] = 4;
		codes[4] = 5;
		
		initOptionsLayout();
		int selectedCode = Integer.parseInt(this.value);
		for (int j = 0; j < 5; j++)
		{
			CusInfoOption option = new CusInfoOption(this);
			option.optionId = j;
			option.text = (""+grades[j]);
			if (selectedCode == codes[j])
			{
				option.selected = true;
				this.options.add(option);
			}
			else
			{
				option.selected = false;
				this.options.add(option);
			}
		}
		this.optionAdapter = new CusInfoOptionAdapter(this, this.options);
		this.optionsList.setAdapter(this.optionAdapter);
		this.optionsList.setOnItemClickListener(this.optionClickListener);
	}
	
	/**
	 * Builds the list from the "options" string-array extra and marks the item at index "sel". The
	 * default of -1 leaves every item unselected.
	 */
	private void loadIntentOptions()
	{
		int selected = -1;
		initOptionsLayout();
		String[] labels = getIntent().getStringArrayExtra("options");
		try
		{
			selected = getIntent().getIntExtra("sel", -1);
		}
		catch (Exception e)
		{
		}
		
		// The "options" extra must be present, since labels.length is read directly.
		for (int i = 0; i < labels.length; i++)
		{
			CusInfoOption option = new CusInfoOption(this);
			option.optionId = i;
			option.selected = false;
			if (i == selected)
				option.selected = true;
			option.text = labels[i];
			this.options.add(option);
		}
		
		this.optionAdapter = new CusInfoOptionAdapter(this, this.options);
		this.optionsList.setAdapter(this.optionAdapter);
		this.optionsList.setOnItemClickListener(this.optionClickListener);
	}
	
	/**
	 * Returns false to keep the dialog open. Every failing branch except the two empty-input
	 * checks also shows a toast, and field types without a case here pass unchecked.
	 */
	private boolean 
	
	validateInput()
	{
		switch (this.fieldType)
		{
		case 0:
		case 1:
			// length is counted in GBK bytes
			int k=0;
			try {
				// Encoding to GBK and decoding as ISO8859_1 maps each byte to one char, so
				// length() counts GBK bytes: two per Chinese character and one per ASCII
				// character. Seven Chinese characters (14 bytes) pass and eight fail.
				k = new String(this.contentEdit.getText().toString().getBytes("GBK"), "ISO8859_1").length();
			} catch (UnsupportedEncodingException e) {
				// If GBK is unavailable, the byte count in the platform default encoding is used
				// instead.
				k = this.contentEdit.getText().toString().getBytes().length;
				e.printStackTrace();
			}
			if (k > 14) {
				showToast(this.propertyName + " 长度太长");
				return false;
			} 
			if (k == 0) {
				showToast(this.propertyName + " 长度太短");
				return false;
			}
			break;
		case 11://邮箱
			// An empty email fails without a toast.
			if(this.contentEdit.getText().toString()==null||"".equals(this.contentEdit.getText().toString())){
				return false;
			}else{
				Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); 
				
				Matcher m = p.matcher(this.contentEdit.getText().toString()); 
				if(!m.matches()){
					showToast("email格式有误");
					return false;
				}
			}
			break;
		case 12://身份证
			if(this.contentEdit.getText().toString()==null||"".equals(this.contentEdit.getText().toString())){
				return false;
			}else{
				// Accepts exactly 15 digits, 18 digits, or 17 digits followed by X or x.
				Pattern p = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$"); 
				Matcher m = p.matcher(this.contentEdit.getText().toString()); 
				if(!m.matches()){
					showToast("身份证格式有误");
					return false;
				}
			}
			break;
			
		case 13: 
			break;
		case 14:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		case 6: 
			break;
		case 7: 
			break;
		case 8:
			break;
		case 9:
			break;
		case 10:
			break;
		case 15:
			break;
		case 16:
		default:
		}
		return true;
	}
	
	public final void saveAndFinish()
	{
		// Nothing is returned when validation fails, so the dialog stays up.
		if (!(validateInput())){
			return;
		}  
		if (this.layoutType == 1)
		{
			// The text panel returns prefix plus content under the "value" extra with result code
			// 1.
			this.value = ("" + this.prefixEdit.getText() + this.contentEdit.getText());
			Intent intent = new Intent(this, CustomerDetilsAct.class);
			intent.putExtra("value", this.value);
			setResult(1, intent);
			
		}else if (this.layoutType == 3){
			Intent intent = new Intent(this, CustomerDetilsAct.class);
			// A new EditText is added and focused so that focus leaves the pickers before
			// CusInfoReturnThread starts. The early return means this method does not call
			// finish() for the date panel.
			EditText focusEdit = new EditText(this);
			this.dateLayout.addView(focusEdit);
			focusEdit.requestFocus();
			new CusInfoReturnThread(this, intent).start();
			return;
			
		}else if (this.layoutType == 2){
			// The option panel returns the text under "text", not "value", and also shows it in a
			// toast.
			this.value = ("" + this.prefixEdit.getText() + this.contentEdit.getText());
			Intent intent = new Intent(this, CustomerDetilsAct.class);
			intent.putExtra("text", this.value);
			Toast.makeText(this, this.value, Toast.LENGTH_SHORT).show();
			setResult(1, intent);
		}
		finish();
	}
	 
	/**
	 * Starts MakingACallAct with the number under "callTel".
	 */
	final void callPhone(String tel)
	{
		Intent intent = new Intent();
		intent.putExtra("callTel", tel);
		intent.setClass(this, MakingACallAct.class);
		startActivity(intent);
	}
	
	/**
	 * Starts SMSChatActivity with the customer id under "ID0" and the message under "text".
	 */
	final void sendSms(String cusId, String text)
	{
		Intent intent = new Intent();
		intent.putExtra("ID0", cusId);
		intent.putExtra("text", text);
		intent.setClass(this, SMSChatActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Cancels without a result intent.
	 */
	public void back()
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_cusinfo_dialog_1);
		fieldType = getIntent().getIntExtra("i", -1);
		try
		{
			// A missing "proValue" leaves value null, and the branches below that call
			// value.length() or parse it need it set.
			this.propertyName = getIntent().getStringExtra("proName");
			value = getIntent().getStringExtra("proValue");
		}
		catch(Exception e){
			this.propertyName = "";
			value = "0";
		}
		((TextView)findViewById(R.id.tvTitle)).setText("编辑" + this.propertyName);
		findViewById(R.id.tvDelete).setOnClickListener(new CusInfoActionClickListener(this));
		findViewById(R.id.tvCancel).setOnClickListener(new CusInfoBackClickListener(this));
		
		switch (this.fieldType)
		{
		// Unknown field types close the activity immediately.
		default:
			finish();
			break;
		// Plain text with a larger font; validateInput applies no check to it.
		case 13:
			initEditLayout();
			this.phoneOrSmsLayout.setVisibility(View.GONE);
			this.prefixEdit.setVisibility(View.GONE);
			this.contentEdit.setText(this.value);
			this.contentEdit.setTextSize(20.0F);
			contentEdit.setSelection(this.value.length());
			break;
		case 2:// 性别
			genderMap = new HashMap();
			this.genderMap.put("男", Integer.valueOf(1));
			this.genderMap.put("女", Integer.valueOf(2));
			initOptionsLayout();
			CusInfoOption maleOption = new CusInfoOption(this);
			maleOption.optionId = 1;
			maleOption.text = "男";
			CusInfoOption femaleOption = new CusInfoOption(this);
			femaleOption.optionId = 2;
			femaleOption.text = "女";
			// 1 selects 男 and 2 selects 女, and any other number leaves both unselected. optionId
			// carries the gender code.
			if (((Integer) this.genderMap.get("男")).intValue() == Integer.parseInt(this.value))
				maleOption.selected = true;
			else if (((Integer) this.genderMap.get("女")).intValue() == Integer.parseInt(this.value))
				femaleOption.selected = true;
			
			this.options.add(maleOption);
			this.options.add(femaleOption);
			this.optionAdapter = new CusInfoOptionAdapter(this, this.options);
			this.optionsList.setAdapter(this.optionAdapter);
			this.optionsList.setOnItemClickListener(this.optionClickListener);
			break;
		case 3:
			initDateLayout();
			// value is epoch milliseconds, and dates in 1900 or earlier fall back to the date
			// makeDate builds for 1990.
			long dateMillis = Long.parseLong(value);
			
			Date date = new Date(dateMillis);
			DateUtil dateUtil = new DateUtil(date);
			if (dateUtil.getYear() <= 1900) {
				date = DateUtil.makeDate(1990, 1, 1);
				dateUtil = new DateUtil(date);
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = dateFormat.format(date);
			String dateLabel = dateStr + " " + dateUtil.getLunarText();
			this.dateText.setText(dateLabel);
			// The formatted string is split to seed the picker, whose months are zero-based:
			// "2020-03-05" gives 2020, 2, 5.
			String[] dateParts = dateStr.split("-");
			int year = Integer.parseInt(dateParts[0]);
			int month = Integer.parseInt(dateParts[1]) - 1;
			int day = Integer.parseInt(dateParts[2]);
			this.datePicker.init(year, month, day, new CusInfoDateChangedListener(this));
			break;
		case 0:
			initEditLayout();
			this.phoneOrSmsLayout.setVisibility(View.GONE);
			this.prefixEdit.setVisibility(View.GONE);
			this.contentEdit.setText(this.value);
			this.contentEdit.setSelection(this.value.length());
			break;
		case 1:
			initEditLayout();
			this.phoneOrSmsLayout.setVisibility(View.GONE);
			this.prefixEdit.setVisibility(View.GONE);
			this.contentEdit.setText(this.value);
			this.contentEdit.setSelection(this.value.length());
			break;
		// A phone field with call and SMS actions. The row holding them shows only when the value
		// is longer than 2 characters, so it is hidden for "12" and shown for "123".
		case 5:
			initEditLayout();
			if ((value != null) && (value.length() > 2))
				phoneOrSmsLayout.setVisibility(View.VISIBLE);
			else
				phoneOrSmsLayout.setVisibility(View.GONE);
			((TextView)findViewById(R.id.tvCusPhone)).setText(this.value);
			this.prefixEdit.setVisibility(View.GONE);
			this.contentEdit.setText(this.value);
			contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			// The "cusId" extra is handed to the SMS click listener.
			String cusId = getIntent().getStringExtra("cusId");
			phoneLayout.setOnClickListener(new CusInfoSubmitClickListener(this));
			smsLayout.setOnClickListener(new CusInfoValueClickListener(this,cusId));
			contentEdit.setSelection(this.value.length());
			break;
		case 11://email
			initEditLayout();
			this.contentEdit.setText(this.value);
			this.phoneOrSmsLayout.setVisibility(View.GONE);
			this.prefixEdit.setVisibility(View.GONE);
			contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
			contentEdit.setSelection(this.value.length());
			break;
		case 12://身份证号
			initEditLayout();
			this.contentEdit.setText(this.value);
			this.phoneOrSmsLayout.setVisibility(View.GONE);
			this.prefixEdit.setVisibility(View.GONE);
			contentEdit.setSelection(this.value.length());
			break;
		// Like case 5, but the SMS action is hidden, leaving only the call action.
		case 6:
			initEditLayout();
			if ((value != null) && (value.length() > 2))
				phoneOrSmsLayout.setVisibility(View.VISIBLE);
			else
				phoneOrSmsLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.GONE);
			((TextView)findViewById(R.id.tvCusPhone)).setText(this.value);
			prefixEdit.setVisibility(View.GONE);
			contentEdit.setText(this.value);
			contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			phoneLayout.setOnClickListener(new CusInfoSubmitClickListener(this));
			contentEdit.setSelection(this.value.length());
			break;
		// Digits-only keyboard; validateInput adds no check.
		case 10:
			initEditLayout();
			this.contentEdit.setText(this.value);
			this.phoneOrSmsLayout.setVisibility(View.GONE);
			this.prefixEdit.setVisibility(View.GONE);
			contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			contentEdit.setSelection(this.value.length());
			break;
		// Like case 5, but the call/SMS row is shown whatever the length of the value.
		case 4:
			initEditLayout();
			phoneOrSmsLayout.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tvCusPhone)).setText(this.value);
			prefixEdit.setVisibility(View.GONE);
			contentEdit.setText(this.value);
			contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			String smsCusId = getIntent().getStringExtra("cusId");
			phoneLayout.setOnClickListener(new CusInfoSubmitClickListener(this));
			smsLayout.setOnClickListener(new CusInfoValueClickListener(this,smsCusId));
			contentEdit.setSelection(this.value.length());
			break;
		case 7:
			initEditLayout();
			this.phoneOrSmsLayout.setVisibility(View.GONE);
			this.prefixEdit.setVisibility(View.GONE);
			this.contentEdit.setText(this.value);
			this.contentEdit.setTextSize(20.0F);
			contentEdit.setSelection(this.value.length());
			break;
		// Date plus time, parsed from epoch milliseconds with the same 1990 fallback as case 3.
		case 15:
			initDateLayout();
			this.timePicker.setVisibility(View.VISIBLE);
			long dateTimeMillis = Long.parseLong(value);
			
			Date dateTime = new Date(dateTimeMillis);
			DateUtil dateTimeUtil = new DateUtil(dateTime);
			if (dateTimeUtil.getYear() <= 1900) {
				dateTime = DateUtil.makeDate(1990, 1, 1);
				dateTimeUtil = new DateUtil(dateTime);
			}
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateTimeStr = dateTimeFormat.format(dateTime);
			String dateTimeLabel = dateTimeStr + " " + dateTimeUtil.getLunarText();
			this.dateText.setText(dateTimeLabel);
			// For "2020-03-05 14:30", splitting on "-" leaves "05 14:30" as the third part, and
			// splitting that on a space yields the day "05".
			String[] dateTimeParts = dateTimeStr.split("-");
			String[] dayAndTime = dateTimeParts[2].split(" ");
			// One listener serves both pickers and starts from the loaded date.
			CusInfoDateTimeListener dateTimeListener = new CusInfoDateTimeListener(this,dateTime);
			int timeYear = Integer.parseInt(dateTimeParts[0]);
			int timeMonth = Integer.parseInt(dateTimeParts[1]) - 1;
			int timeDay = Integer.parseInt(dayAndTime[0]);
			this.datePicker.init(timeYear, timeMonth, timeDay, dateTimeListener);
			// Hour and minute come straight from the Date in local time.
			this.timePicker.setCurrentHour(Integer.valueOf(dateTime.getHours()));
			this.timePicker.setCurrentMinute(Integer.valueOf(dateTime.getMinutes()));
			this.timePicker.setOnTimeChangedListener(dateTimeListener);
			break;
		case 8:// 批次
			loadBatchOptions();
			break;
		case 9:// 收入
			loadIncomeOptions();
			break;
		case 16:// 等级
			loadGradeOptions();
			break;
		// Caller-supplied labels; see loadIntentOptions.
		case 100:
			loadIntentOptions();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
