/*
 * Shows the visit records of one customer, read from the CRM_CusVisit table. Each time the screen
 * resumes, loadVisits rebuilds the static visits array and installs a new VisitAdapter that reads
 * that array by position. Each row has a delete button tagged with its record id, and pressing it
 * opens a yes/no dialog that carries the id to ConfirmDeleteListener. The add button shows only
 * when AppConfig.isEditable() is true.
 */
package net.lorbenor.crmAct1;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.dalveria.app.AppConfig;
import net.dalveria.bxmm.R;
import net.dalveria.common.BooleanFormatter;
import net.dalveria.db.DbHelper;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.CallRecord;
import net.dalveria.util.DateUtil;

/**
 * 客户拜访记录
 *
 */
public class LookVisitRecord extends Activity {

	/**
	 * Static, so the array outlives any one instance of this activity; loadVisits writes it and
	 * VisitAdapter reads it by index.
	 */
	public static CallRecord[] visits;
	Cursor cursor;
	TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cus_visit_list_act);
		Button  btn=(Button)findViewById(R.id.addjl);
		if(AppConfig.isEditable()){
			btn.setVisibility(View.VISIBLE);
		}else{
			btn.setVisibility(View.INVISIBLE);
		}
		emptyText=(TextView)findViewById(R.id.tsview);
		
		Button backbtn=(Button)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new BackClickListener(this));
		
		btn.setOnClickListener(new AddClickListener(this));
		
		// When editing is off, this replaces the earlier INVISIBLE with GONE, so the button also
		// gives up its layout space.
		if(!AppConfig.isEditable()){
			btn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate means that returning from the add or delete flows
		// shows fresh rows.
		loadVisits();
	}
	
	public void loadVisits(){
		// getExtras() must be non-null, so the caller has to supply extras; a missing CusID key
		// falls back to 0.
		long cusId=this.getIntent().getExtras().getLong("CusID", 0);
		
		DbHelper dbHelper=new DbHelper(this);
		dbHelper.open();
		String sql="select [ID0],[cus_id],[order_time],[order_type],[wf_stage1]," +
				"[result0],[visit_type],[desc0],[luyin_id],[create_time] " +
				"from CRM_CusVisit where cus_id="+cusId;
		cursor=dbHelper.query(new SqlQuery(sql,true));
		// With no rows, a zero-length array and a fresh adapter still replace any rows shown
		// before, and no item click listener is attached.
		if(cursor.getCount()==0){
			emptyText.setVisibility(View.VISIBLE);
			cursor.close();
			dbHelper.close();
			visits=new CallRecord[0];
			((ListView) findViewById(R.id.listview)).setAdapter(new VisitAdapter());
		}else{
			cursor.moveToFirst();
			// The array is sized from the row count, and i advances in step with moveToNext, so
			// slot i holds row i.
			visits=new CallRecord[cursor.getCount()];
			for (int i=0;i<cursor.getCount();i++) {
				CallRecord record=new CallRecord();
				// Column indexes follow the order of the select list above.
				record.id=cursor.getLong(0);
				record.customerId=cursor.getLong(1);
				record.orderTime=DateUtil.parseDate(cursor.getString(2));
				record.orderType=cursor.getInt(3);
				record.stage=cursor.getInt(4);
				record.result=cursor.getInt(5);
				record.visitType=cursor.getInt(6);
				record.desc=cursor.getString(7);
				record.recordId=cursor.getLong(8);
				record.createTime=DateUtil.parseDate(cursor.getString(9));
				visits[i]=record;
				
				cursor.moveToNext();
			}
			cursor.close();
			dbHelper.close();
			emptyText.setVisibility(View.INVISIBLE);
			ListView listView = (ListView) findViewById(R.id.listview);
			listView .setAdapter(new VisitAdapter());
			listView .setOnItemClickListener(new VisitItemClickListener(this));
		}
		
		
	}

	public class VisitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (visits == null)
				return 0;
			return visits.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record; callers must index visits themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A recycled row view is reused, and only its texts and tag are overwritten.
			if(convertView==null){
				convertView=LayoutInflater.from(LookVisitRecord.this).
						inflate(
					R.layout.serch_lookvisitact_item, null);
			}
			TextView t1=(TextView)convertView.findViewById(R.id.t1);
			TextView t2=(TextView)convertView.findViewById(R.id.t2);
			TextView t3=(TextView)convertView.findViewById(R.id.t3);
			Button button=(Button)convertView.findViewById(R.id.delbtn);
			button.setOnClickListener(new DeleteClickListener());
			// The record id is stored boxed in the tag; DeleteClickListener reads it back with
			// toString().
			button.setTag(visits[position].id);
			t1.setText(DateUtil.formatDate(visits[position].orderTime));
			t2.setText(BooleanFormatter.formatFlag(visits[position].result));
			// The "&预约详情:" marker inside the description is shown as a single space.
			String d=visits[position].desc.replace("&预约详情:", " ");
			t3.setText(d);
			
			return convertView;
		}

	}
	
	public class DeleteClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// The id travels as a string into the confirm listener, which runs only if "是" is
			// chosen.
			final String id=view.getTag().toString();
			
			new AlertDialog.Builder(LookVisitRecord.this)
			.setTitle("删除拜访记录").setMessage("确定吗？")
			.setPositiveButton("是",
							new ConfirmDeleteListener(this,id))
			.setNegativeButton("否", new CancelDeleteListener(this)).show();
		
			
		}
	}


	public final class  VisitViewHolder{
		public TextView titleView;
		public TextView dateView;
		public TextView infoView;
		public Button deleteButton;
	}

}
