/*
 * Shows the SMS templates from SY_SYSMSTmplet every time the screen resumes, so edits made
 * elsewhere appear on return. ChooseTimeAct.onResume reads the static selectedTemplateId to load
 * the chosen template.
 */
package com.velmeto.sms;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.SmsTemplate;
import cn.com.dalveria.model.SysMsgTemplateStore;

import net.dalveria.bxmm.R;

public class ChooseTemplate extends Activity implements
		AdapterView.OnItemLongClickListener {

	int templateCount; 
	SmsTemplate[] templates; 
	/**
	 * Static so ChooseTimeAct can query the chosen template after this screen closes.
	 */
	public static long selectedTemplateId; 
	TemplateListAdapter adapter; 

	public ChooseTemplate() {
		this.templateCount = 0;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,int position, long id) {
		// Returning false leaves the long press unconsumed, so it has no effect here.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_tempact);
		Button back = (Button) findViewById(R.id.backbtn);
		back.setOnClickListener(new ChooseTemplateCloseListener(this));

		Button newTemplate = (Button) findViewById(R.id.newtemplate);
		newTemplate.setOnClickListener(new NewTemplateListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		DbHelper db = new DbHelper(this);
		db.open();
		// birthday (7) and renewal (8) templates are excluded
		SqlStatement stmt = new SqlStatement("select "
				+ "[ID0],[name0],[type0],[content0],[edit_type]"
				+ " from SY_SYSMSTmplet where type0 != 7 and type0 !=8", true);
		Cursor cursor = db.query(stmt);
		// Taken from the cursor before reading, so it counts every row the query returned.
		templateCount = cursor.getCount();

		templates = null;
		templates = SysMsgTemplateStore.readSysMsgTemplates(cursor, false);
		cursor.close();
		db.close();

		ListView listView = (ListView) this.findViewById(R.id.listview);
		
		// A new adapter and new listeners are attached on every resume, which rebinds the list to
		// the freshly loaded templates array.
		adapter = new TemplateListAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new TemplateItemClickListener(this));
		listView.setOnItemLongClickListener(this);
	}
}
