package net.lorbenor.actWeiWeb.ui;

import android.view.View;

// 点击格子里的照片，翻页查看
final class PhotoClickListener implements View.OnClickListener {
	final ActLocalAlbumDetail.AlbumPhotoAdapter adapter;
	private final int position;

	PhotoClickListener(ActLocalAlbumDetail.AlbumPhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The grid's views are inflated from the detail activity, so their context is that activity.
		((ActLocalAlbumDetail) v.getContext()).showPhoto(position);
	}
}
