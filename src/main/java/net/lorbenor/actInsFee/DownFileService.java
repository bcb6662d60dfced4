/*
 * Downloads a zipped fee database over HTTP into a bxmm folder on external storage, unpacks it and
 * deletes the zip. Creating the service starts a DownloadThread that runs downloadDb once.
 * Progress goes out through the static downloadProgress field and handler messages. Each path
 * through downloadDb ends by stopping the service, with completion, missing media or failure
 * reported as a distinct message code.
 */
package net.lorbenor.actInsFee;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import net.dalveria.j.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownFileService extends Service {
	static final private int MSG_PROGRESS=1;
	static final private int MSG_COMPLETE=2;
	static final private int MSG_NO_MEDIA=3;
	static final private int MSG_ABORT=4;
	
	/**
	 * Percent of the download done, readable by other classes. It stays 0 when the server reports
	 * no content length.
	 */
	public static int downloadProgress;	
	public static DownFileService instance = null;
	public static String statusText="";
	
	String dbFileName="feeDb.zip";
	private Handler handler=new ServiceHandler(this);
	private boolean cancelled=false;
	private String cachedPath;
	/**
	 * Path of the downloaded zip under bxmm. mkdir creates only that one folder if it is missing.
	 */
	public File getDbFile()
	{
		String path=Environment.getExternalStorageDirectory().getPath()+"/bxmm";
		File f=new File(path);
		if(!f.exists()) f.mkdir();
		f=new File(path+"/" +dbFileName);
		return f;
	}
	
	void stopSelfNow()
	{		
		DownFileService.this.stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		new DownloadThread().start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelfNow();
	}

	void downloadDb()
	{
		try
		{
			String zipFile = Environment.getExternalStorageDirectory().getPath()+"/bxmm/";	
			String dbfileName=zipFile+"Db/feeDb.db";
			File dbFile=new File(dbfileName);
						
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{   
			   URL url = new URL("http://downloads.example/db/"+dbFileName); 
		       HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		       conn.connect();
		       int contentSize=conn.getContentLength();
		       InputStream input = conn.getInputStream();    	       
		       boolean completed;
		       FileOutputStream  fos = null;
		       try {
		       File file = new File(getDbFile().getPath());
		       file.createNewFile();
		       fos = new FileOutputStream(file);
		       byte[] buffer=new byte[1024];
		       int data = 0;
		       int currentSize = 0;		      
		       float percent=0;
		       // A read of 0 or less is taken as end of data. For example, with a 2048-byte
		       // length, percent is 50 after the first 1024-byte read.
		       while (true) {
		    	    data = input.read(buffer);
		    	    if (data<=0) {
		    	    	completed=true;
		    	    	break;
		    	    }
		    	    currentSize+=data;
		    	    if (contentSize>0)
		       		percent=(float)currentSize/(float)contentSize*100;
		    	    downloadProgress=(int)percent;
		    	    handler.sendEmptyMessage(MSG_PROGRESS);
		    	    fos.write(buffer, 0, data);
		    	    // The cancel flag is checked after each chunk is written. It leaves completed
		    	    // false, so no unzip happens.
		    	    if (cancelled) {
		    	    	completed=false;
		    	    	break;
		    	    }
		       }
		       fos.flush();
		       } finally {
		       if (fos != null) fos.close();
		       input.close();
		       conn.disconnect();
		       }
		       
		       // Only a complete download replaces Db/feeDb.db. The old file is deleted before the
		       // zip is unpacked into bxmm.
		       if(completed)
		       {		    
		    	   if(dbFile.exists())
		    	       dbFile.delete();
		    	   ZipUtil.unzip(getDbFile(),zipFile);	
		    	   handler.sendEmptyMessage(MSG_COMPLETE);
		       }		       		   		     		  		       		       		       
		       // The zip is removed whether or not the download completed.
		       if(getDbFile().isFile())//删除文件
		    	   getDbFile().delete();
			}
			else
			    handler.sendEmptyMessage(MSG_NO_MEDIA);			    		
		}
		catch(Exception e)
		{
			// report the failed download; the service ends below
			handler.sendEmptyMessage(MSG_ABORT);
		}
		finally
		{
			// Runs after success, missing media or an error alike, so the service ends after one
			// attempt.
			stopSelfNow();
		}
	}
	
	private class DownloadThread extends Thread{				
		@Override
		public void run() {
			super.run();
			downloadDb();
		}

	}	
}
