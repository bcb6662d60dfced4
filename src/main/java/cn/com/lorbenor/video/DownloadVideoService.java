package cn.com.lorbenor.video;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.dao.InsVideo;
import cn.com.dalveria.dao.InsVideoDao;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.util.AppUtils;

/**
 * Queues video downloads and fetches them one at a time on a background thread. Progress is kept
 * in a static map keyed by the video id (the web id for a video that is not yet listed).
 */
public class DownloadVideoService extends Service {
	Thread downloadThread;
	/**
	 * Both are read and changed by the main thread and the download thread, so both are
	 * synchronized.
	 */
	List<InsVideo> pendingQueue = Collections.synchronizedList(new LinkedList<InsVideo>());
	/**
	 * Static, so the startDownload helpers can reject duplicates before the service exists. An entry
	 * is added when a download is requested and removed if that download fails or can't start.
	 */
	static ConcurrentHashMap<Long, DownloadTask> downloadTasks = new ConcurrentHashMap<Long, DownloadTask>();
	/**
	 * Made on the main thread, so the download thread shows its failure toast through it.
	 */
	Handler handler = new Handler();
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
			AppUtils.showToast("请插入SD卡后进行下载", this);
			// The request's entry goes, so the video can be asked for again with the card in.
			long webId = intent.getLongExtra("WebID", 0);
			downloadTasks.remove(webId==0 ? intent.getLongExtra("ID", 0) : webId);
			return 0;
		}
		// A WebID of 0 or absent marks a request from startDownload. Any other value carries the
		// full video fields from addVideoDownload, whose extra keys must match the ones read here.
		// Such a video is not listed yet, so its url is set and its row is inserted once it is down.
		if(intent.getLongExtra("WebID", 0)==0){
			long id = intent.getLongExtra("ID", 0);
			String name = intent.getStringExtra("name");

			InsVideo item = new InsVideo();
			item.recordId = id;
			item.title = name;
			pendingQueue.add(item);
		}else{
			InsVideo vi = new InsVideo();
			vi.recordId = intent.getLongExtra("WebID", 0);
			vi.title = intent.getStringExtra("titel0");
			vi.url = intent.getStringExtra("videoUrl");
			vi.description = intent.getStringExtra("desc0");
			pendingQueue.add(vi);
		}
		startDownloadThread();

		// Not sticky: the queue is lost with the process, so a restart would have no request.
		return START_NOT_STICKY;
	}

	public static void startDownload(Activity activity, long id, String videoTitle){
		if(downloadTasks.containsKey(id)){
			Toast.makeText(activity, "已经添加下载", Toast.LENGTH_LONG).show();
		}else{
			Intent intent = new Intent(activity, DownloadVideoService.class);
			intent.putExtra("ID", id);
			intent.putExtra("name", videoTitle);
			downloadTasks.put(id, new DownloadTask(""));
			activity.startService(intent);
		}
	}

	public static void addVideoDownload(Activity activity, long videoId, long webId, String title, String subtitle, String picUrl, String videoUrl, String description){
		if(downloadTasks.containsKey(webId)){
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
			downloadTasks.put(webId, new DownloadTask(""));
			activity.startService(intent);
		}
	}

	/**
	 * One thread per service instance; later requests only join the queue. Synchronized with
	 * DownloadThread's exit, so a request added as it exits gets a new thread.
	 */
	synchronized void startDownloadThread(){
		if(downloadThread==null){
			downloadThread = new DownloadThread(this);
			downloadThread.start();
		}
	}

	/**
	 * The head of the queue is read here and removed only after the attempt, whether it succeeds
	 * or fails. The id choice must match the key used when the map entry was added.
	 */
	void processNextDownload(){
		if(pendingQueue.size()<1)
			return;

		InsVideo vi = pendingQueue.get(0);
		long id = vi.recordId;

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
			try {
			int totalLength = conn.getContentLength();
			FileOutputStream out = new FileOutputStream(targetFile);
			try {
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
				downloadTasks.get(id).status = progress;
			}
			} finally {
				out.close();
			}
			} finally {
				inputStream.close();
			}
			String path = videoDir + id + ".h246";
			File f2 = new File(path);
			moveFile(targetFile, f2);
			saveDownloadedPath(vi, path);
			downloadTasks.get(id).status = 100;
			downloadTasks.get(id).path = path;
		}catch(Exception ex){
			// Dropping the entry lets the same id be requested again.
			downloadTasks.remove(id);
			final String msg = "视频："+vi.title+"下载失败！";
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(DownloadVideoService.this, msg, Toast.LENGTH_LONG).show();
				}
			});
			ex.toString();
		}finally{
			// The head must go, or DownloadThread retries it for ever.
			pendingQueue.remove(0);
		}
	}

	void moveFile(File source, File dest){
		try{
			if(dest.exists())
				dest.delete();
			source.renameTo(dest);
		}catch(Exception ex){
		}
	}

	void saveDownloadedPath(InsVideo item, String path){
		// Items without a url are rows of CRM_InsVideo updated in place; the rest are inserted as
		// new rows.
		if(item.url.length()==0){
			DbHelper dbHelper = new DbHelper(this);
			dbHelper.open();
			SqlStatement query = new SqlStatement("update CRM_InsVideo set is_down=1,path0=? where ID0="+item.recordId, true);
			query.addArg(path);
			dbHelper.execute(query);
			dbHelper.close();
		}else{
			item.path = path;
			item.isDown = 1;
			DbHelper dbHelper = new DbHelper(this);
			dbHelper.open();
			ArrayList<SqlStatement> sqls = new ArrayList<SqlStatement>();
			InsVideoDao.insertInsVideo(item, sqls);
			dbHelper.executeBatch(sqls);
			dbHelper.close();
		}
	}
}
