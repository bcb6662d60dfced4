/*
 * Adapts the dialog's list of CusInfoOption objects to a list view. It inflates one row per
 * option, showing the option's text and a check icon only for the selected option.
 */
package net.velmeto.CloudAst;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dalveria.bxmm.R;

final class CusInfoOptionAdapter extends BaseAdapter
{
	/**
	 * options is a raw List, and every element is cast to CusInfoOption, so it must hold nothing
	 * else.
	 */
	public CusInfoOptionAdapter(EditCusInfoDialog1 dialog, List options)
	{
		this.dialog = dialog;
		this.options = options;
		this.inflater = LayoutInflater.from(dialog);
	}

	@Override
	public final int getCount()
	{
		return this.options.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.options.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// The id reported to item click listeners is the option's own optionId, not its position.
		return ((CusInfoOption) this.options.get(position)).optionId;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call in place of convertView. titleView and iconView
		// are overwritten each time, so they refer only to the last row built.
		convertView = this.inflater.inflate(R.layout.cusinfo_options_item, null);
		this.titleView = ((TextView) convertView.findViewById(R.id.tvOption));
		this.iconView = ((ImageView) convertView.findViewById(R.id.ivSel));
		this.titleView.setText(((CusInfoOption) this.options.get(position)).text);

		// With more than five options, every row's text is set to 26. With five or fewer, the
		// layout's size stays.
		if (this.options.size() > 5)
			this.titleView.setTextSize(26.0F);

		// GONE rather than INVISIBLE lets an unselected row's icon take no space.
		if (((CusInfoOption) this.options.get(position)).selected)
			this.iconView.setVisibility(View.VISIBLE);
		else
			this.iconView.setVisibility(View.GONE);

		return convertView;
	}

	LayoutInflater inflater;

	ImageView iconView;

	List options;

	TextView titleView;

	final EditCusInfoDialog1 dialog;
}
