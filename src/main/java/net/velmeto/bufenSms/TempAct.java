/*
 * Lists SMS templates for selection. onResume rebuilds the list every time the activity returns to
 * the foreground. Rows from SY_SYSMSTmplet_S come first and are counted in sysTemplateCount,
 * followed by rows from SY_SYSMSTmplet. A new TempAdapter is attached on each rebuild.
 */
package net.velmeto.bufenSms;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.SmsTemplate;
import cn.com.dalveria.model.SysMsgTemplateStore;

import java.util.ArrayList;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.SvrMain;

public class TempAct extends Activity {
	TempAdapter adapter;
	int selectedIndex = 0;
	/**
	 * Number of leading entries in templates that came from SY_SYSMSTmplet_S; it is reset on each
	 * reload.
	 */
	int sysTemplateCount=0;
	ArrayList templates = new ArrayList();
	public static long selectedTemplateId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_tempact);

		Button backButton = (Button) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new TempBackClickListener(this));
		Button newlyButton = (Button) findViewById(R.id.newtemplate);
		newlyButton.setOnClickListener(new NewTemplateClickListener(this));  
	}

	@Override
	protected void onResume() {
		super.onResume();
		DbHelper db = new DbHelper(this);
		db.open();
		String sql = "select " + "[ID0],[name0],[type0],[content0],[edit_type]"
				+ " from SY_SYSMSTmplet where type0 =?";
		SqlStatement st = new SqlStatement(sql, true);
		
		String sql2="select "+"[ID0],[name0],[type0],[content0],[edit_type]"+" from SY_SYSMSTmplet_S where type0 =?";
		SqlStatement st2= new SqlStatement(sql2,true);
		// The _S table is always queried with type 7. SY_SYSMSTmplet uses 7 when
		// SvrMain.retryCount is 1 and 8 otherwise.
		if(SvrMain.retryCount==1){
			st.addArg(7);
			st2.addArg(7);
		} else {
			st.addArg(8);
			st2.addArg(7);
		}
		// Cleared first so repeated resumes do not append duplicate templates.
		templates.removeAll(templates);
		sysTemplateCount=0;
		Cursor sysCursor = db.query(st2);
		SmsTemplate[] sysDatas= SysMsgTemplateStore.readSysMsgTemplates(sysCursor,false);
		// Each cursor is closed right after it is read, and a null array from readSysMsgTemplates
		// adds nothing.
		sysCursor.close();
		if(sysDatas!=null){
			for(int i=0;i<sysDatas.length;i++){
				templates.add(sysDatas[i]);
				sysTemplateCount++;
			}
		}
		Cursor cursor = db.query(st);
		SmsTemplate[] datas = SysMsgTemplateStore.readSysMsgTemplates(cursor,
				false);
		cursor.close();
		if (datas != null) {
			for (int i = 0; i < datas.length; i++) {
				templates.add(datas[i]);
			}
		}
		db.close();
		ListView lv = (ListView) findViewById(R.id.listview);
		adapter = new TempAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new TempItemClickListener(this));  
	}
}
