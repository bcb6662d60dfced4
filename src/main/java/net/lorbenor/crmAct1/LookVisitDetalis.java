/*
 * Read-only detail screen for one visit record. onCreate stores the record selected by the
 * intent's "index" from LookVisitRecord.visits in the static currentVisit. Each onResume reloads
 * that record's fields from the database through CallRecordLoader, then sets a fresh seven-row
 * adapter on the list. The detail text packs two parts split at the first '&': row 3 shows the
 * part before it and row 6 the part after.
 */
package net.lorbenor.crmAct1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.common.BooleanFormatter;
import net.dalveria.data.CallRecord;
import net.dalveria.data.CallRecordLoader;
import net.dalveria.db.DbHelper2;
import net.dalveria.util.DateUtil;

@SuppressLint("CutPasteId")
public class LookVisitDetalis extends Activity {
	
	/**
	 * Static and shared: set in onCreate and read by the adapter rows.
	 */
	public static CallRecord currentVisit = null;

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch_lookvisit_detail);

		((Button) findViewById(R.id.clearbtn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		((Button) findViewById(R.id.xgbutton1))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
		((Button) findViewById(R.id.subbtn1))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		LookVisitDetalis.currentVisit = null;
		// index must be a valid position in LookVisitRecord.visits, or this throws.
		LookVisitDetalis.currentVisit = LookVisitRecord.visits[this
				.getIntent().getExtras().getInt("index")];
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// With no selected record, the screen just closes.
		if(currentVisit == null){
			this.finish();
		}else{
			DbHelper2 dh = new DbHelper2(LookVisitDetalis.this);
			dh.open();
			// The loaded values are copied into currentVisit, which is the same object as the
			// array entry, so that entry is refreshed as well.
			CallRecord rd = CallRecordLoader.load(
					dh, currentVisit.id);
			currentVisit.visitWay = rd.visitWay;
			currentVisit.visitResult = rd.visitResult;
			currentVisit.visitTime = rd.visitTime;
			currentVisit.detail = rd.detail;
			currentVisit.appointType = rd.appointType;
			currentVisit.appointType = rd.appointType;
			currentVisit.appointTime = rd.appointTime;
			currentVisit.detail = rd.detail;

			dh.close();
			((ListView) findViewById(R.id.mylistviews))
					.setAdapter(new VisitDetailAdapter());

		}
		
	}

	public class VisitDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Fixed rows: way, result, visit time, visit detail, appointment type, appointment
			// time, appointment detail.
			return 7;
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

			LayoutInflater mInflater = LayoutInflater
					.from(LookVisitDetalis.this);
			// A recycled row is reused; every case sets both texts, so no stale text remains.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.serch_lookvisit_detail_item, null);
			}

			switch(position){
			case 0:{
				TextView tv1 = (TextView)convertView.findViewById(R.id.mytext1);
				TextView tv2 = (TextView)convertView.findViewById(R.id.mytext2);
				tv1.setText("拜访方式:");
				tv2.setText(BooleanFormatter.visitWayText(currentVisit.visitWay));
			};break;
			case 1:{
				TextView tv1 = (TextView)convertView.findViewById(R.id.mytext1);
				TextView tv2 = (TextView)convertView.findViewById(R.id.mytext2);
				tv1.setText("拜访结果:");
				tv2.setText(BooleanFormatter.visitResultText(currentVisit.visitResult));
			};break;
			case 2:{
				TextView tv1 = (TextView)convertView.findViewById(R.id.mytext1);
				TextView tv2 = (TextView)convertView.findViewById(R.id.mytext2);
				tv1.setText("拜访时间:");
				tv2.setText(DateUtil.format(
							currentVisit.visitTime));
			};break;
			case 3:{
				// 详情中 '&' 之前的部分为拜访详情
				String bfxq = "";
				// detail must be non-null. "met client&预约详情:call back" gives "met client"; without
				// an '&', the whole text is shown.
				char[] arr = currentVisit.detail.toCharArray();
				for (int a = 0; a < arr.length; a++) {
					if (!(arr[a] == '&')) {
						bfxq += arr[a];
					} else {
						break;
					}
				}
				
				TextView tv1 = (TextView)convertView.findViewById(R.id.mytext1);
				TextView tv2 = (TextView)convertView.findViewById(R.id.mytext2);
				tv1.setText("拜访详情:");
				tv2.setText(bfxq);
			};break;
			case 4:{
				TextView tv1 = (TextView)convertView.findViewById(R.id.mytext1);
				TextView tv2 = (TextView)convertView.findViewById(R.id.mytext2);
				tv1.setText("预约类型:");
				tv2.setText(BooleanFormatter.appointTypeText(currentVisit.appointType));
			};break;
			case 5:{
				TextView tv1 = (TextView)convertView.findViewById(R.id.mytext1);
				TextView tv2 = (TextView)convertView.findViewById(R.id.mytext2);
				tv1.setText("预约时间:");
				tv2.setText(DateUtil.format(
								currentVisit.appointTime));
			};break;
			case 6:{
				// 详情中从 '&' 开始的部分为预约详情
				String yyxq = "";
				// Collects from the first '&' to the end, then strips the label: the same example
				// gives "call back". Without an '&', this row is empty.
				boolean st = false;
				char[] arrs = currentVisit.detail.toCharArray();
				for (int a = 0; a < arrs.length; a++) {
					if (!st) {
						if (arrs[a] == '&') {
							st = true;
						}
					}
					if (st) {
						yyxq += arrs[a];
					}
				}
				yyxq = yyxq.replace("&预约详情:", "");
				TextView tv1 = (TextView)convertView.findViewById(R.id.mytext1);
				TextView tv2 = (TextView)convertView.findViewById(R.id.mytext2);
				tv1.setText("预约详情:");
				tv2.setText(yyxq);
			};break;
			}

			return convertView;
		}

	}

}
