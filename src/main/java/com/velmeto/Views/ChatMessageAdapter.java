/*
 * Shows an SMS conversation as one time-ordered list, with sent entries from activity.messages
 * drawn on the right and received entries from activity.smsHistory drawn on the left. items and
 * sentFlags are parallel lists that are built once by merging both sources. After that, each
 * notifyDataSetChanged call adds one entry to them. getView reads both lists at the same position,
 * so they must stay the same length.
 */
package com.velmeto.Views;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.com.dalveria.model.SendRecord;
import net.dalveria.bxmm.R;

final class ChatMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	TextView messageView;
	TextView timeView;
	List items;
	List sentFlags;
	final SMSChatActivity activity;

	public ChatMessageAdapter(final SMSChatActivity smschatactivity) {
		this.activity = smschatactivity;
		this.refreshItems();
		this.inflater = LayoutInflater.from(smschatactivity);
	}

	// first call merges sent and received messages by time; later calls append the newest one
	private void refreshItems() {
		if (this.items == null) {
			this.items = new ArrayList();
			this.sentFlags = new ArrayList();
			int i = 0;
			int j = 0;
			// Two-pointer merge: i walks smsHistory and j walks messages. Each pass takes exactly
			// one entry, so the loop runs once for every entry in the two lists.
			for (int k = 0; k < this.activity.messages.size()
					+ this.activity.smsHistory.size(); k++) { 
				// The exhaustion checks come before the time comparison, so get(i) or get(j) is
				// never called past the end of a list.
				if (j == this.activity.messages.size()) 
				{ 
					this.items.add(this.activity.smsHistory.get(i));
					this.sentFlags.add(Boolean.valueOf(false));
					i++;
					continue;
				}
				if (i == this.activity.smsHistory.size()) { //超出短信记录
					this.items.add(this.activity.messages.get(j));
					this.sentFlags.add(Boolean.valueOf(true));
					j++;
					continue;
				}
				// The earlier entry goes first, and a tie goes to the sent message. Example: sent
				// times 5 and 9 with one received at 7 give 5 (sent), 7 (received), 9 (sent).
				if (this.activity.messages.get(j).sendTime
						.getTime() > this.activity.smsHistory
						.get(i).sendTime.getTime()) {
					this.items.add(this.activity.smsHistory.get(i));
					this.sentFlags.add(Boolean.valueOf(false));
					i++;
				} else {
					this.items.add(this.activity.messages.get(j));
					this.sentFlags.add(Boolean.valueOf(true));
					j++;
				}
			}

		} else {
			try {
				// Later calls add exactly one entry: the last message if fewer sent entries are
				// listed than messages exist, otherwise the last smsHistory entry. Each refresh
				// must therefore follow exactly one append.
				if (Collections.frequency(this.sentFlags, Boolean.valueOf(true)) < this.activity.messages
						.size()) {
					this.items.add(this.activity.messages
							.get(this.activity.messages.size() - 1));
					this.sentFlags.add(Boolean.valueOf(true));
				} else {
					this.items.add(this.activity.smsHistory
							.get(this.activity.smsHistory.size() - 1));
					this.sentFlags.add(Boolean.valueOf(false));

				}
			} catch (IndexOutOfBoundsException e) {
				// This runs when the chosen list is empty, because get(size - 1) then asks for
				// index -1. The other list's last entry is used instead. When both lists are
				// empty, nothing is added.
				if (this.activity.messages.size() == 0) {
					this.items.add(this.activity.smsHistory
							.get(this.activity.smsHistory.size() - 1));
					this.sentFlags.add(Boolean.valueOf(false));
				} else if (this.activity.smsHistory.size() == 0) {
					this.items.add(this.activity.messages
							.get(this.activity.messages.size() - 1));
					this.sentFlags.add(Boolean.valueOf(true));
				}
			}
			return;

		}

	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int i) {
		return this.items.get(i);
	}

	@Override
	public final long getItemId(final int i) {
		return ((SendRecord) this.items.get(i)).recordId;
	}

	@Override
	public final View getView(final int i, View view, final ViewGroup viewgroup) {
		SendRecord item = (SendRecord) this.items.get(i);
		boolean bol = ((Boolean) this.sentFlags.get(i)).booleanValue();
		// A new row is inflated on every call instead of reusing the recycled view, so a row never
		// keeps the layout of the other side.
		if (bol) {
			view = this.inflater.inflate(R.layout.chatting_item_msg_text_right, null);
		} else {
			view = this.inflater.inflate(R.layout.chatting_item_msg_text_left, null);
		}
		
		messageView = (TextView) view.findViewById(R.id.tvMsg);
		timeView = (TextView) view.findViewById(R.id.tvSendtime);
		messageView.setText(item.content);
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Both times are cut to whole days since the epoch. The shorter today format is used when
		// the send time falls on the same UTC day as now.
		if (new Date().getTime() / DateUtils.DAY_IN_MILLIS == item.sendTime.getTime()
				/ DateUtils.DAY_IN_MILLIS) {
			simpleDateFormat = new SimpleDateFormat("今天 HH:mm:ss");
		}
		
		timeView.setText(simpleDateFormat.format(item.sendTime));
		return view;
	}

	@Override
	public final void notifyDataSetChanged() {
		// The lists grow before observers are told, so getCount already counts the new entry when
		// the list redraws.
		this.refreshItems();
		super.notifyDataSetChanged();
	}
}
