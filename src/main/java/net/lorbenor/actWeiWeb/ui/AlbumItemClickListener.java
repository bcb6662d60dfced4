/*
 * Opens the photo list of the tapped album.
 */
package net.lorbenor.actWeiWeb.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 打开所点相簿的照片列表
final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final ActLocalAlbum activity;

	AlbumItemClickListener(ActLocalAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ActLocalAlbumDetail.class);
		// position indexes folderNames, so that list must be in the same order as the album grid.
		intent.putExtra("local_folder_name", activity.folderNames.get(position));
		activity.startActivity(intent);
	}
}
