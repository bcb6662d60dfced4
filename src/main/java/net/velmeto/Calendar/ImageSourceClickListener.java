/*
 * Shows a dialog that offers two image sources for ShorthandImgAct, and passes the tapped item's
 * index to ImageSourceDialogListener.
 */
package net.velmeto.Calendar;

import android.app.AlertDialog;
import android.view.View;

final class ImageSourceClickListener implements View.OnClickListener {
	ImageSourceClickListener(ShorthandImgAct shorthandImgAct) {
		this.activity = shorthandImgAct;
	}

	final ShorthandImgAct activity;

	@Override
	public final void onClick(View view) {
		// The order matters: index 0 starts the camera and index 1 the gallery, which matches the
		// cases in ImageSourceDialogListener.
		String[] sources = { "从摄像头添加", "从相册添加" };
		new AlertDialog.Builder(this.activity).setTitle("来源图片")
				.setItems(sources, new ImageSourceDialogListener(this))
				.setNegativeButton("取消", null).show();
	}
}
