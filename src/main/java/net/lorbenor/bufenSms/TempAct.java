/*
 * Shows the SMS template list and marks the chosen template. Each time the screen resumes,
 * loadTemplates refills the shared templates list from two tables, system rows first, and counts
 * them in systemCount. setupListView then attaches a fresh TempAdapter. The adapter turns
 * positions into rows, uses systemCount to flag system templates, and compares ids with the static
 * selectedId to pick the icon.
 */
package net.lorbenor.bufenSms;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dalveria.a.BooleanFormatter;
import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.c.SqlQuery;
import net.dalveria.g.SmsTemplateDao;
import net.dalveria.g.SmsTemplateRecord;
import net.dalveria.svrBxmm.SvrMain;

public class TempAct extends Activity {

	TempAdapter adapter;
	int itemCount = 0;
	/**
	 * Number of leading entries in templates that came from the system table; the adapter treats
	 * positions below this value as system templates.
	 */
	int systemCount = 0;
	ArrayList<SmsTemplateRecord> templates = new ArrayList<SmsTemplateRecord>();
	/**
	 * Static so other screens can read it; TimeAct looks up its template content by this id.
	 */
	public static long selectedId = 0; // 被选取的，启用的模板的id

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.sms_tempact);

		Button back = (Button) findViewById(R.id.backbtn);
		back.setOnClickListener(new TempBackClickListener(this));

		Button newTemplate = (Button) findViewById(R.id.newtemplate);
		newTemplate.setOnClickListener(new NewTemplateClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Templates are reloaded before the adapter is rebuilt, so the list shows changes made on
		// other screens since the last visit.
		loadTemplates();
		setupListView();
	}

	void setupListView() {
		ListView view = (ListView) findViewById(R.id.listview);
		adapter = new TempAdapter();
		view.setAdapter(adapter);
		view.setOnItemClickListener(new TemplateItemClickListener(this));
	}

	void loadTemplates() { // 获取系统模板和用户自定义的模板
		DbHelper2 helper = new DbHelper2(this);
		helper.open();

		String sql = "select "
				+ "[ID0],[name0],[type0],[content0],[edit_type]"
				+ " from SY_SYSMSTmplet where type0 =?";
		SqlQuery q = new SqlQuery(sql, true);

		String sql2 = "select "
				+ "[ID0],[name0],[type0],[content0],[edit_type]"
				+ " from SY_SYSMSTmplet_S where type0 =?";
		SqlQuery q2 = new SqlQuery(sql2, true);

		// q2, read first as the system templates, always filters on type 7. q filters on type 7
		// when instanceCount is 1 and on type 8 otherwise.
		if (SvrMain.instanceCount == 1) {
			q2.addIntParam(7);
			q.addIntParam(7);
		} else {
			q.addIntParam(8);
			q2.addIntParam(7);
		}

		templates.removeAll(templates);

		systemCount = 0;
		// System rows must go in first because the adapter flags positions 0 to systemCount-1 as
		// system templates.
		SmsTemplateRecord[] recs = SmsTemplateDao.readTemplates(
				helper.query(q2), false);
		if (recs != null) { // 首先把系统模板加入list
			for (int i = 0; i < recs.length; i++) {
				templates.add(recs[i]);
				systemCount++;
			}
		}
		
		recs = SmsTemplateDao.readTemplates(helper.query(q),
				false);
		if (recs != null) {
			for (int i = 0; i < recs.length; i++)
				templates.add(recs[i]);
		}
		helper.close();
	}

	public class TempAdapter extends BaseAdapter { // 适配器

		@Override
		public int getCount() {
			// An empty list still reports one row so that a "no templates" placeholder can show.
			// itemCount keeps the real size, and getView reads it to tell the placeholder apart
			// from real rows.
			if (templates == null) {
				itemCount = 0;
				return 1;
			} else {
				itemCount = templates.size();
				if (itemCount == 0)
					return 1;
			}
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
			View view = convertView;
			if (view == null) {
				LayoutInflater face = LayoutInflater.from(TempAct.this);
				view = face.inflate(R.layout.sms_tempact_item, null);
				view.setPadding(10, 12, 10, 12);
			}
			// Placeholder row: the icon and edit button are hidden.
			if (itemCount == 0) {
				TextView text = (TextView) view.findViewById(R.id.textview);
				text.setText("没有模板！");
				ImageView img = (ImageView) view.findViewById(R.id.imageview);
				img.setVisibility(View.GONE); // 没有模板时图标不可见
				Button btn = (Button) view.findViewById(R.id.editbtn);
				btn.setVisibility(View.GONE); // 编辑按钮也不可见
				return view;
			}

			SmsTemplateRecord rec = templates.get(position);
			TextView text = (TextView) view.findViewById(R.id.textview);
			text.setText(rec.content);

			TextView title = (TextView) view.findViewById(R.id.titleView);
			title.setText(BooleanFormatter.format(rec.name));

			ImageView img = (ImageView) view.findViewById(R.id.imageview);
			// Rows are recycled, so visibility and icon are reset on every call; otherwise a
			// reused placeholder or selected row would keep its old state.
			img.setVisibility(View.VISIBLE); // 有内容的图标默认为可见
			img.setImageDrawable(getResources().getDrawable(R.drawable.chools));
			if (rec.id == selectedId) // 当列表的中的ID跟需要被选中的ID相同时，就更换图标
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.chools_sel));

			Button btn = (Button) view.findViewById(R.id.editbtn);
			btn.setVisibility(View.VISIBLE); // 编辑按钮也可见
			// The template id rides on the button tag so TemplateEditClickListener can tell which
			// template to edit.
			btn.setTag(rec.id);
			btn.setOnClickListener(new TemplateEditClickListener(this));
			
			// System rows keep their space but hide the edit button, and the title gets a suffix,
			// e.g. name "X" shows as "X(系统模板)".
			if (position < systemCount){
				btn.setVisibility(View.INVISIBLE); 
				
				title.setText(title.getText().toString()+"(系统模板)");
			}
			return view;
		}
	}

}
