package net.lorbenor.actWeiWeb.ui;

import java.util.ArrayList;
import java.util.List;

import net.lorbenor.actWeiWeb.album.WebViewBridge;

/**
 * Takes the folder's photos off the UI thread, then runs again on the UI thread to fill the grid.
 */
final class LoadPhotosRunnable implements Runnable {
	final ActLocalAlbumDetail activity;
	List<WebViewBridge.PhotoItem> loaded = null;

	LoadPhotosRunnable(ActLocalAlbumDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (loaded == null) {
			loaded = activity.albumManager.getAlbumMap().get(activity.folderName);
			if (loaded == null)
				loaded = new ArrayList<WebViewBridge.PhotoItem>();
			activity.runOnUiThread(this);
			return;
		}
		activity.photos = loaded;
		activity.titleView.setText(activity.folderName);
		activity.gridView.setAdapter(activity.new AlbumPhotoAdapter(activity, loaded));
	}
}
