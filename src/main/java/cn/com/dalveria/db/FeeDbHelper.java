/*
 * Opens a prebuilt SQLite file at a fixed path under the SD card and runs raw queries on it; the
 * helper's create and upgrade hooks do nothing because open bypasses them.
 */
package cn.com.dalveria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.dalveria.util.AppUtils;

public final class FeeDbHelper extends SQLiteOpenHelper {
	public SQLiteDatabase database;

	public FeeDbHelper(Context context) {
		super(context, "feeDb", null, 7);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	public final Cursor query(SqlStatement sql) {
		return this.database.rawQuery(sql.sql,
				sql.getArgs());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
	}

	public final boolean open() {
		boolean opened = false;
		try {
			// Any failure, such as a missing file, is swallowed and reported only as false,
			// leaving database unchanged.
			this.database = SQLiteDatabase.openDatabase(
					AppUtils.getSdCardPath() + "/bxmm/db/SyfeeDb.db", null, 0);
			opened = true;
		} catch (Exception e) {
		}
		return opened;
	}

}
