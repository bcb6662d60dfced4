/*
 * Shows an SMS conversation with one customer. onCreate reads the phone number and customer id
 * from the launching intent, loads the customer's name and stored send records from the local
 * database, and reads matching incoming messages from the system SMS provider before binding the
 * list to ChatMessageAdapter. sendSms writes each outgoing message to the local store before
 * handing its record id to SmsSender, and adds it to the list only when sending reports success.
 * An SMS_RECEIVED receiver is registered at the end of onCreate and unregistered in finish, or in
 * onDestroy when the activity dies without finishing.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.model.SmsStore;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.SmsResultReceiver;
import net.dalveria.bxmmsvr.SmsSender;

/**
 * 短信聊天
 * 
 */
public class SMSChatActivity extends Activity {
	SmsReceiver smsReceiver;
	long customerId;
	String customerName;
	String phoneNumber;
	EditText inputEdit;
	ListView messageList;
	ChatMessageAdapter adapter;
	private Button sendButton;
	/**
	 * Conversation rows: stored records for this customer and number in sendTime order, followed
	 * by messages sent while this screen is open.
	 */
	ArrayList<SendRecord> messages;
	ArrayList<SendRecord> smsHistory;// 系统收件箱中来自该号码的短信
	int unreadCount = 0;
	/**
	 * Set by sendSms to the latest number and text sent.
	 */
	String lastPhone = "";
	String lastContent = "";

	final void sendSms(final String phone, final String content,
			final String tagName, final long cusId) {
		// 写入发件箱
		final SendRecord sr = new SendRecord();
		// The record is stored with sendFlag -1 and type 1 before any send attempt, so it is in
		// the store even if sending fails.
		sr.sendFlag = -1;
		sr.content = content;
		sr.tels = phone;
		sr.createTime = new Date();
		sr.sendTime = sr.createTime;
		sr.type = 1;
		sr.tagName = tagName;
		sr.cusId = cusId;
		final DbHelper db = new DbHelper(this);
		db.open();
		// Ids are counted down from Long.MAX_VALUE: if nextId returns 5, rid is
		// 9223372036854775802. The same rid is passed to SmsSender.sendSms below.
		final long rid = Long.MAX_VALUE - db.nextId("SY_SySMS", 1);
		sr.recordId = rid;
		SmsStore.addSms(db, sr, true);
		db.close();
		this.lastPhone = phone;
		this.lastContent = content;

		final SmsSender sms = new SmsSender();
		sms.context = this;
		// A new result receiver is registered for "send_sms_brdcat0" on each call.
		final BroadcastReceiver brdcastReceiver = new SmsResultReceiver(sms);
		final IntentFilter nfilter = new IntentFilter("send_sms_brdcat0");
		sms.context.registerReceiver(brdcastReceiver, nfilter);

		// Only a true result appends the record and scrolls the list to its last row; a false
		// result leaves the stored record in place but shows nothing.
		final boolean sent = sms.sendSms(rid);
		if (sent) {
			messages.add(sr);
			this.adapter.notifyDataSetChanged();
			messageList
					.setSelectionFromTop(messageList.getCount() - 1, 0);
		}
	}

	@Override
	public void finish() {
		this.unregisterReceiver(smsReceiver);

		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Destroyed without finish(), e.g. on rotation: the receiver is still registered.
		if (!isFinishing()) {
			this.unregisterReceiver(smsReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sendsms2);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		this.messageList = (ListView) this.findViewById(R.id.lvMsg);

		if (this.messages == null) {
			this.messages = new ArrayList<SendRecord>();
		}

		// Both extras must be present; parseLong throws NumberFormatException if "ID0" is not a
		// decimal number.
		this.phoneNumber = getIntent().getExtras().getString("text");
		this.customerId = Long.parseLong(getIntent().getExtras().getString(
				"ID0"));

		final DbHelper db = new DbHelper(this);
		db.open();

		final Cursor cur = db.database.rawQuery(
				"select name0 from CRM_Customer where ID0=" + this.customerId,
				null);
		// No matching customer row closes the screen with a notice. Nothing is registered yet, so
		// the receiver is not undone, and nothing more is set up.
		if (cur.getCount() == 0) {
			cur.close();
			db.close();
			super.finish();
			Toast.makeText(this, "该用户已删除", Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (cur.moveToFirst()) {
				this.customerName = cur.getString(0);
				((TextView) this.findViewById(R.id.tvCusName))
						.setText(this.customerName);

			}
			// 单引号转义，防止号码中的引号破坏查询条件
			final String sql = "cus_id=" + this.customerId + " and tels='"
					+ (this.phoneNumber == null ? null : this.phoneNumber
							.replace("'", "''")) + "'";
			final SendRecord[] srs = SmsStore.querySms(db, new SqlStatement(
					sql, false), "sendTime");

			cur.close();
			db.close();
			if (srs != null) {
				for (final SendRecord r : srs) {
					this.messages.add(r);
				}
			}

			if (smsHistory == null) {
				smsHistory = new ArrayList<SendRecord>();
			}

			Cursor cursor = null;
			try {
				// Matches incoming rows (type=1) whose address is the number either as given or
				// with "+86" in front, oldest first by date. An exception from the provider leaves
				// cursor null, so the history stays empty.
				cursor = getContentResolver().query(
						Uri.parse("content://sms"),
						null,
						" type=1 and (address=? or address=?)",
						new String[] { phoneNumber, "+86" + phoneNumber },
						"date");
			} catch (Exception e) {

			}
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					final SendRecord sr = new SendRecord();
					// Only date and body are copied; the other SendRecord fields keep their
					// defaults.
					sr.sendTime = new Date(cursor.getLong(cursor
							.getColumnIndex("date")));
					sr.content = cursor.getString(cursor
							.getColumnIndex("body"));
					this.smsHistory.add(sr);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		this.adapter = new ChatMessageAdapter(this);
		this.messageList.setAdapter(this.adapter);

		IntentFilter nfilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// Priority 1000 places this receiver high among ordered SMS_RECEIVED receivers.
		nfilter.setPriority(1000);
		this.smsReceiver = new SmsReceiver(this);
		this.registerReceiver(this.smsReceiver, nfilter);

		((Button) this.findViewById(R.id.btnBack))
				.setOnClickListener(new SmsChatBackListener(this));

		this.inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		this.sendButton = ((Button) this.findViewById(R.id.btn_send));
		this.sendButton.setOnClickListener(new SmsSendClickListener(this));

		this.messageList.getViewTreeObserver().addOnGlobalLayoutListener(
				new ChatLayoutListener(this));
	}

}
