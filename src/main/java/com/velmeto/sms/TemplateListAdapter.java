package com.velmeto.sms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalveria.browser.Labels;
import net.dalveria.bxmm.R;

/**
 * Shows the activity's templates with a type label, content, check mark and edit button. Null or
 * empty templates show one "没有模板！" row. getCount writes templateCount, and getView and the item
 * click listener read it. The check mark follows the static ChooseTemplate.selectedTemplateId.
 */
public final class TemplateListAdapter extends BaseAdapter {
	final ChooseTemplate activity;

	public TemplateListAdapter(ChooseTemplate template) {
		this.activity = template;
	}

	/**
	 * Sets templateCount to 0 and returns 1 for null or empty data, so that the placeholder row
	 * appears. Otherwise it returns the real length.
	 */
	@Override
	public final int getCount() {
		if (this.activity.templates == null) {
			this.activity.templateCount = 0;
			return 1;
		}
		this.activity.templateCount = this.activity.templates.length;
		if (this.activity.templateCount == 0)
			return 1;
		return this.activity.templateCount;
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// The placeholder always gets a fresh view and returns early, before templates is indexed,
		// because templates may be null.
		if (convertView == null || this.activity.templateCount == 0) {
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.sms_tempact_item, null);
			convertView.setPadding(10, 12, 10, 12);
			if (this.activity.templateCount == 0) {
				((TextView) convertView.findViewById(R.id.textview)).setText("没有模板！");
				((ImageView) convertView.findViewById(R.id.imageview))
						.setVisibility(View.GONE);
				((Button) convertView.findViewById(R.id.editbtn)).setVisibility(View.GONE);
				return convertView;
			}
		}
		TextView contentText = (TextView) convertView
				.findViewById(R.id.textview);
		((TextView) convertView.findViewById(R.id.titleView))
				.setText(Labels.communicationTypeLabel(this.activity.templates[position].type));
		contentText.setText(this.activity.templates[position].content);
		ImageView checkImage = (ImageView) convertView
				.findViewById(R.id.imageview);
		checkImage.setVisibility(View.VISIBLE);
		// Resets to the unselected icon first so that a recycled view does not carry over another
		// row's check.
		checkImage.setImageDrawable(this.activity.getResources()
				.getDrawable(R.drawable.chools));
		if (this.activity.templates[position].id == ChooseTemplate.selectedTemplateId) {
			checkImage.setImageDrawable(this.activity.getResources()
					.getDrawable(R.drawable.chools_sel));
		}
		Button editButton = (Button) convertView.findViewById(R.id.editbtn);
		// The edit button's tag carries the template id for EditTemplateClickListener, which is
		// created again on each bind.
		editButton.setTag(Long
				.valueOf(this.activity.templates[position].id));
		editButton.setOnClickListener(new EditTemplateClickListener(
				this));
		return convertView;
	}
}
