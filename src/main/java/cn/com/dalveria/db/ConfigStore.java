/*
 * Reads and writes one version string per flag in the Configuration table. Each call opens its own
 * ConfigDbHelper and closes it before returning, so nothing stays open between calls.
 */
package cn.com.dalveria.db;

import android.content.Context;
import android.database.Cursor;

public final class ConfigStore {

	public ConfigStore(Context context) {
		this.context = context;
	}

	Context context;

	public String getVersion(String flag) {
		String version = "";
		// A null flag returns an empty string without touching the database.
		if(flag==null){
			return version;
		}
		ConfigDbHelper helper=new ConfigDbHelper(context);
		helper.open();
		SqlStatement sql = new SqlStatement(
				"select [ver] from Configuration where flag = ?", true);

		sql.addArg(flag);
		Cursor cursor = helper.query(sql);
		try {
		// Only the first matching row is read; when no row matches, the result stays empty.
		while (cursor.moveToNext()) {
			version = cursor.getString(0).toString();
			break;
		}
		} finally {
			cursor.close();
			helper.close();
		}
		return version;
	}

	public void setVersion(String flag, String ver) {
		ConfigDbHelper helper=new ConfigDbHelper(context);
		helper.open();
		// The helper was opened before this check, so it has to be closed here before returning.
		if(flag==null){
			helper.close();
			return;
		}
		SqlStatement sql = new SqlStatement(
				"select [flag],[ver] from Configuration", true);
		Cursor cursor = helper.query(sql);
		try {
		// update the existing row, otherwise insert a new one
		boolean isInsert = true;
		// Scans every row and updates each one whose flag equals the given flag. A new row is
		// inserted only when no row matched.
		while (cursor.moveToNext()) {
			if (cursor.getString(0).toString().equals(flag)) {
				SqlStatement sql_update = new SqlStatement(
						"update Configuration set ver = ? where flag= ?", true);
				sql_update.addArg(ver);
				sql_update.addArg(flag);
				helper.execute(sql_update);
				isInsert = false;
			}
		}
		if (isInsert) {
			sql = new SqlStatement(
					"insert into Configuration (flag,ver) values(?,?)", true);
			sql.addArg(flag);
			sql.addArg(ver);
			helper.execute(sql);
		}
		} finally {
			cursor.close();
			helper.close();
		}
	}

}
