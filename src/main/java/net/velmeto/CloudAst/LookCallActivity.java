/*
 * Shows the call recordings stored for the customer currently selected in the main activity,
 * newest first. loadCallRecords reads them from the database into callRecords and toggles the
 * empty-state label, and the adapter displays that array. onResume reloads the array and scrolls
 * the list to the saved offsets. When the download callback's onResult fires, the recording at
 * selectedPosition is handed to a voice player screen.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalveria.controls.DownloadCallback;
import cn.com.dalveria.controls.VoiceContols;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.UploadRecord;
import cn.com.dalveria.browser.DateUtil;

import net.dalveria.bxmm.R;

public class LookCallActivity extends Activity implements
		DownloadCallback {

	/**
	 * Null when the customer has no recordings; otherwise there is one entry per row, in query
	 * order.
	 */
	UploadRecord[] callRecords;
	LookCallAdapter adapter;
	TextView emptyView;
	ListView callListView;
	/**
	 * 显示录音列表中的滚动条的左、上位置
	 */
	int scrollX, scrollY;
	/**
	 * 是正在播放的录音文件在列表中的位置,从0开始计数
	 */
	int selectedPosition;

	/**
	 * 从数据库里装入录音格式列表 <br>
	 * 设置callRecords
	 */
	final void loadCallRecords() {
		DbHelper database;
		Cursor c;
		int i;
		database = new DbHelper(this);
		database.open();
		SqlStatement statement = new SqlStatement(
				"select "
						+ "[ID0],[len],[in_out],[b_time],[fileName]"
						+ " from SY_CallTelLog where tgID=? order by ID0 desc",
				true);
		statement.addArg(CustomerMainAct.selectedCustomerId);
		c = database.query(statement);
		// Cleared before the count check, so a reload that finds no rows drops the previous list
		// instead of keeping old records.
		callRecords = null;
		// emptyView must already be bound, so this method can only run after onCreate has found
		// it.
		if (c.getCount() != 0) {
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			c.close();
			database.close();
			return;
		}

		callRecords = new UploadRecord[c.getCount()];
		c.moveToFirst();
		for (i = 0; i < c.getCount(); i++) {
			callRecords[i] = new UploadRecord();
			callRecords[i].recordId = c.getLong(0);
			callRecords[i].length = c.getInt(1);
			callRecords[i].inOut = c.getInt(2);
			// The start time is stored as text and parsed into a date here.
			callRecords[i].beginTime = DateUtil.parseDate(c.getString(3));
			callRecords[i].fileName = c.getString(4);
			c.moveToNext();
		}
		c.close();
		database.close();
	}

	/**
	 * 显示一个可以播放录音的界面
	 */
	@Override
	public final void onResult(int errorId, int errorId2) {
		Intent intent;
		intent = new Intent();
		// Relies on selectedPosition being a valid index into the current callRecords. The two
		// error arguments are not consulted.
		intent.putExtra("voice", callRecords[selectedPosition].fileName);
		intent.setClass(this, VoiceContols.class);

		this.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cloud_lookcall);

		Button button;
		button = (Button) findViewById(R.id.backbtn);
		button.setOnClickListener(new LookCallCloseClick(this));

		emptyView = (TextView) findViewById(R.id.tstextview);
		emptyView.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.VISIBLE);

		// Runs after emptyView is bound, which loadCallRecords requires.
		loadCallRecords();

		callListView = (ListView) findViewById(R.id.calllistview);
		adapter = new LookCallAdapter(this);
		callListView.setAdapter(adapter);
		callListView.setOnScrollListener(new LookCallScrollListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so on first start the records are read twice: once in onCreate and
		// once here.
		loadCallRecords();
		adapter.notifyDataSetChanged();
		callListView.scrollTo(scrollX, scrollY);
	}

}
