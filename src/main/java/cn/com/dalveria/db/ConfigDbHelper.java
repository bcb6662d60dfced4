/*
 * Manages the SyconfigDB SQLite file, creating the Syconfig and Configuration tables on first open
 * and running raw statements against it. open must run first, since query and execute use the
 * database field it sets.
 */
package cn.com.dalveria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class ConfigDbHelper extends SQLiteOpenHelper {
	public SQLiteDatabase database;

	public ConfigDbHelper(Context context) {
		super(context, "SyconfigDB", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// onCreate runs inside getWritableDatabase on first creation, so the field is already set
		// here before open assigns it again.
		database = db;

		db
		.execSQL("CREATE table  Syconfig  (userName char(20), DBName char(25), isMain decimal(2))");
		db
		.execSQL("CREATE table  Configuration  (flag char(20), ver decimal(10))");
		}
	
	

    public final Cursor query(SqlStatement sql)
    {
        return this.database.rawQuery(sql.sql, sql.getArgs());
    }

	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
	}

	public final void open() {
		try {
			this.database = getWritableDatabase();
			 return ;
		} catch (Exception e) {
			Log.e("ConfigDbHelper", "Unable to open configuration database", e);
			throw new IllegalStateException("Unable to open configuration database", e);
		}
	}
	
	public final void execute(SqlStatement sql) {
		String[] bindArgs =  sql.getArgs();
		// Statements with no bind arguments go through the single-argument execSQL overload.
		if (bindArgs == null || bindArgs.length==0) {
			database.execSQL(sql.sql);
		} else {
			database.execSQL(sql.sql, bindArgs);
		}
	}
}
