/*
 * Lists the call-log entries for one target and plays their recordings. onCreate reads the
 * SY_CallTelLog rows whose tgID equals the "id0" extra, copies name, hang-up time, length, file
 * name and direction into callRecords, and shows each as a line of text. Tapping a row plays that
 * row's file through a single shared MediaPlayer, which onDestroy releases.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.VoiceRecord;
import net.dalveria.util.DateUtil;

public class LookCallRecordActivity extends Activity {
/**
 * Row count for the adapter, set only when the query returns rows.
 */
int itemCount;
	MediaPlayer player;
	List<VoiceRecord> callRecords = new ArrayList<VoiceRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch_callrecord);

		Bundle bu = this.getIntent().getExtras();
		String cno = bu.getString("id0");
		DbHelper2 st = new DbHelper2(this);
		st.open();
		// Column indexes read below: 2 tg_name, 5 dis_time, 6 len, 7 fileName, 11 in_out.
		SqlQuery up = new SqlQuery("select [ID0],[tgID],[tg_name],[b_time],[cnt_time],[dis_time],[len],[fileName],[up_type],[status0],[tel0],[in_out],[edit_type] from SY_CallTelLog where tgID=?", true);
		up.addParam(cno);
		Cursor cursor = st.query(up);
		// With no matching rows the method returns early and the list view gets no adapter.
		if (cursor.getCount() == 0) {
			cursor.close();
			st.close();
			return;
		}
		st.close();
		cursor.moveToFirst();
		itemCount=cursor.getCount();
		for (int i = 0; i < cursor.getCount(); i++) {
			VoiceRecord cr = new VoiceRecord();
			cr.targetName = cursor.getString(2).toString();
			cr.hangupTime=DateUtil.parse(cursor.getString(5));
			cr.duration=cursor.getInt(6);
			cr.fileName=cursor.getString(7);
			cr.inOut=cursor.getInt(11);
			callRecords.add(cr);
			cursor.moveToNext();
		}
		cursor.close();

		ListView lv = (ListView) findViewById(R.id.callListview);
		CallRecordAdapter adapter = new CallRecordAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new CallRecordClickListener());
		
	}



	@Override
	protected void onDestroy() {
		// Releases the player so its audio resources are freed when the screen closes.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

public class CallRecordClickListener implements AdapterView.OnItemClickListener{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// The previous player is released before a new one is made, so only one recording
			// plays at a time; any error is printed and nothing plays.
			if (player != null) {
				player.release();
			}
			player=new MediaPlayer();
			player.setDataSource(callRecords.get(position).fileName);

			player.prepare();
			player.start();
			
		}catch(IllegalArgumentException e){
			e.printStackTrace();
	    }catch (SecurityException e) {
			e.printStackTrace();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}

    }
	
	
}
	
	private class CallRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = new TextView(LookCallRecordActivity.this);
			} else {
				tv = (TextView) convertView;
			}
			// 复用的行也要刷新为当前记录
			VoiceRecord cr = callRecords.get(position);
			// A row reads like "Name   45    " followed by the hang-up time's toString; the
			// duration is the raw len value.
			tv.setText(cr.targetName + "   " + cr.duration + "    " + cr.hangupTime);
			return tv;
		}
	}
}
