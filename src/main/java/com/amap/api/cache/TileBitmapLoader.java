/*
 * Replaces resource decoding with tile decoding: processBitmap, reached from BitmapLoadTask after
 * a disk cache miss, takes a LoadTask and decodes the whole byte array of the Tile returned by
 * tileProvider.a().
 */
package com.amap.api.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.core.TileLayer.LoadTask;
import com.amap.api.maps2d.model.Tile;
import com.amap.api.maps2d.model.TileProvider;

public class TileBitmapLoader extends ResourceBitmapLoader {
	@Override
	protected final Bitmap processBitmap(Object obj) {
		LoadTask task = (LoadTask) obj;
		String message = "processBitmap - " + task;
		DebugLog.log();
		return loadTileFromResource(task);
	}

	private Bitmap loadTileFromResource(LoadTask task) {
		int x = task.x;
		int y = task.y;
		int zoom = task.zoom;
		Tile loadResourceTile = tileProvider.a();
		// A null tile or TileProvider.NO_TILE yields null, so nothing is cached or delivered for
		// that tile.
		if (loadResourceTile == null || loadResourceTile == TileProvider.NO_TILE) {
			return null;
		}
		byte[] data = loadResourceTile.data;
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private TileProvider tileProvider;
}
