/*
 * A ViewPager whose inner PhotoPagerAdapter creates one zoomable MatrixImageView per photo and
 * hands the photo's path to the image loader. The single-tap listener set on the pager is copied
 * into each page view only when that page is created, so set it before pages are instantiated;
 * pages made earlier keep the listener they got. The adapter is an inner class, so it must be
 * created from a pager instance, which supplies both getContext and the listener.
 */
package net.lorbenor.actWeiWeb.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.dalveria.bxmm.R;
import net.lorbenor.actWeiWeb.album.WebViewBridge;

/**
 * 逐张查看照片的翻页控件
 */
public class AlbumViewPager extends ViewPager {
	MatrixImageView.OnSingleTapListener singleTapListener;

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
		singleTapListener = listener;
	}

	/**
	 * 每页一张可缩放的照片
	 */
	public class PhotoPagerAdapter extends PagerAdapter {
		final List<WebViewBridge.PhotoItem> photos;
		final DisplayImageOptions imageOptions;

		public PhotoPagerAdapter(List<WebViewBridge.PhotoItem> photos) {
			this.photos = photos;
			// Images are cached in memory only and honour EXIF orientation. The same small
			// placeholder shows while loading, for an empty path and on failure.
			imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.showImageOnLoading(R.drawable.awi_dangkr_no_picture_small)
				.showImageForEmptyUri(R.drawable.awi_dangkr_no_picture_small)
				.showImageOnFail(R.drawable.awi_dangkr_no_picture_small)
				.considerExifParams(true)
				.build();
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MatrixImageView imageView = new MatrixImageView(getContext());
			imageView.setOnSingleTapListener(singleTapListener);
			ImageLoader.getInstance().displayImage(photos.get(position).getPath(), imageView, imageOptions);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
