package cn.com.dalveria.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import cn.com.dalveria.util.AppUtils;

/**
 * 费率库 <sd>/bxmm/Db/feeDb.db（下载的 feeDb.zip 解压而来），只读。
 * The file's version is its SQLite user_version.
 */
public final class Database {
	public SQLiteDatabase connection;

	static File file() {
		return new File(AppUtils.getSdCardPath() + "/bxmm/Db/feeDb.db");
	}

	/** false when there is no rate file or it cannot be opened. */
	public boolean open() {
		try {
			connection = SQLiteDatabase.openDatabase(file().getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public Cursor query(SqlStatement sql) {
		return connection.rawQuery(sql.sql, sql.getArgs());
	}

	/** Version of the local rate file, -1 when there is none. */
	public static int getLocalVersion() {
		if (!file().exists())
			return -1;
		Database db = new Database();
		if (!db.open())
			return -1;
		int version = db.connection.getVersion();
		db.connection.close();
		return version;
	}
}
