/*
 * Back button that closes the album page.
 */
package net.lorbenor.actWeiWeb.ui;

import android.view.View;

// 返回按钮，关闭相册
final class BackClickListener implements View.OnClickListener {
	final ActLocalAlbum activity;

	BackClickListener(ActLocalAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
