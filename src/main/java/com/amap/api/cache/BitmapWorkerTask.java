/*
 * Base for bitmap loaders. loadBitmap serves a LoadTask straight from the memory cache under its
 * "x-y-zoom" key, or else starts a BitmapLoadTask that ends up calling the subclass's
 * processBitmap. That task reads the cache, lock, paused and cancelled fields, while CommandTask
 * codes drive the pause, clear, resume and release calls on the cache.
 */
package com.amap.api.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.amap.api.core.TileLayer.LoadTask;

public abstract class BitmapWorkerTask {
	static BitmapLoadTask getBitmapWorkerTask(LoadTask loadTask) {
		if (loadTask != null) {
			return loadTask.bitmapTask;
		}
		return null;
	}

	BitmapCache cache;
	Object lock;

	protected Resources resources;

	boolean cancelled;
	protected boolean paused;

	protected abstract Bitmap processBitmap(Object obj);

	protected final void clearCache() {
		if (cache != null) {
			cache.clear();
		}
	}

	public static void cancelWork(LoadTask loadTask) {
		BitmapLoadTask loadBitmapTask = getBitmapWorkerTask(loadTask);
		if (loadBitmapTask != null) {
			loadBitmapTask.cancel();
			String message = "cancelWork - cancelled work for " + loadTask;
			DebugLog.log();
		}
	}

	public final void loadBitmap(boolean shouldProcess, LoadTask loadTask) {
		if (loadTask != null) {
			Bitmap value = null;
			if (cache != null) {
				int x = loadTask.x;
				int y = loadTask.y;
				int zoom = loadTask.zoom;
				String str = x + "-" + y + "-" + zoom;
				value = cache.getFromMemory(str);
			}
			if (value != null) {
				loadTask.setBitmap(value);
			} else {
				// Storing the new task in bitmapTask detaches any earlier task, whose result is
				// then dropped; the Boolean array carries shouldProcess to the background step.
				loadTask.bitmapTask = new BitmapLoadTask(this,loadTask);
				loadTask.bitmapTask.executeOnExecutor(AsyncTaskBase.EXECUTOR, new Boolean[] { Boolean.valueOf(shouldProcess) });
			}
		}
	}

	protected final void pauseWork() {
		if (cache != null) {
			cache.pause();
		}
	}

	protected final void resumeWork() {
		if (cache != null) {
			cache.resume();
		}
	}

	protected final void release() {
		if (cache != null) {
			cache.close();
			cache = null;
		}
	}
}
