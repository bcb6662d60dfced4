/*
 * Toggles the main activity's letter keypad grid. Showing the grid clears the search box and hides
 * the soft keyboard; hiding it leaves the search text as it is.
 */
package net.velmeto.CloudAst;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 搜索框开关响应类
 *
 */
final class SearchBoxToggleListener implements View.OnClickListener {

	final CustomerMainAct mainActivity;

	SearchBoxToggleListener(CustomerMainAct activity) {
		mainActivity = activity;
	}

	/**
	 * 点击开关时显示或隐藏字母键盘
	 */
	@Override
	public final void onClick(View aView) {
		if (mainActivity.letterGrid.getVisibility() == View.INVISIBLE) {
			// 显示字母键盘，清空搜索内容并收起输入法
			mainActivity.letterGrid.setVisibility(View.VISIBLE);
			mainActivity.searchEdit.setText("");
			InputMethodManager imm = (InputMethodManager) mainActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is asked to hide only when the input method manager reports it active.
			// The list view's window token identifies the window.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						mainActivity.listView.getApplicationWindowToken(), 0);
			}
		} else {
			mainActivity.letterGrid.setVisibility(View.INVISIBLE);
		}
	}
}
