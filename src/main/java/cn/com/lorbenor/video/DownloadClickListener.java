/*
 * Handles a video row's download button once the permission check passes. It starts a download, or
 * asks first on a non-Wi-Fi network, or shows that a download is running, or offers to redownload
 * a missing file, or else opens ActVideoPlayer with the file. The row's InsVideo comes from the
 * button tag, and DownloadVideoService.downloadTasks tells running downloads from finished ones.
 */
package cn.com.lorbenor.video;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.dalveria.dao.InsVideo;
import cn.com.lorbenor.video.ActVideoList.VideoListAdapter;
import cn.com.dalveria.browser.PermissionUtil;

import java.io.File;

import net.dalveria.bxmmsvr.ConnectivityReceiver;

/**
 * 下载按钮的点击事件
 *
 */
final class DownloadClickListener implements View.OnClickListener {
	final VideoListAdapter adapter;
	DownloadClickListener(VideoListAdapter adapter) {
		this.adapter=adapter;
	}
	public final void onClick(View view) {
		if(!PermissionUtil.isPowerValid(6, adapter.list)){
			PermissionUtil.showPurchaseDialog(adapter.list, 6);
			return;
		}
		
		Object param=view.getTag();
		if(param==null)return;
		
		InsVideo v=(InsVideo)param;
		String path=null;
		if(v.isDown==0){
			// With no task for this record yet, a download is started or confirmed, and every
			// branch returns without playing.
			if(!DownloadVideoService.downloadTasks.containsKey(v.recordId)){
				//先检查网络是否可用
				if(!ConnectivityReceiver.isNetworkAvailable()){
					Toast.makeText(adapter.list, "您的网络没有打开，请打开网络后在下载。建议在Wify下下载，以免消耗流量！",Toast.LENGTH_LONG).show();
					return;
				}
				else if(!ConnectivityReceiver.isWifiConnected()){
					//非Wify网络必须要得到用户许可才下载视频
					AlertDialog.Builder builder=new AlertDialog.Builder(adapter.list).setTitle("你现在使用的网络不是Wify，这会消耗您"+v.fileSize+"M流量,您确定要下载吗？");
					builder.setPositiveButton("确定", new ConfirmDownloadListener(this,v));
					builder.setNegativeButton("取消", new CancelDownloadListener(this));
					builder.show();
				}
				else{
					//直接启动下载
					DownloadVideoService.startDownload(adapter.list, v.recordId, v.title);
				}
				return;
			}
			DownloadTask task=DownloadVideoService.downloadTasks.get(v.recordId);
			// A non-empty path on the task means the download finished; the item is updated so
			// later clicks take the stored path directly.
			if(task.path!=null&&task.path.length()>0){
				path=task.path;
				v.path=path;
				v.isDown=1;
			}
			else{
				((Button)view).setText("下载中");
				return;
			}
		}
		else path=v.path;
		
		//视频路径不存在时提示
		if(!(new File(path)).exists()){
			AlertDialog.Builder builder=new AlertDialog.Builder(adapter.list).setTitle("视频文件被删除或者SD卡被拔出！是否重新下载此视频！");
			builder.setPositiveButton("确定", new ConfirmRedownloadListener(this,v));
			builder.setNegativeButton("取消", new CancelRedownloadListener(this));
			builder.show();
			return;
		}
		
		// The player receives the record id and file path as the ID and Path extras.
		Intent intent=new Intent(adapter.list,ActVideoPlayer.class);
		intent.putExtra("ID", v.recordId);
		intent.putExtra("Path", path);
		adapter.list.startActivity(intent);
	}
}
