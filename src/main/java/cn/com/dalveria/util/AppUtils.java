/*
 * Static helpers for an Android app. Zip extraction passes each entry through checkEntryName and
 * createZipEntryFile before copying its bytes. The stored-value helpers come in pairs: one opens
 * and closes its own DbHelper, the other uses one the caller supplies. The rest cover bitmaps,
 * storage paths, toasts and random strings.
 */
package cn.com.dalveria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.dalveria.browser.KeyValueStore;
import cn.com.dalveria.db.DbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppUtils {
	
	/**
	 * Extracts each entry of f under targetDirPath and returns 0; failures surface as IOException,
	 * and the archive is still closed in the outer finally. Directory entries are joined to
	 * targetDirPath by plain concatenation and made with mkdir, which creates one level only, so
	 * the path should end with a separator.
	 */
	public static int unzip(File f,String targetDirPath) throws IOException
	{
		ZipFile zfile=new ZipFile(f);
		try {
		Enumeration zList=zfile.entries();
		ZipEntry ze=null;
		byte[] buf=new byte[2048];	
            while(zList.hasMoreElements()) {
                ze=(ZipEntry)zList.nextElement();       
                checkEntryName(ze.getName());
                if(ze.isDirectory()) {
                    // entry names are re-decoded from ISO-8859-1 bytes as GB2312
                    String dirstr = targetDirPath + ze.getName();
                    dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                    File dir=new File(dirstr);
                    dir.mkdir();
                    continue;
                }	               	               
                File ff=createZipEntryFile(targetDirPath, ze.getName());
                if(ff.exists()) ff.delete();
                ff.createNewFile();
         
                FileOutputStream os=new FileOutputStream(ff);
                InputStream is=null;
                try {
                is=zfile.getInputStream(ze);
                int readLen=0;
                ze.getSize();
                // Copies in chunks of up to 2048 bytes until read stops returning data. The nested
                // finally closes the output stream even when closing the input stream throws.
                while ((readLen=is.read(buf, 0, 2048))>0)
                {
                	os.write(buf, 0, readLen);
                }
	            os.flush();
                } finally {
                try {
                if(is!=null) is.close();
                } finally {
	            os.close();
                }
                }
            }     
            } finally {
            zfile.close();
            }
		return 0;
	}
	
	/**
	 * inSampleSize 4 makes BitmapFactory decode at a quarter of the width and height, so a 2000 by
	 * 1600 image comes back as 500 by 400. Returns null when the file can't be decoded.
	 */
	public static Bitmap loadBitmap(String imageFileName){
		BitmapFactory.Options bmpFac = new BitmapFactory.Options();   
		bmpFac.inSampleSize = 4;   
		return BitmapFactory.decodeFile(imageFileName, bmpFac);
	}
	
	/**
	 * Splits on either slash or backslash and rejects any segment that is exactly "..", so
	 * "a/../b" throws while "a/..b" passes.
	 */
	private static void checkEntryName(String entryName) throws IOException {
		for (String part : entryName.split("[/\\\\]")) {
			if (part.equals("..")) {
				throw new IOException("Invalid zip entry: " + entryName);
			}
		}
	}
	
	/**
	 * Splits only on "/", re-decodes each segment and creates the parent directories with mkdirs.
	 * For "img/2/a.png" it makes targetDirPath/img/2 and returns targetDirPath/img/2/a.png. If
	 * re-decoding is unsupported, the raw segment is kept.
	 */
	private static File createZipEntryFile(String targetDirPath,String entryName) {
		String[] parts = entryName.split("/");
		File ff=new File(targetDirPath);
		if(parts.length>0)
		{
			for(int i = 0; i < parts.length - 1;++i)
			{
				String segment = parts[i];
				try {
					segment = new String(segment.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				ff = new File(ff,segment);
			}
			if(!ff.exists())
			{
				ff.mkdirs();
			}
			String strfileName = parts[parts.length-1];
			try {
				strfileName = new String(strfileName.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			ff = new File(ff,strfileName);
		}
		return ff;
	}
	/**
	 * Returns an empty string, not null, when external storage isn't mounted.
	 */
	public static String getSdCardPath()
	{
		boolean exist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		String path = "";
		if (exist) {
			File file = Environment.getExternalStorageDirectory();
			 path = file.toString();	
		
		}
		return path;
	}
	/**
	 * Opens a DbHelper for this one read, points the store at the table named by key, and closes
	 * the helper before returning.
	 */
	public static String getStoredValue(String key,String field, Context context) {
		
		DbHelper dbHelper = new DbHelper(context);
		dbHelper.open();
		KeyValueStore store = new KeyValueStore(dbHelper);
		store.useTable(key);
		String value = store.getValue(field);
		dbHelper.close();
		return value;
	}
	
	/**
	 * Leaves opening and closing dbHelper to the caller.
	 */
	public static String getStoredValueWith(String key,String field, DbHelper dbHelper) {
		
		KeyValueStore store = new KeyValueStore(dbHelper);
		store.useTable(key);
		String value = store.getValue(field);
		return value;
	}
	
	
	 /**
	  * Messages over 300 characters are cut to their first 300. The toast sits horizontally
	  * centered with offsets of 16 and 50 pixels.
	  */
	 static public void showToast(String strMessage , Context context ) 
	  {
		  if ( strMessage.length() > 300 ) 
		  {
		  	strMessage = strMessage.substring( 0 , 300 ) ;
		  }
		  Toast toast = Toast.makeText( context , strMessage , Toast.LENGTH_LONG ) ;
		  toast.setGravity( Gravity.CENTER_HORIZONTAL, 2*8, 50 ) ;
		  toast.show() ;
	  }
	
	
	public static void saveStoredValue(String key,String field,String value, Context context) {
		
		DbHelper dbHelper = new DbHelper(context);
		dbHelper.open();
		KeyValueStore store = new KeyValueStore(dbHelper);
		store.put(key,field, value);
		dbHelper.close();
	}
	
	public static void saveStoredValueWith(String key,String field,String value, DbHelper dbHelper) {
		KeyValueStore store = new KeyValueStore(dbHelper);
		store.put(key,field, value);
	}

	/** Returns a string of 8 random characters. */
	public static String randomString() {
		Random random = new Random();
		// Digits appear twice in this 72-character alphabet, so each digit is drawn with
		// probability 2/72 and each letter with 1/72.
		char[] digits = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
		char[] chars = new char[8];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = digits[random.nextInt(digits.length)];
		}
		return new String(chars);
	}
}
