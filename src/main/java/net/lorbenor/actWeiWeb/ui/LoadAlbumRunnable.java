package net.lorbenor.actWeiWeb.ui;

import android.view.View;

/**
 * Reads the albums off the UI thread, then runs again on the UI thread to show them.
 */
final class LoadAlbumRunnable implements Runnable {
	final ActLocalAlbum activity;
	boolean loaded = false;

	LoadAlbumRunnable(ActLocalAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!loaded) {
			activity.albumManager.loadAlbums(activity);
			loaded = true;
			activity.runOnUiThread(this);
			return;
		}
		if (activity.destroyed)
			return;
		activity.progressBar.clearAnimation();
		activity.progressBar.setVisibility(View.GONE);
		activity.cameraView.setVisibility(View.VISIBLE);
		activity.showAlbums();
	}
}
