/*
 * Callback for a download's outcome: result 0 after cancel, 1 after completion, with the
 * configured index.
 */
package cn.com.dalveria.controls;

/***
 * 文件下载回调接口
 * **/
public interface DownloadCallback {
	void onResult(int result, int index);
}
