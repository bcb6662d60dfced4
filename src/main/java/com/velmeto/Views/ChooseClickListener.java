/*
 * Every tap reads the same stored value and writes its opposite, so the icon always matches the
 * value just saved.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.com.dalveria.util.AppUtils;
import net.dalveria.bxmm.R;

/**
 * Toggles the stored "pop"/"visit" flag between "1" and "0" and shows the matching icon.
 */
final class ChooseClickListener implements View.OnClickListener {
	final Activity activity;
	final ImageView imageView;

	ChooseClickListener(Activity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public final void onClick(View v) {
		// Only "1" counts as on: any other stored value is treated as off, so the tap saves "1"
		// and shows the selected icon.
		if (AppUtils.getStoredValue("pop", "visit", activity).equals("1")) {
			AppUtils.saveStoredValue("pop", "visit", "0", activity);
			imageView.setImageResource(R.drawable.chools);
		} else {
			AppUtils.saveStoredValue("pop", "visit", "1", activity);
			imageView.setImageResource(R.drawable.chools_sel);
		}
	}
}
