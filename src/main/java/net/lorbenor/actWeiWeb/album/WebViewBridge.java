/*
 * One process-wide instance holds the album state shared by the album pages and the web page.
 * loadAlbums fills the folder map, isValid reports whether it is filled, and the pages share the
 * selection list, camera path and finish flag through the getters and setters.
 */
package net.lorbenor.actWeiWeb.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册与网页之间共用的状态：按相簿分组的本机照片、已选照片和拍照文件路径。
 */
public final class WebViewBridge {
	private static WebViewBridge instance;

	/**
	 * synchronized so two threads that ask at once still get the same instance.
	 */
	public static synchronized WebViewBridge getInstance() {
		if (instance == null)
			instance = new WebViewBridge();
		return instance;
	}

	private Map<String, List<PhotoItem>> albumMap;
	private final List<PhotoItem> selectedList = new ArrayList<PhotoItem>();
	/**
	 * 网页上已经有的照片数，与本次所选合计不超过9张
	 */
	private int selectedCount = 0;
	private boolean needRefresh = false;
	private String cameraPath;

	/**
	 * 从媒体库读出全部照片，按所在文件夹分组，新的在前。
	 */
	public void loadAlbums(Context context) {
		// LinkedHashMap keeps folders in the order they first appear. With newest-first rows, the
		// folder with the newest photo comes first.
		Map<String, List<PhotoItem>> map = new LinkedHashMap<String, List<PhotoItem>>();
		String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.ORIENTATION };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String folder = cursor.getString(1);
				// A row with no file path cannot be shown and is skipped.
				if (path == null)
					continue;
				// Photos with no folder name are grouped under the key "".
				if (folder == null)
					folder = "";
				PhotoItem item = new PhotoItem();
				item.setPath("file://" + path);
				item.setThumbPath("file://" + path);
				item.setRotation(cursor.getInt(2));
				List<PhotoItem> list = map.get(folder);
				if (list == null) {
					list = new ArrayList<PhotoItem>();
					map.put(folder, list);
				}
				list.add(item);
			}
			cursor.close();
		}
		// Set only once the loop ends, so isValid stays false during a first load. A reload
		// replaces the whole map.
		albumMap = map;
	}

	public Map<String, List<PhotoItem>> getAlbumMap() {
		return albumMap;
	}

	/**
	 * 相簿已读出时才能显示某一相簿
	 */
	public boolean isValid() {
		return albumMap != null;
	}

	public List<PhotoItem> getSelectedList() {
		// Returns the live list; callers add and remove selections in it directly.
		return selectedList;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	/**
	 * 选择完成（需要刷新网页）后相册页面也关闭
	 */
	public boolean shouldFinish() {
		// Set by setNeedRefresh after a selection is done.
		return needRefresh;
	}

	public String getCameraPath() {
		return cameraPath;
	}

	public void setCameraPath(String cameraPath) {
		this.cameraPath = cameraPath;
	}

	/**
	 * 一张照片：地址（file://）、缩略图地址和旋转角度
	 */
	public static class PhotoItem {
		private String path;
		private String thumbPath;
		private int rotation;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setThumbPath(String thumbPath) {
			this.thumbPath = thumbPath;
		}

		public int getRotation() {
			return rotation;
		}

		public void setRotation(int rotation) {
			this.rotation = rotation;
		}
	}
}
