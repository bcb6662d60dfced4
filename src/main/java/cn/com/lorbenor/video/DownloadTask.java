/*
 * Holds one download's file path and status; DownloadClickListener reads a null or empty path as
 * still downloading.
 */
package cn.com.lorbenor.video;

/**
 * 保存下载任务的信息
 * 
 *
 */
public final class DownloadTask {
	DownloadTask(String path) {
		this.path=path;
	}
	//视频的路径
	public String path;
	//下载状态
	public int status=0;
}
