/*
 * Orders folder names by their entry counts in the adapter's folderMap, largest first. It does
 * this by subtracting the left count from the right count.
 */
package net.lorbenor.actWeiWeb.ui;

import java.util.Comparator;

// 照片多的相簿排在前面
final class FolderNameComparator implements Comparator<String> {
	final ActLocalAlbum.AlbumFolderAdapter adapter;
	final ActLocalAlbum activity;

	FolderNameComparator(ActLocalAlbum.AlbumFolderAdapter adapter, ActLocalAlbum activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public int compare(String lhs, String rhs) {
		return adapter.folderMap.get(rhs).size() - adapter.folderMap.get(lhs).size();
	}
}
