/*
 * Lists SMS templates except types 7 and 8, and stores the tapped one's id in the static
 * selectedId, which SmsChooseTimeAct reads in its onResume. onResume reloads from SY_SYSMSTmplet
 * and rebuilds the adapter each time. As a result, edits made in SmsShowTemplateAct show up on
 * return; that screen is opened with its static whichTemplate set to a template id, or to -1 for a
 * new template. With no templates the adapter reports one placeholder row.
 */
package net.lorbenor.sms;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.common.BooleanFormatter;
import net.dalveria.data.SmsTemplateDao;
import net.dalveria.data.SmsTemplateRecord;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;

public class SmsChooseTemplate  extends Activity implements OnItemLongClickListener{

	SmsTemplateRecord[] templates;
	/**
	 * Shared with SmsChooseTimeAct; a row whose id equals it shows the selected icon.
	 */
	public static long selectedId;
	int count = 0;
	TemplateAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_tempact);
		//返回
		((Button) findViewById(R.id.backbtn)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();				
			}			
		});
		//添加短信模板
		((Button) findViewById(R.id.newtemplate)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				SmsShowTemplateAct.whichTemplate =-1;
				Intent intent = new Intent(SmsChooseTemplate.this , SmsShowTemplateAct.class);
				startActivityForResult(intent , 3);
			}			
		});
	
	}

	@Override
	protected void onResume () {
		super.onResume();
		// Running in onResume rather than onCreate refreshes the list after returning from the
		// template editor.
		loadTemplates();
		setupList();
	}

	void setupList() {
		ListView list = (ListView) findViewById(R.id.listview);
		adapter = new TemplateAdapter();
		list.setAdapter(adapter);
		//创建短信
		list.setOnItemClickListener(
				new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// Guards the placeholder row: with no templates position 0 has no record,
						// so the tap does nothing.
						if (templates == null || position >= templates.length)
							return;
						selectedId = templates[position].id;
						Intent returnIntent = new Intent();
						// The result intent carries no data; the caller reads selectedId instead.
						SmsChooseTemplate.this.setResult(RESULT_OK, returnIntent);
						finish();
					}					
				});
		list.setOnItemLongClickListener(this);
	}

	void loadTemplates(){
		DbHelper2 db = new  DbHelper2(this);
		db.open();
		SqlQuery sq = new SqlQuery(
				"select "+ 
				"[ID0],[name0],[type0],[content0],[edit_type]"+
				" from SY_SYSMSTmplet"+
				" where type0 != 7 and type0 !=8",
				true);
		Cursor cursor = db.query(sq);
		count = cursor.getCount();
		templates = null;
		templates = SmsTemplateDao.fromCursor(cursor, false);
		db.close();
	}
	/***************************
	 * 短信模版
	 ***************************/
	public class TemplateAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Null and empty both leave count at 0 and report 1 row, so the list still shows the
			// "没有模板！" line that getView builds when count is 0.
			if(templates == null){
				count = 0;
			}else{
				count = templates.length;
				if(count == 0)
					return 1;
				else 
					return count;
			}
			// 没有模板时仍显示一行提示
			return 1;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The placeholder is always inflated fresh rather than taken from a recycled row, and
			// it hides the icon and the edit button.
			if(convertView == null || count == 0){
				convertView = LayoutInflater.from(SmsChooseTemplate.this).inflate(R.layout.sms_tempact_item, null);
				convertView.setPadding(10, 12, 10, 12);
				
				if(count == 0){
					TextView textView = (TextView) convertView.findViewById(R.id.textview);
					textView.setText("没有模板！");
					ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
					imageView.setVisibility(View.GONE);
					Button button = (Button) convertView.findViewById(R.id.editbtn);
					button.setVisibility(View.GONE);
					return convertView;
				}
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textview);
			TextView C_title = (TextView) convertView.findViewById(R.id.titleView);
			
			String X = templates[position].name;
			X = BooleanFormatter.format(X);
			
			C_title.setText(X);
			textView.setText(templates[position].content);
			
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.chools));
			if(templates[position].id == selectedId){
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.chools_sel));
			}
			Button button = (Button) convertView.findViewById(R.id.editbtn);
			// The listener reads the id back from the tag, so the button opens the template its
			// row currently shows.
			button.setTag(templates[position].id);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//查看详细短信模板
					SmsShowTemplateAct.whichTemplate =(Long)v.getTag();
					Intent intent = new Intent(SmsChooseTemplate.this , SmsShowTemplateAct.class);
					startActivityForResult(intent , 3);
				}
			});
			return convertView;
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Returning false leaves long presses unhandled.
		return false;
	}


}
