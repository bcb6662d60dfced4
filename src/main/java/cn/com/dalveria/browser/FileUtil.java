/*
 * Builds directory paths under bxmm on the SD card, creating each directory when its path is asked
 * for.
 */
package cn.com.dalveria.browser;

import java.io.File;

import cn.com.dalveria.util.AppUtils;

/**
 * SD卡上的应用目录。每个方法返回以 "/" 结尾的目录（按需创建），没有SD卡时返回 ""。
 */
public final class FileUtil {

	/** <sd>/bxmm/ */
	public static String getSdPath() {
		return dir("");
	}

	/** 图片目录 <sd>/bxmm/image/ */
	public static String getImageDir() {
		return dir("image/");
	}

	/** 录音目录 <sd>/bxmm/voice/ */
	public static String getRecordDir() {
		return dir("voice/");
	}

	/** 临时目录 <sd>/bxmm/temp/ */
	public static String getTempDir() {
		return dir("temp/");
	}

	/** 指定名称的目录 <sd>/bxmm/<name>/，如视频目录 video */
	public static String getDir(String name) {
		return dir(name + "/");
	}

	/**
	 * With SD path "/sdcard", "image/" gives "/sdcard/bxmm/image/"; an empty SD path returns ""
	 * before any directory is created.
	 */
	static String dir(String sub) {
		String sd = AppUtils.getSdCardPath();
		if (sd.length() == 0)
			return "";
		String path = sd + "/bxmm/" + sub;
		new File(path).mkdirs();
		return path;
	}
}
