/*
 * Supplies 27 key labels to a grid, inflating each cell from quick_key and writing the label into
 * mytext1. Each item's id is simply its position.
 */
package net.velmeto.CloudAst;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.dalveria.bxmm.R;

/**
 * 字母键盘的适配器. The keys are in the same order as the labels KeypadItemClickListener gets,
 * 26 letters plus the delete key at the end.
 */
final class LetterAdapter extends BaseAdapter {

	private final String[] letters = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "<—" };

	final CustomerMainAct activity;

	LetterAdapter(CustomerMainAct activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return letters.length;
	}

	@Override
	public final Object getItem(int position) {
		return letters[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view passed back by the grid is reused with no new inflation; only its text is
			// reset on each call.
			convertView = LayoutInflater.from(activity).inflate(R.layout.quick_key, null);
		}
		((TextView) convertView.findViewById(R.id.mytext1)).setText(letters[position]);
		return convertView;
	}
}
