/*
 * Shows the SMS messages stored for the customer selected in the main activity, highest ID first.
 * loadSmsMessages reads them into smsMessages and toggles the empty-state label. The adapter is
 * created after the first load and is notified after each reload in onResume.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.browser.DateUtil;

import net.dalveria.bxmm.R;

public class LookSmsActivity extends Activity {

	ListView smsListView;
	LookSmsAdapter smsAdapter;
	/**
	 * Null when the customer has no messages; otherwise there is one entry per row, in query
	 * order.
	 */
	SendRecord[] smsMessages;
	TextView emptyView;

	/**
	 * 显示滚动列表中的X、Y坐标
	 */
	int scrollX, scrollY;

	/**
	 * 从数据库装入发送短信格式列表<br>
	 * 设置smsMessages
	 */
	final void loadSmsMessages() {
		DbHelper database;
		Cursor c;
		int i;
		database = new DbHelper(this);
		database.open();
		SqlStatement statement = new SqlStatement(
				"select "
						+ "[ID0],[bSend],[sendTime],[cont]"
						+ " from SY_SySMS where cus_id=? order by ID0 desc",
				true);
		statement.addArg(CustomerMainAct.selectedCustomerId);
		c = database.query(statement);
		// Reset before the count check, so an empty result replaces any earlier list.
		smsMessages = null;
		// Requires emptyView to be bound, so this method runs only after findViewById in onCreate.
		if (c.getCount() != 0) {
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			c.close();
			database.close();
			return;
		}

		smsMessages = new SendRecord[c.getCount()];
		c.moveToFirst();
		for (i = 0; i < c.getCount(); i++) {
			smsMessages[i] = new SendRecord();
			smsMessages[i].recordId = c.getLong(0);
			// bSend is kept as a raw integer flag, and the sendTime text is parsed into a date.
			smsMessages[i].sendFlag = c.getInt(1);
			smsMessages[i].sendTime = DateUtil.parseDate(c.getString(2));
			smsMessages[i].content = c.getString(3);
			c.moveToNext();
		}
		c.close();
		database.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_looksms);

		Button button;
		button = (Button) findViewById(R.id.backbtn);
		button.setOnClickListener(new LookSmsCloseClick(this));

		emptyView = (TextView) findViewById(R.id.tstext);

		loadSmsMessages();

		smsListView = (ListView) findViewById(R.id.smslistview);
		smsAdapter = new LookSmsAdapter(this);
		smsListView.setAdapter(smsAdapter);
		smsListView.setOnScrollListener(new LookSmsScrollListener(this));
	}

	@Override
	protected void onResume() {

		super.onResume();
		// This also runs right after onCreate, so the first display reads the table twice.
		loadSmsMessages();
		smsAdapter.notifyDataSetChanged();
	}

}
