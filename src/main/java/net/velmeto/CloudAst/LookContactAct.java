/*
 * Lists the contact history of the customer selected in the main activity: rows from
 * SY_CusContact, newest first, with each visit record followed by its attachments. reloadItems
 * rebuilds the items list using the database helper, which is opened in onCreate and closed in
 * onDestroy. openItem opens a row according to its kind. The context menu either opens a row (item
 * id 0) or deletes it together with its linked rows and writes a deletion mark. After every menu
 * action and on each resume, the list is rebuilt and the empty label is toggled.
 */
package net.velmeto.CloudAst;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.DataSyncRecord;
import cn.com.dalveria.model.DelMarkDao;

import com.velmeto.Views.EditVisitRecord;
import com.velmeto.bridge.AgentBridge;
import com.velmeto.sync.SyncUploadTask;

import java.util.ArrayList;
import java.util.Date;

import net.dalveria.bxmm.R;
import net.velmeto.attach.AttachmentOpener;

/**
 * 客户联系记录活动类
 *
 */
public class LookContactAct extends Activity {

	TextView emptyView;
	LookContactAdapter adapter = new LookContactAdapter(this);
	/**
	 * Cleared and refilled in place by reloadItems; it is never replaced.
	 */
	ArrayList<LookContactRecord> items = new ArrayList<LookContactRecord>();

	/**
	 * Constructed at field initialization but only opened in onCreate, so no query may run before
	 * that.
	 */
	DbHelper database = new DbHelper(this);

	/**
	 * 显示项目类型的标识
	 */
	private static final int 发送短信 = 2, 录音 = 7, 拜访记录 = 6, 客户附件 = 8, 客户录音 = 9;

	/**
	 * 刷新显示项目数据
	 */
	private void reloadItems() {
		// Calling removeAll with the list itself empties it.
		items.removeAll(items);
		long customerId = CustomerMainAct.selectedCustomerId;
		Cursor cursor;

		SqlStatement statement = new SqlStatement(
				"select  [type0],[rs_id],[ID0],[msg] from SY_CusContact"
						+ " where cus_id=? order by date_time desc", true);
		statement.addArg(customerId);
		cursor = database.query(statement);

		while (cursor.moveToNext()) {
			LookContactRecord item = new LookContactRecord(this);
			// recordId takes rs_id, the id of the linked row in its own table, while sortTime
			// holds this contact row's own ID0. The delete code depends on this split.
			item.recordId = cursor.getLong(1);
			item.kind = cursor.getInt(0);
			item.sortTime = cursor.getLong(2);
			items.add(item);

			// 附加上对应的附件
			if (item.kind == 拜访记录) {
				Cursor attachmentCursor;
				SqlStatement attachmentStatement = new SqlStatement(
						"select [ID0],[file_path] "
								+ " from CRM_Customer_AT where rs_id=?",
						true);
				attachmentStatement.addArg(item.recordId);
				attachmentCursor = database.query(attachmentStatement);
				// Attachment rows are inserted right after their visit, so positions in items
				// interleave visits with their attachments.
				while (attachmentCursor.moveToNext()) {
					LookContactRecord attachmentItem;
					attachmentItem = new LookContactRecord(this);
					attachmentItem.recordId = attachmentCursor.getLong(0);
					// The kind is chosen by file path: any path containing ".3gp", for example
					// "a/b.3gp", becomes 客户录音, and every other path becomes 客户附件.
					if (attachmentCursor.getString(1).contains(".3gp")) {
						attachmentItem.kind = 客户录音;
					} else {
						attachmentItem.kind = 客户附件;
					}
					// Attachment rows have no contact row, so sortTime is 0.
					attachmentItem.sortTime = 0;
					items.add(attachmentItem);
				}
				attachmentCursor.close();
			}
		}
		cursor.close();

	}

	/**
	 * 显示项目详细信息的界面
	 * 
	 * @param position
	 *            <br>
	 *            要查看详细信息的项目位置
	 */
	final void openItem(int position) {
		LookContactRecord item;
		Intent intent;
		Cursor cursor;
		String filePath;
		SqlStatement statement;

		item = items.get(position);
		// Kinds without a case here, such as 发送短信, open nothing.
		switch (item.kind) {
		case 拜访记录:
			intent = new Intent();
			intent.putExtra("id0", item.recordId);
			intent.setClass(this, EditVisitRecord.class);
			this.startActivity(intent);

			break;
		case 录音:
			statement = new SqlStatement(
					"select [fileName] from SY_CallTelLog where ID0=?", true);
			statement.addArg(item.recordId);
			cursor = database.query(statement);
			// An opener is constructed for each matching row, and the object is not stored.
			while (cursor.moveToNext()) {
				filePath = cursor.getString(0);
				new AttachmentOpener(this, filePath, item.recordId);
			}
			cursor.close();
			break;
		case 客户附件:
			statement = new SqlStatement(
					"select [file_path] from CRM_Customer_AT where ID0=?", true);
			statement.addArg(item.recordId);
			cursor = database.query(statement);
			while (cursor.moveToNext()) {
				filePath = cursor.getString(0);
				// Attachments pass an extra byte argument, which selects a different opener
				// constructor from the call-log case.
				new AttachmentOpener(this, filePath, item.recordId, (byte) 0);
			}
			cursor.close();
			break;
		case 客户录音:
			statement = new SqlStatement(
					"select [file_path] from CRM_Customer_AT where ID0=?", true);
			statement.addArg(item.recordId);
			cursor = database.query(statement);
			while (cursor.moveToNext()) {
				filePath = cursor.getString(0);
				new AttachmentOpener(this, filePath, item.recordId, (byte) 0);
			}
			cursor.close();
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		AdapterView.AdapterContextMenuInfo menuInfo;
		LookContactRecord item;
		int position;
		SqlStatement statement;

		menuInfo = (AdapterView.AdapterContextMenuInfo) aItem.getMenuInfo();
		position = menuInfo.position;
		// Menu item id 0 opens the row; any other id deletes it.
		if (aItem.getItemId() == 0) {
			openItem(position);
		} else {
			item = items.get(position);

			switch (item.kind) {
			case 拜访记录:
				// Deleting a visit removes three things: the visit row, its contact row (matched
				// by sortTime), and every attachment linked to it through rs_id.
				statement = new SqlStatement(
						"delete from CRM_CusVisit where ID0=?", true);
				statement.addArg(item.recordId);
				database.execute(statement);
				statement = new SqlStatement(
						"delete from SY_CusContact where ID0=?", true);
				statement.addArg(item.sortTime);
				database.execute(statement);
				statement = new SqlStatement(
						"delete from CRM_Customer_AT where rs_id=?", true);
				statement.addArg(item.recordId);
				database.execute(statement);

				// 记录已删除数据
				DataSyncRecord deletedItem;
				deletedItem = new DataSyncRecord();
				deletedItem.dataId = item.recordId;
				deletedItem.time = new Date();
				deletedItem.dataType = "CusVisit";
				// Each mark stores recordId, the current time and a type string for its table:
				// CusVisit, SMS, calllog or cus_at. enableDelMark follows each insert.
				DelMarkDao.insert(database, deletedItem);

				SyncUploadTask.enableDelMark();
				break;
			case 发送短信:
				statement = new SqlStatement(
						"delete from SY_SySMS where ID0=?", true);
				statement.addArg(item.recordId);
				database.execute(statement);
				statement = new SqlStatement(
						"delete from SY_CusContact where ID0=?", true);
				statement.addArg(item.sortTime);
				database.execute(statement);

				// 记录已删除数据
				deletedItem = new DataSyncRecord();
				deletedItem.dataId = item.recordId;
				deletedItem.time = new Date();
				deletedItem.dataType = "SMS";
				DelMarkDao.insert(database, deletedItem);

				SyncUploadTask.enableDelMark();
				break;
			case 录音:
				statement = new SqlStatement(
						"delete from SY_CallTelLog where ID0=?", true);
				statement.addArg(item.recordId);
				database.execute(statement);
				statement = new SqlStatement(
						"delete from SY_CusContact where ID0=?", true);
				statement.addArg(item.sortTime);
				database.execute(statement);

				// 记录已删除数据
				deletedItem = new DataSyncRecord();
				deletedItem.dataId = item.recordId;
				deletedItem.time = new Date();
				deletedItem.dataType = "calllog";
				DelMarkDao.insert(database, deletedItem);

				SyncUploadTask.enableDelMark();
				break;
			case 客户录音:
			// Both attachment kinds share this path. Only the attachment row is removed, because
			// there is no contact row to delete.
			case 客户附件:
				statement = new SqlStatement(
						"delete from CRM_Customer_AT where ID0=?", true);
				statement.addArg(item.recordId);
				database.execute(statement);

				// 记录已删除数据
				deletedItem = new DataSyncRecord();
				deletedItem.dataId = item.recordId;
				deletedItem.time = new Date();
				deletedItem.dataType = "cus_at";
				DelMarkDao.insert(database, deletedItem);

				SyncUploadTask.enableDelMark();
				break;
			}
		}
		// Positions shift after a delete, so the list is rebuilt rather than patched.
		this.reloadItems();
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
		adapter.notifyDataSetChanged();
		return super.onContextItemSelected(aItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.serch_lookvisitact);

		// The helper stays open for the activity's lifetime and is shared by every query here;
		// onDestroy closes it.
		database.open();
		Button backButton = (Button) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new LookContactCloseClick(this));

		Button addButton = (Button) findViewById(R.id.addjl);
		addButton.setOnClickListener(new LookContactAddVisitClick(this));
		// 如果不是代理版本，隐藏添加拜访记录按钮
		if (!AgentBridge.isAgentVersion()) {
			addButton.setVisibility(View.INVISIBLE);
			addButton.setEnabled(false);
		}

		emptyView = (TextView) findViewById(R.id.tsview);
		emptyView.setVisibility(View.INVISIBLE);
		ListView listView = (ListView) findViewById(R.id.listview);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new LookContactItemClick(this));
		listView.setOnCreateContextMenuListener(new LookContactContextMenu(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadItems();
		// The first load happens here rather than in onCreate, since onResume always follows
		// onCreate.
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
		adapter.notifyDataSetChanged();
		
	}
	
}
