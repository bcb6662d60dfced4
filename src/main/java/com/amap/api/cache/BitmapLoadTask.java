/*
 * Loads one tile bitmap in the background for a LoadTask, using the owning BitmapWorkerTask's
 * lock, paused flag, cancelled flag and cache. The background step first blocks while the owner is
 * paused. It then tries the disk cache, falls back to processBitmap only when the shouldProcess
 * flag is set, and puts any result in the cache under the "x-y-zoom" key. onPostExecute gives the
 * bitmap to the LoadTask only while this task is still that LoadTask's bitmapTask and neither it
 * nor the owner is cancelled.
 */
package com.amap.api.cache;

import android.graphics.Bitmap;

import com.amap.api.core.TileLayer.LoadTask;

import java.lang.ref.WeakReference;

public class BitmapLoadTask extends AsyncTaskBase {
	public BitmapLoadTask(BitmapWorkerTask owner,LoadTask bitmapImage) {
		super();
		this.owner = owner;
		// Held weakly so a pending load does not keep the LoadTask alive; once the LoadTask is
		// collected, the load returns null.
		imageRef = new WeakReference(bitmapImage);
	}

	private Bitmap loadBitmapInBackground(Boolean[] block) {
		DebugLog.log();
		boolean should_process = block[0].booleanValue();
		LoadTask loadTask = (LoadTask) imageRef.get();
		if (loadTask == null) {
			return null;
		}
		String str = loadTask.x + "-" + loadTask.y + "-" + loadTask.zoom;
		Bitmap bitmap = null;
		synchronized (this.owner.lock) {
			// The condition is checked again after every wake-up, and the notifyAll in onCancelled
			// lets a cancelled task leave the loop.
			while (owner.paused && !cancelFlag.get()) {
				try {
					owner.lock.wait();
				} catch (InterruptedException e) {
				} 
			}
		}
		if (this.owner.cache != null && !cancelFlag.get()
				&& getAttachedImage() != null && !this.owner.cancelled) {
			bitmap = this.owner.cache.getFromDisk(str);
		}
		if (should_process && bitmap == null && !cancelFlag.get()
				&& getAttachedImage() != null && !this.owner.cancelled) {
			bitmap = this.owner.processBitmap(loadTask);
		}
		if (bitmap != null && this.owner.cache !=null){
			this.owner.cache.put(str,bitmap);
		}
		DebugLog.log();
		return bitmap;
	}

	private LoadTask getAttachedImage() {
		LoadTask bitmapImage = (LoadTask) imageRef.get();
		BitmapLoadTask loadBitmapTask = BitmapWorkerTask.getBitmapWorkerTask(bitmapImage);
		// A later loadBitmap call for the same LoadTask replaces bitmapTask, so an older task gets
		// null here and its disk read, processing and delivery are skipped.
		if (this == loadBitmapTask) {
			return bitmapImage;
		}

		return null;
	}

	final BitmapWorkerTask owner;
	private final WeakReference imageRef;

	@Override
	protected final Object doInBackground(Object[] paramsObjects) {
		return loadBitmapInBackground((Boolean[]) paramsObjects);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		
		if ((cancelFlag.get()) || (owner.cancelled)) {
			bitmap = null;
		}
		LoadTask bitmapImage = getAttachedImage();
		if ((bitmap != null) && (!bitmap.isRecycled()) && (bitmapImage != null)) {
			String message = "onPostExecute - setting bitmap: " + bitmapImage.toString();
			DebugLog.log();
			bitmapImage.setBitmap(bitmap);
		}
	}

	@Override
	protected final void onCancelled(Object obj) {
		super.onCancelled((Bitmap) obj);
		synchronized (owner.lock) {
			owner.lock.notifyAll();
		}
	}
}
