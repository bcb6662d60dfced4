/*
 * Shows a two-sided SMS conversation with one customer and sends new messages to that customer's
 * number. The customer ID and phone number arrive as intent extras. loadMessages reads the
 * customer name and stored outgoing records from the local database, and incoming messages from
 * the system SMS inbox. MessageAdapter merges the two lists by date into one list view.
 * saveOutgoingMessage stores a new record, hands its ID to SmsSender and appends it on success,
 * while SmsReceiver appends incoming messages from the same number as they arrive. After the first
 * merge, each adapter refresh appends a single item, so every addition to either list must be
 * followed by its own notifyDataSetChanged call.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.sms.SmsRecord;
import net.dalveria.sms.SmsRecordLoader;
import net.dalveria.sms.SmsTemplateRecord;
import net.dalveria.svrBxmm.SmsSender;

public class SMSChatActivity extends Activity{
	ListView msgList;
	/**
	 * Outgoing records: those read from the database in sendTime order, followed by each message
	 * whose send succeeded in this session.
	 */
	private ArrayList<SmsRecord> sentMessages;
	/**
	 * Incoming messages: inbox rows in date order, followed by those caught by SmsReceiver; the
	 * adapter's append step treats the last element of each list as the newest.
	 */
	private ArrayList<SmsRecord> receivedMessages;
	EditText messageInput;
	private MessageAdapter chatAdapter;
	private Button sendButton;
	SmsReceiver smsReceiver;

	SmsTemplateRecord[] items;
	String phoneNumber;
	long customerId;
	String customerName;
	String address;
	int position=0;
	View rootView;
	/**
	 * Number and body of the latest saved outgoing message, reused by showTimeoutDialog to prefill
	 * the phone's own SMS app.
	 */
	String lastSentAddress="";
	String lastSentBody="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置Activity视图
		setContentView(R.layout.sendsms2);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		msgList = (ListView) findViewById(R.id.lvMsg);
		// setupChat may already have finished the activity when the customer is gone; the
		// listeners below are attached in that case too.
		setupChat();

		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SMSChatActivity.this.finish();
			}

		});


		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View sendButton) {

				String message = messageInput.getText().toString();
				if (message.length() > 0) {
					// Empty input is ignored; the text goes to the number read from the intent,
					// with user id 0.
					saveOutgoingMessage(phoneNumber,message,  "短信聊天", 0);


				}
			}
		});
		// Runs after every layout pass and posts a scroll to the last row, so the newest message
		// stays in view; posting lets the scroll run after the current layout callback returns.
		msgList.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				(new Handler()).post(new Runnable() {
					public void run() {
						if(msgList.getCount()>0)
							msgList.setSelectionFromTop(msgList.getCount()-1, 0);
					}
				});
			}
		});


	}

	@Override
	public void finish() {
		// 客户已删除时接收器尚未注册
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			// Clearing the field lets finish and onDestroy both run on the way out without
			// unregistering the same receiver twice, which would throw.
			smsReceiver = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		super.onDestroy();
	}

	private void setupChat() {

		loadMessages();
		// loadMessages calls finish when the customer row is missing; returning here leaves the
		// adapter unset and smsReceiver null.
		if (isFinishing())
			return;
		chatAdapter = new MessageAdapter();
		msgList.setAdapter(chatAdapter);


		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// 1000 is the highest normal priority, so this receiver is asked early among receivers of
		// the SMS_RECEIVED broadcast.
		intentFilter.setPriority(1000);
		smsReceiver = new SmsReceiver();
		registerReceiver(smsReceiver, intentFilter);
	}

	void loadMessages(){
		if(sentMessages==null)
			sentMessages=new ArrayList<SmsRecord>();

		// Both extras are required: a missing extras bundle throws, and ID0 must be a decimal
		// string or parseLong throws NumberFormatException.
		phoneNumber=getIntent().getExtras().getString("text");
		customerId=Long.parseLong(getIntent().getExtras().getString("ID0"));
		DbHelper2 dbHelper=new DbHelper2(this);
		dbHelper.open();
		Cursor customerCursor=dbHelper.db.rawQuery("select name0 from CRM_Customer where ID0="+customerId,null);
		if(customerCursor.getCount()==0){
			//记录已被删除了，直接退出
			customerCursor.close();
			dbHelper.close();
			finish();
			Toast.makeText(this, "该用户已删除", Toast.LENGTH_SHORT).show();
		}else{

			if(customerCursor.moveToFirst()){
				this.customerName=customerCursor.getString(0);
				TextView tvCusName=(TextView)findViewById(R.id.tvCusName);
				tvCusName.setText(customerName);
			}
			// Stored records are filtered by customer ID and exact number, with single quotes in
			// the number doubled so it stays inside the SQL string literal, and ordered by
			// sendTime.
			SmsRecord[] records=SmsRecordLoader.load(dbHelper,new SqlQuery("cus_id="+customerId+" and tels='"+String.valueOf(phoneNumber).replace("'", "''")+"'", false),"sendTime");

			customerCursor.close();
			dbHelper.close();
			if(records!=null){
				for (SmsRecord smsRecord : records) {
					sentMessages.add(smsRecord);
				}
			}

			//读取收到的短信
			if(receivedMessages==null)
				receivedMessages=new ArrayList<SmsRecord>();
			Cursor cursor=null;
			try{
				// type=1 limits the query to received messages; the number matches bare or with
				// +86 in front, e.g. 13800138000 or +8613800138000, in ascending date order.
				cursor=this.getContentResolver().query(Uri.parse("content://sms"), null, " type=1"
						+" and (address=? or address=?)",new String[]{phoneNumber,"+86"+phoneNumber}, "date");
			}catch(Exception e){

			}


			// cursor stays null when the query threw, for example without SMS read permission, and
			// the received list then stays empty.
			if (cursor != null) {
				if(cursor.getCount()>0){
					while (cursor.moveToNext()) {
						SmsRecord record=new SmsRecord();
						// Only date and body are filled; they are the only fields the adapter
						// displays.
						record.date=new Date(cursor.getLong(cursor.getColumnIndex("date")));
						record.body=cursor.getString(cursor.getColumnIndex("body"));
						receivedMessages.add(record);
					}
				}
			}
			if(cursor != null)
				cursor.close();



		}


	}


	public void loadCustomer(long userID,long cusId,Boolean downData){

		DbHelper2 dbHelper=new DbHelper2(this);
		dbHelper.open();
		Cursor cursor=dbHelper.query(new SqlQuery("select ID0,name0,tel0,sex0,nick from CRM_Customer where id0="+cusId, false));
		cursor.moveToFirst();
		//初始化数据
		String name=cursor.getString(1);//1客户名称
		String tel1=cursor.getString(2);//2电话
		int sex=cursor.getInt(3);//3性别，0:男 1:女
		String nick=cursor.getString(4);//4昵称
		cursor.close();
		dbHelper.close();
	}

	void saveOutgoingMessage(String sendTel,String body,String smsType,long userId){
		SmsRecord record=new SmsRecord();
		record.box=-1;
		record.body=body; 
		record.tel=sendTel;
		record.sendTime=new Date();
		record.date=record.sendTime;
		record.state=1;
		record.type=smsType;
		record.userId=userId;
		DbHelper2 dbHelper=new DbHelper2(this);
		dbHelper.open();
		// IDs count down from Long.MAX_VALUE: if nextId returns 5, the record ID is
		// 9223372036854775802.
		record.id=Long.MAX_VALUE-dbHelper.nextId("SY_SySMS", 1);
		// The record is stored before sending, and SmsSender is given only its ID.
		SmsRecordLoader.save(dbHelper, record, true);
		dbHelper.close();
		this.lastSentAddress=sendTel;
		this.lastSentBody=body;

		
		SmsSender activity = new SmsSender();
		activity.init(SMSChatActivity.this);
		// Only a true result adds the record to the chat list.
		if (activity.send(record.id)) // 发送消息
		{
			sentMessages.add(record);
			// The adapter's override appends this newest sent record before redrawing.
			chatAdapter.notifyDataSetChanged();
			msgList.setSelectionFromTop(msgList.getCount()-1, 0);
		}
	}



	public void showTimeoutDialog(){

		new AlertDialog.Builder(this)
		.setTitle("连接超时！")
		.setMessage("可以调用手机内置发送短信发送")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				//调用手机内置短信发送
				Intent intent_sendsms =new Intent(Intent.ACTION_VIEW);
				// This action replaces ACTION_VIEW from the constructor, and setType clears the
				// URI set by setData, so the intent goes out as ACTION_SEND with the MIME type and
				// the two extras.
				intent_sendsms.setAction(Intent.ACTION_SEND);
				intent_sendsms.setData(Uri.parse("vnd.android-dir/mms-sms"));
				intent_sendsms.putExtra(Intent.EXTRA_TEXT,lastSentBody);
				intent_sendsms.putExtra("address", lastSentAddress);
				intent_sendsms.setType("vnd.android-dir/mms-sms");
				startActivity(intent_sendsms);

			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {

			}
		}).show();

	}

	/**
	 * items and sideFlags are parallel lists: a true flag marks an outgoing record, drawn with the
	 * right-hand layout, and false marks an incoming one, drawn on the left.
	 */
	class MessageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		TextView msgView;
		TextView timeView;
		List<SmsRecord> items;
		List<Boolean> sideFlags;
		public MessageAdapter() {
			// The first call builds the full merged list; every later refresh takes the append
			// branch.
			rebuildItems();
			inflater = LayoutInflater.from(SMSChatActivity.this);
		}

		@Override
		public void notifyDataSetChanged() {
			rebuildItems();
			super.notifyDataSetChanged();
		}

		public void rebuildItems() {
			if (items == null) {
				items = new ArrayList<SmsRecord>();
				sideFlags=new ArrayList<Boolean>();
				int iSent=0,iReceived=0;
				// Two-pointer merge by date. Sent at 10:00 and 10:05 with one received at 10:02
				// gives sent 10:00, received 10:02, sent 10:05; once one list runs out, the rest
				// of the other follows.
				for (int i = 0; i < sentMessages.size()+receivedMessages.size(); i++) {
					if(iSent==sentMessages.size()){
						items.add(receivedMessages.get(iReceived));
						sideFlags.add(false);
						iReceived++;
					}else if(iReceived==receivedMessages.size()){
						items.add(sentMessages.get(iSent));
						sideFlags.add(true);
						iSent++;
					}else if((sentMessages.get(iSent).date.getTime()>receivedMessages.get(iReceived).date.getTime())){
						items.add(receivedMessages.get(iReceived));
						sideFlags.add(false);
						iReceived++;
					}else{
						items.add(sentMessages.get(iSent));
						sideFlags.add(true);
						iSent++;
					}

				}
			} else {
				try{
					// If fewer sent records are on screen than exist, the newest sent record is
					// the new item; otherwise the newest received one is.
					if(Collections.frequency(sideFlags, true)<sentMessages.size())
					{
						items.add(sentMessages.get(sentMessages.size()-1));
						sideFlags.add(true);
					}else{
						items.add(receivedMessages.get(receivedMessages.size()-1));
						sideFlags.add(false);
					}
				}catch(IndexOutOfBoundsException e){
					// Reached when the branch above indexed an empty list; the newest record of
					// whichever list has entries is appended.
					if(sentMessages.size()==0){
						items.add(receivedMessages.get(receivedMessages.size()-1));
						sideFlags.add(false);
					}else if(receivedMessages.size()==0){
						items.add(sentMessages.get(sentMessages.size()-1));
						sideFlags.add(true);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SmsRecord msgItem = items.get(position);
			View holder;
			if (sideFlags.get(position)) {
				holder = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
			} else {
				holder = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
			}

			msgView = (TextView) holder.findViewById(R.id.tvMsg);
			timeView = (TextView) holder.findViewById(R.id.tvSendtime);

			msgView.setText(msgItem.body);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Days are whole 86,400,000 ms periods since the epoch, so the day boundary falls at
			// UTC midnight rather than local midnight.
			long curDay=new Date().getTime()/(1000*60*60*24);
			long sendDay=msgItem.date.getTime()/(1000*60*60*24);
			// Same-day messages show 今天 and the time only; others show the full date.
			if (curDay==sendDay)
				sdf = new SimpleDateFormat("今天 HH:mm:ss");
			timeView.setText(sdf.format(msgItem.date));
			return holder;
		}
	}



	// 短信广播接收器
	class SmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each PDU in the broadcast is decoded into its own message, so a long message split
			// into parts becomes several chat entries.
			if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
				System.out.println("聊天拦截了！");
				Bundle bundle = intent.getExtras();
				if(bundle!=null){
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] messages = new SmsMessage[pdus.length];
					for(int i=0;i<pdus.length;i++){
						messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					for(SmsMessage smg:messages){
						String address=smg.getDisplayOriginatingAddress();
						System.out.println("聊天拦截了！"+address);
						//不同电话号码直接忽略
						if(!phoneNumber.equals(normalizeNumber(address)))
							return;

						// Reached only for the chat's number; a message from any other sender
						// makes the return above leave onReceive, so later PDUs in that broadcast
						// are not examined.
						String body=smg.getMessageBody();
						Date date=new Date(smg.getTimestampMillis());
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String receiveDate = format.format(date);

						SmsRecord record=new SmsRecord();
						record.date=date;
						record.sendTime=date;
						record.body=body;
						record.tel=address;
						// Appended to the end, where the adapter's append step picks it up as the
						// newest received item.
						receivedMessages.add(record);
						chatAdapter.notifyDataSetChanged();
						msgList.setSelectionFromTop(msgList.getCount()-1, 0);
					}
				}
			}
		}
		String normalizeNumber(String address){
			// Needs at least three characters, or substring throws. Strips a leading +86, then
			// keeps digits only: "+86 138-0013-8000" becomes "13800138000", which must equal
			// phoneNumber exactly.
			if("+86".equals(address.substring(0,3)))
				address=address.substring(3);
			char[] badchar =address.toCharArray();
			String rs="";
			for (char c : badchar) {
				if(!Character.isDigit(c)){
					continue;
				}else{
					rs=rs+c;
				}
			}
			System.out.println("转换后："+rs);
			return rs;
		}
	}
}
