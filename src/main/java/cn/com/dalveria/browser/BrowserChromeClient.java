/*
 * Handles the WebView's chrome callbacks for the mini browser. Page progress drives a progress
 * bar, JavaScript alerts become toasts, and file-upload requests launch picker or capture
 * activities. An openFileChooser overload stores the WebView's ValueCallback in mUploadMessage and
 * starts an activity for FILECHOOSER_RESULTCODE through the BrowserActivity. The activity's
 * onActivityResult passes the result back here, where a Uri or null goes to the callback and the
 * callback is cleared. createCameraIntent records mCameraFilePath so that a photo returned without
 * a data Intent can still be found afterwards.
 */
package cn.com.dalveria.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;

/** 微型浏览器WebView所对应的处理类，完成诸如上传文件及打开对话框之类的操作 */  
public final class BrowserChromeClient extends WebChromeClient   
{
	public ProgressBar m_progressBar1;
	public BrowserActivity m_act;

	public BrowserChromeClient(BrowserActivity a,ProgressBar pb)
	{
		m_progressBar1 = pb;
		m_act=a;
	}

	// 打开对话框，进度条显示进度  
	@Override
	public final void onProgressChanged(WebView view, int progress) 
	{
		m_progressBar1.setProgress(progress); 
		// At 100 the bar hides, and if the title matches the page-not-found title, the bundled
		// asset page is loaded in its place; any lower value shows the bar again.
		if(progress==100)
		{
			m_progressBar1.setVisibility(View.GONE);
	        String title=view.getTitle();
	        if (title!=null && title.equals("找不到网页"))
	        {
	        	view.loadUrl("file:///android_asset/neterr.html");
	        }
		}
		else
		{
			m_progressBar1.setVisibility(View.VISIBLE);
		}
	}  
	
	@Override public final boolean onJsAlert(WebView view, String url,
			String message, JsResult result) 
	{
		Toast.makeText(m_act,message,Toast.LENGTH_SHORT).show();
		// Cancelling completes the JsResult so the page script continues, and returning true tells
		// the WebView the alert was handled, so it shows no dialog of its own.
		result.cancel();
		return true;
	}

	private ValueCallback mUploadMessage;
	private String mCameraFilePath;
	private static final int FILECHOOSER_RESULTCODE = 1;

	/**
	 * The capture argument is not read here; capture hints are parsed from acceptType by the
	 * two-argument form.
	 */
	public final void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture)	
	{
		openFileChooser(uploadMsg, acceptType);
	}

	/**
	 * Needs mUploadMessage set by an earlier openFileChooser call. A result code of 1 returns
	 * before the callback is touched. A content Uri from data is used first; with RESULT_OK and no
	 * data Intent, the recorded camera file is used if it exists. Every other outcome passes null.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
			// 结果码为1时不做处理
			if(resultCode == 1)
			{
				return;
			}

			Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) 
            {
            	result = data.getData();
            }
 
            // A camera intent given EXTRA_OUTPUT writes the photo to mCameraFilePath and may
            // return no data Intent, so the file is looked up there and announced to the media
            // scanner so it appears in galleries.
            if (result == null && data == null && resultCode == Activity.RESULT_OK) 
            {                                 
            	File cameraFile = new File(mCameraFilePath);
            	if (cameraFile.exists()) 
            	{
            		result = Uri.fromFile(cameraFile);
            		m_act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            	}
            }

            // Null tells the page that no file was chosen; clearing the field lets the next
            // two-argument openFileChooser call get past its pending-request guard.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
	}

	// file upload callback
	public final void openFileChooser(ValueCallback uploadMsg)
	{
		// The one-argument form stores the callback and always launches the full default chooser,
		// whatever type the page asked for.
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		m_act.startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);

	}
	
	 /**
	  * Starts the intent; if no activity can handle it, it falls back to the default chooser, and
	  * if that also fails it shows an upload-failed toast.
	  */
	 private void mstartActivity(Intent intent)
	 {
		 try
		 {
			m_act.startActivityForResult(intent,FILECHOOSER_RESULTCODE);
		 }
		 catch (ActivityNotFoundException e) 
		 {
			try 
	        {
				m_act.startActivityForResult(createDefaultOpenableIntent(),FILECHOOSER_RESULTCODE);
	        } 
			catch (ActivityNotFoundException e2) 
	        {
            	Toast.makeText(m_act.getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();	
	        }
		 }
	 }
	
	private Intent createCameraIntent() 
	{
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes into a browser-photos folder under the public DCIM directory. mkdirs
        // makes sure the folder exists, and each file is named after the current time in
        // milliseconds.
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    private Intent createCamcorderIntent() 
    {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    
    private Intent createOpenableIntent(String type) 
    {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        return i;
    }

    private Intent createSoundRecorderIntent() 
    {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * The given capture intents become extra entries in the chooser; callers add the main
     * GET_CONTENT intent afterwards as EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) 
    {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        
       chooser.putExtra(Intent.EXTRA_TITLE, "选择文件");

        return chooser;
    }

    /**
     * Because it calls createCameraIntent, every call also makes a new mCameraFilePath.
     */
    private Intent createDefaultOpenableIntent() 
    {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera, camcorder and sound 
        // recorder.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }    
    
	public final void openFileChooser(ValueCallback uploadMsg, String acceptType) 
	{
		if(mUploadMessage!=null)
		{
			return;
		}
		mUploadMessage = uploadMsg;
		String accept="";
		// The first segment is also visited by the loop but has no '=', so it is skipped; a pair
		// is used only when it splits into exactly two parts, so "capture=a=b" is ignored.
		String parameters[]=acceptType.split(";");
		acceptType=parameters[0];
		for(String p:parameters)
		{
	        String[] kv=p.split("=");
	        if (kv.length==2)
	        {
				if ("capture".equals(kv[0])) 
				{
				    accept=kv[1];
				}
	        }
		}
		
	    // Only createCameraIntent sets this again, so after a request without a camera intent no
	    // earlier photo path remains.
	    mCameraFilePath = null;
		
		if (acceptType.equals("image/*")) 
		{
			if (accept.equals("camera")) 
			{     // If camera requested, skip the chooser and go directly to camera
	             mstartActivity(createCameraIntent());
	        }
	        else if (accept.equals("filesystem")) 
	        {
	             // If filesystem requested, skip the chooser and go directly to image picker
	             mstartActivity(createOpenableIntent("image/*"));
	        }
	        else 
	        {
	             // In all other cases - offer the chooser
	             Intent chooser = createChooserIntent(createCameraIntent());
	             chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("image/*"));
	             mstartActivity(chooser);
	        }
	            
		}
		else if (acceptType.equals("video/*")) 
		{
	        if (accept.equals("camcorder")) 
	        {    // If camcorder requested, skip the chooser and go directly to camcorder
	             mstartActivity(createCamcorderIntent());
	        }
	        else if (accept.equals("filesystem")) 
	        {
	        	// If filesystem requested, skip the chooser and go directly to video picker
	        	mstartActivity(createOpenableIntent("video/*"));
	        }
	        else  
	        {
	            // In all other cases - offer the chooser
	             Intent chooser = createChooserIntent(createCamcorderIntent());
	             chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("video/*"));
	             mstartActivity(chooser);
	        }
		}
		else if (acceptType.equals("audio/*")) 
		{
	        if (accept.equals("microphone")) 
	        {    // If the microphone requested, skip the chooser and go directly to the sound recorder
	             mstartActivity(createSoundRecorderIntent());
	        }
	        else if (accept.equals("filesystem")) 
	        {
	             // If filesystem requested, skip the chooser and go directly to audio picker
	             mstartActivity(createOpenableIntent("audio/*"));
	        }
	        else 
	        {
	             // In all other cases - offer the chooser
	             Intent chooser = createChooserIntent(createSoundRecorderIntent());
	             chooser.putExtra(Intent.EXTRA_INTENT, createOpenableIntent("audio/*"));
	             mstartActivity(chooser);
	        }
	            
		}
		else
		{
            mstartActivity(createDefaultOpenableIntent());
		}
	}
}
