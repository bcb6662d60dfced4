/*
 * Application object that creates the shared integer preferences and sets up the image loader in
 * onCreate, before any activity or service of the app runs.
 */
package net.dalveria.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用对象：保存启动页用到的偏好设置，并初始化相册使用的图片加载器。
 */
public class ApplicationBXMM extends Application {
	/**
	 * Set in onCreate, so it is ready before any activity starts.
	 */
	public static Preference preference;

	@Override
	public void onCreate() {
		super.onCreate();
		// The file "bxmm" is private to this app.
		preference = new Preference(getSharedPreferences("bxmm", Context.MODE_PRIVATE));
		// Must come before any ImageLoader display call, which needs an initialised loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 整数偏好设置
	 */
	public static final class Preference {
		final SharedPreferences prefs;

		Preference(SharedPreferences prefs) {
			this.prefs = prefs;
		}

		public int getInt(String key, int defValue) {
			return prefs.getInt(key, defValue);
		}

		public void putInt(String key, int value) {
			// commit writes on the calling thread and returns only after the write.
			prefs.edit().putInt(key, value).commit();
		}
	}
}
