/*
 * Turns taps on an on-screen keypad grid into edits of the main activity's search box. The last
 * grid position acts as delete, and every other position appends its key text, so grid positions
 * must line up with the indices of the keys array.
 */
package net.velmeto.CloudAst;

import android.view.View;
import android.widget.AdapterView;

/**
 * 键盘条目点击响应类
 *
 */
final class KeypadItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 键盘文字
	 */
	private final String[] keys;

	final CustomerMainAct mainActivity;

	KeypadItemClickListener(CustomerMainAct activity, String[] keyTexts) {
		mainActivity = activity;
		keys = keyTexts;
	}

	/**
	 * 处理键盘点击事件
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Example: with 27 keys, position 26 is delete, so a box holding "ab" becomes "a". An
		// empty box is left unchanged.
		if (position == keys.length - 1) {
			// 如果点击的是最后一个键，即删除键
			String text;
			if (mainActivity.searchEdit.getText().toString().length() > 0) {
				text = mainActivity.searchEdit.getText().toString()
						.substring(0, -1
								+ mainActivity.searchEdit.getText().toString()
										.length());
				mainActivity.searchEdit.setText(text);
			}
		} else {
			String text = mainActivity.searchEdit.getText().toString()
					+ keys[position];
			mainActivity.searchEdit.setText(text);
		}
	}
}
