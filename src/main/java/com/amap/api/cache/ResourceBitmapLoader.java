/*
 * Decodes bitmaps from Android resources in two passes. A bounds-only decode reads the image size,
 * calculateInSampleSize picks a downsampling factor for reqWidth and reqHeight, and a second
 * decode applies it. processBitmap reads the resource id from the decimal string form of its
 * argument, and decodeSampledFileDescriptor runs the same two passes on a file descriptor.
 */
package com.amap.api.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

public class ResourceBitmapLoader extends BitmapWorkerTask {
	@Override
	protected Bitmap processBitmap(Object obj) {
		// A non-numeric argument throws NumberFormatException.
		int resId = Integer.parseInt(String.valueOf(obj));
		String message = "processBitmap - " + resId;
		DebugLog.log();
		return loadBitmapFromResource(resId,reqWidth, reqHeight, cache);
	}

	public static Bitmap decodeSampledFileDescriptor(FileDescriptor fileDescriptor) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		// No dimension can exceed Integer.MAX_VALUE, so the sample size stays 1 and the image
		// decodes at full size.
		options.inSampleSize = calculateInSampleSize(options, Integer.MAX_VALUE, Integer.MAX_VALUE);
		options.inJustDecodeBounds = false;

 		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int req_width, int req_height)
	{
		int sampleSize = 1;
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		if ((outHeight > req_height) || (outWidth > req_width))
		{
			int heightRatio = Math.round((float) outHeight / req_height);
			int widthRatio = Math.round((float) outWidth / req_width);

			// The smaller ratio is taken first. Example: a 1000x800 image with a 200x200 request
			// gives ratios 5 and 4, so 4 is taken; 800000/16 = 50000 is within 2*40000 = 80000, so
			// the result stays 4.
			if (heightRatio < widthRatio) {
				sampleSize = heightRatio;
			} else {
				sampleSize = widthRatio;
			}
			float f1 = outWidth * outHeight;
			float f2 = 2 * (req_width * req_height);
			// Raise the sample size until the decoded pixel count is at most twice the requested area.
			while (f1 / (sampleSize * sampleSize) > f2) {
				sampleSize++;
			}
		}
		return sampleSize;
	}
	
	private Bitmap loadBitmapFromResource(int resId, int reqWidth, int reqHeight, BitmapCache cache) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(resources, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeResource(resources, resId, options);
	}

	protected int reqWidth, reqHeight;
}
