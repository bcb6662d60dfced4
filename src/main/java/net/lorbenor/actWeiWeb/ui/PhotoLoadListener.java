/*
 * Fades an image in over 300 ms the first time its URI loads, using the image loader's fade-in
 * animation. shownUris records URIs that have already faded, so later loads of the same URI show
 * with no animation.
 */
package net.lorbenor.actWeiWeb.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

// 照片第一次显示时淡入
final class PhotoLoadListener extends SimpleImageLoadingListener {
	final ActLocalAlbumDetail activity;
	final List<String> shownUris = new ArrayList<String>();

	PhotoLoadListener(ActLocalAlbumDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap is neither animated nor recorded, so that URI can still fade in on a later
		// successful load.
		if (loadedImage != null && !shownUris.contains(imageUri)) {
			FadeInBitmapDisplayer.animate((ImageView) view, 300);
			shownUris.add(imageUri);
		}
	}
}
