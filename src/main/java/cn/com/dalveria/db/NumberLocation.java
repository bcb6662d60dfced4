/*
 * Looks up a place name for a phone number in a SQLite database on external storage, and downloads
 * that database when it is absent. startDownloadIfMissing checks for the file and starts a
 * DownloadTask thread. That thread runs downloadDatabase: fetch a zip, unzip it, delete the zip,
 * then open the database and index the lookup columns. The static downloading flag keeps a second
 * download from starting. Each instance must call openDatabase before queryLocation and
 * closeDatabase afterward.
 */
package cn.com.dalveria.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import cn.com.dalveria.util.AppUtils;

public final class NumberLocation {

	public static Thread downloadThread = null;
	/**
	 * Set to true before the download thread starts. It is cleared when downloadDatabase throws or
	 * cannot open the database afterward.
	 */
	public static boolean downloading = false;

	public SQLiteDatabase database;

	public final void closeDatabase(){
		if (database != null) {
			database.close();
		}
	}
	/**
	 * Returns false without opening anything when the file is absent, so a missing download never
	 * creates an empty database at this path.
	 */
	public boolean openDatabase(){
		boolean result=false;
		try{
			String sdcardPath =Environment.getExternalStorageDirectory().getPath();
			File file = new File(sdcardPath + "/bxmm/NumberLocation/number_location.db");
			if(file.exists()){
				database = SQLiteDatabase.openOrCreateDatabase(file, null);
				result=true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return result;
	}
	/**
	 * Returns an empty string for null, too-short, unmatched or failing input.
	 */
	public final String queryLocation(String number) {
		try {
			String Location = "";

			if (number == null)
				return Location;

			// Length is checked before spaces and dashes are removed, so separators count toward
			// the minimum of 10. E.g. "010-1234-56" passes with 11 characters but leaves 9 digits.
			if (number.length()<10) {
				return Location;
			}

			number = number.replace(" ", "");
			number = number.replace("-", "");

			// Exactly 11 digits after stripping is treated as a mobile number, e.g. "13812345678"
			// is looked up as "1381234". Every other length goes to the area-code branch.
			if (number.length() == 11) {

				// mobile number: look up by the first 7 digits
				number = number.substring(0, 7);

				Cursor cursor = database
						.rawQuery(
								"select  locat_info.location  from caller_loc,locat_info where locat_info.code=caller_loc.loca_code and caller_loc.number=? ",
								new String[] { number });

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					Location = cursor.getString(0);
				}
				cursor.close();
			} else {

				// Both the 3-digit and 4-digit prefixes are bound, e.g. "0755123456" queries "075"
				// and "0755". When both match, whichever row SQLite returns first is used.
				if (number.length() > 4) {
					// landline: area code is 3 or 4 digits long
					String number1 = number.substring(0, 3);
					String number2 = number.substring(0, 4);

					Cursor cursor = database
							.rawQuery(
									"select locat_info.location from area_info,locat_info where locat_info.code=area_info.loca_code and (area_info.number=?  or area_info.number=?)",
									new String[] { number1, number2 });

					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						Location = cursor.getString(0);
					}
					cursor.close();
				}
			}

			return Location;
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	public static void downloadDatabase() {
		try {
			downloading = true;
			URL url = new URL("http://downloads.example/db/TelNumDb.zip");
			String filePath = "/";
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);

			if (sdCardExist) {

				File sdDir = Environment.getExternalStorageDirectory();

				// Without mounted storage, filePath stays "/" and the zip is written there.
				filePath = "/" + sdDir.getPath() + "/bxmm/";
				File saveDir = new File(filePath);

				if (!saveDir.exists()) {
					saveDir.mkdir();
				}
			}

			BufferedInputStream stream = new BufferedInputStream(
					url.openStream());

			File file = new File(filePath + "/number_location.zip");
			FileOutputStream output = null;
			// The finally closes both streams even if the copy fails; the exception still reaches
			// the outer catch.
			try {
				file.createNewFile();

				output = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int readedBytes = 0;

				while ((readedBytes = stream.read(buffer)) != -1) {
					output.write(buffer, 0, readedBytes);
				}
			} finally {
				if (output != null) {
					output.close();
				}
				stream.close();
			}

			// openDatabase succeeds afterward only if extraction leaves the file at
			// bxmm/NumberLocation/number_location.db under the storage root.
			AppUtils.unzip(file, filePath);

			if (file.isFile()) {
				file.delete();
			}
			NumberLocation location=new NumberLocation();
			if (location.openDatabase()) {
				try {
					// Indexes the columns that queryLocation filters and joins on.
					location.database.execSQL("CREATE INDEX idx_area_info ON area_info (number ASC);");
					location.database.execSQL("CREATE INDEX idx_caller_loc ON caller_loc (number );");
					location.database.execSQL("CREATE INDEX idx_locat_info ON locat_info (code );");
				} finally {
					location.closeDatabase();
				}
			} else {
				// After successful indexing, downloading stays true. startDownloadIfMissing still
				// returns early in that case, because by then the file exists.
				downloading = false;
			}
			
		} catch (Exception ex) {
			downloading = false;
			ex.printStackTrace();
		}
	}

	/**
	 * Returns at once when the database file exists. Otherwise it starts a download only if
	 * downloading is false.
	 */
	public static void startDownloadIfMissing() {
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		
		File file=new File(sdcardPath +"/bxmm/NumberLocation/number_location.db");
		
		if(file.exists()){
			return;
		}
		
		if (!downloading) {
			downloadThread = new Thread(new DownloadTask());
			// Set here as well as in downloadDatabase, so a call that arrives before the thread
			// runs already sees the flag set.
			downloading = true;
			downloadThread.start();
		}
	}

}
