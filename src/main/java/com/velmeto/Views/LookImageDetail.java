/*
 * Shows one image full screen in a DragImageView, decoded down toward the screen size to limit
 * memory. When "index" is -1 the path comes from the "url" extra; otherwise it comes from
 * LookImageActivity.images at that index, so that static array must still be filled when this
 * screen opens. The bitmap is recycled in onDestroy.
 */
package com.velmeto.Views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.io.File;

import net.dalveria.bxmm.R;

public class LookImageDetail extends Activity 
{
	int screenWidth;
	int screenHeight;
	DragImageView imageView;
	private ViewTreeObserver observer;
	Bitmap bitmap;
	int position;

	/**
	 * Uses the same rounding as the thumbnail version, but with a caller-given pixel budget, and
	 * when both limits hold the side-based bound wins. Example: a 3000x4000 image on a 720x1280
	 * screen gives lowerBound ceil(sqrt(13.02)) = 4 and upperBound min(4, 5) = 4. initialSize is
	 * then 4, a power of two, and the decode is 750x1000.
	 */
	private static int computeInSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound;
		if (minSideLength == -1) {
			upperBound = 128;
		} else {
			upperBound = (int) Math.min(Math.floor(w / minSideLength), Math
					.floor(h / minSideLength));
		}

		int initialSize;
		if (upperBound < lowerBound) {
			// use the larger one when there is no overlapping zone.
			initialSize = lowerBound;
		} else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}

		int k = 0;

		if (initialSize <= 8) {
			k = 1;
			while (k < initialSize) {
				k <<= 1;
			}
		} else {
			k = (initialSize + 7) / 8 * 8;
		}

		return k;
	}

	/**
	 * Without positive limits, opt stays null and the file is decoded at full size. Returns null
	 * for a missing file or on OutOfMemoryError.
	 */
	private static Bitmap decodeScaled(File file, int maxWidth, int maxHeight) {
		Bitmap b = null;
		if (file != null && file.exists()) {
			BitmapFactory.Options opt = null;
			if (maxWidth > 0 && maxHeight > 0) {
				opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), opt);
				opt.inSampleSize = computeInSampleSize(opt, Math.min(maxWidth,
						maxHeight), maxWidth * maxHeight);
				opt.inJustDecodeBounds = false;
				opt.inInputShareable = true;
				opt.inPurgeable=true;
			}
			try {
				b = BitmapFactory.decodeFile(file.getPath(), opt);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * Takes a View, matching the signature of a click handler named in a layout.
	 */
	public void back(View v) {
		LookImageDetail.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookimagedetils_views);
		WindowManager manager = getWindowManager();
		// Display size in pixels, passed to decodeScaled as both the side and the pixel limits.
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
		imageView = (DragImageView) findViewById(R.id.imageView1);
		imageView.setmActivity(this);
		observer=imageView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new DetailLayoutListener(this));
		Bundle bundle = this.getIntent().getExtras();
		int pos = bundle.getInt("index");
		if (pos == -1) {
			System.out.println(getIntent().getExtras().getString("url"));
			String path = getIntent().getExtras().getString("url");
			bitmap = decodeScaled(new File(path), screenWidth, screenHeight);
			imageView.setImageBitmap(bitmap);
		} else {
			String path = LookImageActivity.images[pos].filePath;
			bitmap = decodeScaled(new File(path), screenWidth, screenHeight);
			imageView.setImageBitmap(bitmap);
		}
	}


	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// decodeScaled can return null, so recycling happens only when a bitmap exists and has not
		// been recycled yet.
		if (bitmap != null&&!bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}
}
