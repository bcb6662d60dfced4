/*
 * Shows TempAct's templates, each with its content, type label, check image and edit button. A
 * null or empty list shows a single "no templates" row instead. getCount writes the template count
 * into activity.selectedIndex. getView and TempItemClickListener read that value to detect the
 * placeholder case, and the list view calls getCount before it asks for rows.
 */
package net.velmeto.bufenSms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalveria.browser.Labels;
import cn.com.dalveria.model.SmsTemplate;

import net.dalveria.bxmm.R;

public final class TempAdapter extends BaseAdapter{
	final TempAct activity;
	
	public TempAdapter(TempAct activity){
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		// A null list counts as zero templates. For example, null gives selectedIndex 0, and a
		// list of 5 gives 5.
		if (activity.templates == null) {
			activity.selectedIndex = 0;
		} else {
			activity.selectedIndex = activity.templates.size();
		}
		
		// Zero templates still report one row, the placeholder; any other count is the list size.
		if(activity.selectedIndex == 0){

			return 1;
		}

		return activity.selectedIndex==0?1:activity.selectedIndex;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.sms_tempact_item,null);
			// Padding is set only when a row is first inflated; recycled rows keep it.
			convertView.setPadding(10, 12, 10, 12);
		}
		// In the placeholder row the image and edit button are hidden, so the template branch
		// below has to make them visible again.
		if(activity.selectedIndex == 0){

			
			TextView stextView = (TextView)convertView.findViewById(R.id.textview);
			stextView.setText("没有模板！");
			ImageView imageView = (ImageView)convertView.findViewById(R.id.imageview);
			imageView.setVisibility(View.GONE);
			Button editbtn = (Button)convertView.findViewById(R.id.editbtn);
			editbtn.setVisibility(View.GONE);
			
			return convertView;
		}
			

		SmsTemplate stemp = (SmsTemplate) activity.templates.get(position);
		
		TextView stextView = (TextView)convertView.findViewById(R.id.textview);
		stextView.setText(stemp.content);
		TextView typeView = (TextView)convertView.findViewById(R.id.titleView);
		typeView.setText(Labels.communicationTypeLabel(stemp.type));
		ImageView imageView = (ImageView)convertView.findViewById(R.id.imageview);
		// This view may be a recycled placeholder row, so its image is made visible again.
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.chools));
		// Only the row whose id equals the static TempAct.selectedTemplateId gets the selected
		// image. Every other row keeps the plain image set just above.
		if(stemp.id == TempAct.selectedTemplateId){
			imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.chools_sel));
		}
		Button editbtn = (Button)convertView.findViewById(R.id.editbtn);
		editbtn.setVisibility(View.VISIBLE);
		// The template id rides on the button's tag, so one listener class can tell which template
		// to edit.
		editbtn.setTag(Long.valueOf(stemp.id));
		editbtn.setOnClickListener(new EditTemplateClickListener(this));
		// Rows at positions 0 to sysTemplateCount-1 are the system templates TempAct lists first:
		// no edit button, and a label suffix.
		if(position < activity.sysTemplateCount){
			editbtn.setVisibility(View.INVISIBLE);//不能修改系统模板
			typeView.setText(typeView.getText().toString()+"(系统模板)");
		}
		
		return convertView;
	}
}
