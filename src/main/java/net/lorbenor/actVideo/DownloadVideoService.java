package net.lorbenor.actVideo;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedList;

import net.dalveria.data.VideoData;
import net.dalveria.data.VideoItem;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.util.FileUtil;
import net.dalveria.util.ToastUtil;

/**
 * Queues video downloads and fetches them one at a time on a background thread. Progress is kept
 * in a static map keyed by the web id, or by the item id when the web id is 0.
 */
public class DownloadVideoService extends Service {
	Thread downloadThread;
	LinkedList<VideoItem> pendingItems = new LinkedList<VideoItem>();
	/**
	 * Static, so the addDownload helpers can reject duplicates before the service exists. An entry
	 * is added when a download is requested and removed if that download fails.
	 */
	static HashMap<Long, DownloadStatus> downloadStatus = new HashMap<Long, DownloadStatus>();
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			ToastUtil.show("请插入SD卡后进行下载", this);
			return 0;
		}
		// A WebID of 0 or absent marks a request from addDownload. Any other value carries the
		// full video fields from addVideoDownload, whose extra keys must match the ones read here.
		if(intent.getLongExtra("WebID", 0)==0){
			long id = intent.getLongExtra("ID", 0);
			String name = intent.getStringExtra("name");

			VideoItem item = new VideoItem();
			item.itemId = id;
			item.title = name;
			pendingItems.add(item);
		}else{
			VideoItem vi = new VideoItem();
			vi.localId = intent.getLongExtra("ID", 0);
			vi.webId = intent.getLongExtra("WebID", 0);
			vi.title = intent.getStringExtra("titel0");
			vi.subtitle = intent.getStringExtra("title1");
			vi.picUrl = intent.getStringExtra("pic0");
			vi.videoUrl = intent.getStringExtra("videoUrl");
			vi.description = intent.getStringExtra("desc0");
			pendingItems.add(vi);
		}
		startDownloadThread();

		return super.onStartCommand(intent, flags, startId);
	}

	public static void addDownload(Activity activity, long id, String videoTitle){
		if(downloadStatus.containsKey(id)){
			Toast.makeText(activity, "已经添加下载", Toast.LENGTH_LONG).show();
		}else{
			Intent intent = new Intent(activity, DownloadVideoService.class);
			intent.putExtra("ID", id);
			intent.putExtra("name", videoTitle);
			downloadStatus.put(id, new DownloadStatus(0, ""));
			activity.startService(intent);
		}
	}

	public static void addVideoDownload(Activity activity, long videoId, long webId, String title, String subtitle, String picUrl, String videoUrl, String description){
		if(downloadStatus.containsKey(webId)){
			Toast.makeText(activity, "已经添加下载", Toast.LENGTH_LONG).show();
		}else{
			Intent intent = new Intent(activity, DownloadVideoService.class);
			intent.putExtra("ID", videoId);
			intent.putExtra("WebID", webId);
			intent.putExtra("titel0", title);
			intent.putExtra("title1", subtitle);
			intent.putExtra("pic0", picUrl);
			intent.putExtra("videoUrl", videoUrl);
			intent.putExtra("desc0", description);
			downloadStatus.put(webId, new DownloadStatus(0, ""));
			activity.startService(intent);
		}
	}

	/**
	 * One thread per service instance; later requests only join the queue.
	 */
	void startDownloadThread(){
		if(downloadThread==null){
			downloadThread = new DownloadThread(this);
			downloadThread.start();
		}
	}

	/**
	 * The head of the queue is read here and removed only after the attempt, whether it succeeds
	 * or fails. The id choice must match the key used when the map entry was added.
	 */
	void downloadNext(){
		if(pendingItems.size()<1)
			return;

		VideoItem vi = pendingItems.get(0);
		long id=0;
		if(vi.webId>0)
			id = vi.webId;
		else
			id = vi.itemId;

		String videoDir = FileUtil.getDir("video");

		try{
			URL url = new URL("http://media.example/video/"+id+".h246");
			// Bytes go to a .tmp file and are renamed to .h246 only after the whole stream is
			// read, so a partial file never has the final name.
			String tmpFilePath = videoDir + id + ".tmp";
			File targetFile = new File( tmpFilePath );
			if(targetFile.exists())
				targetFile.delete();
			targetFile.createNewFile();
			URLConnection conn = url.openConnection();

			InputStream inputStream = conn.getInputStream();
			int totalLength = conn.getContentLength();
			FileOutputStream out = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			int readSize = 0;
			int progress;
			while( (len = inputStream.read(buffer)) != -1){
				readSize+=len;
				out.write(buffer, 0, len);
				// 100L keeps the product in long, e.g. 30,000,000 read of 60,000,000 gives 50
				// without int overflow.
				progress = (int) (readSize * 100L / totalLength);
				downloadStatus.get(id).progress = progress;
			}

			out.close();
			inputStream.close();
			String path = videoDir + id + ".h246";
			File f2 = new File(path);
			moveFile(targetFile, f2);
			saveDownloadedPath(vi, path);
			downloadStatus.get(id).progress = 100;
			downloadStatus.get(id).path = path;
		}catch(Exception ex){
			// Dropping the entry lets the same id be requested again.
			downloadStatus.remove(id);
			Toast.makeText(this, "视频："+vi.title+"下载失败！", Toast.LENGTH_LONG).show();
			ex.toString();
		}
		pendingItems.remove(0);
	}

	void moveFile(File source, File dest){
		try{
			if(dest.exists())
				dest.delete();
			source.renameTo(dest);
		}catch(Exception ex){
		}
	}

	void saveDownloadedPath(VideoItem item, String path){
		// Items with webId 0 are rows of CRM_InsVideo updated in place; the rest are saved through
		// VideoData.
		if(item.webId==0){
			DbHelper2 dbHelper = new DbHelper2(this);
			dbHelper.open();
			SqlQuery query = new SqlQuery("update CRM_InsVideo set is_down=1,path0=? where ID0="+item.itemId, true);
			query.bindString(path);
			dbHelper.execute(query);
			dbHelper.close();
		}else{
			item.localPath = path;
			DbHelper2 dbHelper = new DbHelper2(this);
			dbHelper.open();
			VideoData.saveVideo(dbHelper, item, false);
			dbHelper.close();
		}
	}
}
