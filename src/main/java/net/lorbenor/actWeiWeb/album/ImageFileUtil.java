/*
 * Checks whether a picture file can be read, without loading its pixels.
 */
package net.lorbenor.actWeiWeb.album;

import android.graphics.BitmapFactory;

public final class ImageFileUtil {

	/**
	 * 读不出图片尺寸的文件视为损坏
	 */
	public static boolean isBrokenImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size is read, so no bitmap memory is used.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A missing or undecodable file leaves the sizes at -1, so it counts as broken.
		return options.outWidth <= 0 || options.outHeight <= 0;
	}
}
