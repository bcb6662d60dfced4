/*
 * Static helpers for the 2D map: great-circle distance between LatLng points, clamping of zoom and
 * tilt, bitmap scaling, copying and asset loading, conversion to integer points, string formatting
 * and platform-version checks.
 */
package com.amap.api.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import com.amap.api.core.IntPoint;
import com.amap.api.core.MapConfig;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;

import java.io.InputStream;
import java.util.Arrays;

public class MapUtil {
	public static final int[] zoomLevels = new int[] { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

	/**
	 * Both tables have 17 entries, and each metersPerPixel value is about half the one before it.
	 */
	public static double[] metersPerPixel = { 7453.642D, 3742.9905D, 1873.333D, 936.89026D, 468.472D, 234.239D, 117.12D, 58.56D, 29.28D, 14.64D, 7.32D, 3.66D, 1.829D, 0.915D, 0.4575D, 0.228D, 0.1144D };

	public static double calculateDistance(LatLng start, LatLng end) {
		double lon1 = start.longitude;
		double lat1 = start.latitude;
		double lon2 = end.longitude;
		double lat2 = end.latitude;
		// The factor is pi/180, which converts degrees to radians.
		double radLon1 = lon1 * 0.01745329251994329D;
		double radLat1 = lat1 * 0.01745329251994329D;
		double radLon2 = lon2 * 0.01745329251994329D;
		double radLat2 = lat2 * 0.01745329251994329D;

		double sinLon1 = Math.sin(radLon1);
		double sinLat1 = Math.sin(radLat1);
		double cosLon1 = Math.cos(radLon1);
		double cosLat1 = Math.cos(radLat1);
		double sinLon2 = Math.sin(radLon2);
		double sinLat2 = Math.sin(radLat2);
		double cosLon2 = Math.cos(radLon2);
		double cosLat2 = Math.cos(radLat2);

		// a = (x1,y1,z1)
		double[] a = new double[3];
		a[0] = (cosLat1 * cosLon1);
		a[1] = (cosLat1 * sinLon1);
		a[2] = sinLat1;
		// b = (x2,y2,z2)
		double[] b = new double[3];
		b[0] = (cosLat2 * cosLon2);
		b[1] = (cosLat2 * sinLon2);
		b[2] = sinLat2;

		// Chord length between the two unit vectors, converted to an arc length using the earth's diameter.
		double chord = Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]));
		// asin(chord/2) is half the central angle, so multiplying by the diameter gives the arc
		// length in meters; two equator points 1 degree apart give a chord of about 0.017453 and a
		// distance of about 111195 m.
		return Math.asin(chord / 2.0D) * 1.27420015798544E07D;
	}

	public static float clampOverlook(float overlook) {
		if (overlook < 0.0F) {
			return 0.0F;
		}
		if (overlook > 45.0F) {
			return 45.0F;
		}
		return overlook;
	}

	public static int nextPowerOfTwo(int value) {
		// This is the floor of log2(value): for 5 it is 2, and 1<<2 = 4 is too small, so 1 << num
		// + 1 (shift binds looser than +) returns 8, while 1 returns 1.
		int num = (int) (Math.log(value) / Math.log(2.0D));
		if (1 << num >= value) {
			return 1 << num;
		}
		int result=1 << num + 1;
		return result;
	}

	public static int hashObjects(Object[] values) {
		// Hashing is element by element, so arrays with equal contents get equal hashes.
		return Arrays.hashCode(values);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		if (bitmap == null)
			return null;
		// Dimensions are truncated: a 257-pixel width at scale 0.5 becomes 128.
		int width = (int) (bitmap.getWidth() * scale);
		int height = (int) (bitmap.getHeight() * scale);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap copyBitmap(Bitmap mUnderlyingBitmap, int exactDrawableWidth, int exactDrawableHeight) {
		Bitmap.Config config;
		if (mUnderlyingBitmap.hasAlpha()) {
			config = Bitmap.Config.ARGB_8888;
		} else {
			config = Bitmap.Config.RGB_565;
		}
		// The source is drawn at the origin without scaling, so a larger target leaves the rest
		// blank and a smaller one crops the right and bottom; sources without alpha get 16-bit
		// RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(exactDrawableWidth, exactDrawableHeight, config);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(mUnderlyingBitmap, 0, 0, paint);
		return bitmap;
	}

	public static Bitmap loadAssetBitmap(String path) {
		Bitmap bitmap=null;
		try {
			InputStream is = BitmapDescriptorFactory.class.getResourceAsStream("/assets/" + path);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			bitmap = null;
 		}
		return bitmap;
	}

	public static IntPoint latLngToPoint(LatLng latLng) {
		if (latLng == null)
			return null;
		// Degrees are scaled by one million and truncated toward zero, with latitude as the first
		// argument.
		return new IntPoint((int) (latLng.latitude * 1000000.0D), (int) (latLng.longitude * 1000000.0D));
	}

	public static String formatParam(String name, Object value) {
		return name + "=" + value;
	}

	public static String joinStrings(String... parts) {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (String part : parts) {
			builder.append(part);
			// No comma follows the last part: ("a","b","c") gives "a,b,c", and no parts give "".
			if (i != parts.length - 1) {
				builder.append(",");
			}
			i++;
		}
		return builder.toString();
	}

	public static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= 9;
	}

	public static float clampZoom(float zoom) {
		if (zoom > MapConfig.maxZoomLevel) {
			zoom = MapConfig.maxZoomLevel;
		} else if (zoom < MapConfig.minZoomLevel) {
			zoom = MapConfig.minZoomLevel;
		} 
		return zoom;
	}

	public static String formatDistance(int meters) {
		if (meters < 1000) {
			return meters + "m";
		}
		// Integer division drops the remainder: 1999 gives "1km", 999 gives "999m".
		return meters / 1000 + "km";
	}

	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= 11;
	}

	public static boolean isHoneycombMr1OrLater() {
		return Build.VERSION.SDK_INT >= 12;
	}
}
