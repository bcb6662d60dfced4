/*
 * Receives incoming SMS broadcasts for an open SMSChatActivity. A message whose sender, after
 * normalizePhone, equals the activity's phoneNumber becomes a SendRecord. That record is appended
 * to smsHistory and shown by refreshing the adapter and scrolling to the last row.
 */
package com.velmeto.Views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.dalveria.model.SendRecord;

final class SmsReceiver extends BroadcastReceiver {
    
	final SMSChatActivity activity;

	SmsReceiver(final SMSChatActivity smschatactivity) {
		this.activity = smschatactivity;
	}

	/**
	 * Drops a leading "+86" and keeps only digits; for example, "+86 138-0013" becomes "1380013".
	 * This lets formatted sender addresses compare equal to the stored number.
	 */
	private static String normalizePhone(final String s) {
		String number = s;
		if (("+86").equals(s.substring(0, 3)))
			number = s.substring(3);
		char ac[] = number.toCharArray();
		number = "";
		for (int i = 0; i < ac.length; i++)
			if (Character.isDigit(ac[i]))
				number = (new StringBuilder(String.valueOf(number))).append(ac[i])
						.toString();

		System.out.println((new StringBuilder("转换后：")).append(number).toString());
		return number;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Broadcasts with any other action are ignored.
		if (!intent.getAction().equals(
				"android.provider.Telephony.SMS_RECEIVED")) // 不是短信
		{
			return;
		}else
		{
		System.out.println("聊天拦截了！");
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The "pdus" extra holds one raw PDU per message part, and each is decoded into an
			// SmsMessage.
			Object pdus[] = (Object[]) bundle.get("pdus");
			SmsMessage messages[] = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++)
				messages[i] = SmsMessage
						.createFromPdu((byte[]) pdus[i]);

			for (SmsMessage smsmessage : messages) {
				String address = smsmessage.getDisplayOriginatingAddress();
				System.out.println((new StringBuilder(
						"聊天拦截了！")).append(address).toString());

				/*该条短信不属于本短信聊天画面，退出*/
				if (!activity.phoneNumber.equals(normalizePhone(address))) {
					return;
				}

				String body = smsmessage.getMessageBody();
				Date date = new Date(smsmessage.getTimestampMillis());
				SimpleDateFormat simpledateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				simpledateformat.format(date);
				SendRecord sendrecord = new SendRecord();
				sendrecord.sendTime = date;
				sendrecord.createTime = date;
				sendrecord.content = body;
				// The raw sender address is stored, not the normalized one.
				sendrecord.tels = address;
				// The record must be in smsHistory before notifyDataSetChanged runs, because
				// ChatMessageAdapter then appends the last smsHistory entry.
				activity.smsHistory.add(sendrecord);
				activity.adapter.notifyDataSetChanged();
				activity.messageList.setSelectionFromTop(
						activity.messageList.getCount() - 1, 0);
			}

		}

		return;
		}
	}
}
