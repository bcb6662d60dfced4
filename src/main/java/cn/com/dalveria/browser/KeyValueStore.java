package cn.com.dalveria.browser;

import java.util.ArrayList;
import java.util.HashMap;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.model.BaseConfigStore;
import cn.com.dalveria.model.SettingRecord;

/**
 * 键值设置，存在 SY_SyBaseCFG：type0 = 分组（如 "syconfigure"），v_name = 键，value = 值。
 * The DbHelper must be open.
 */
public final class KeyValueStore {
	final DbHelper db;
	String table = "";
	/** The chosen group's values, read when it is chosen, so they stay readable after the DbHelper closes. */
	HashMap<String, String> values = new HashMap<String, String>();

	public KeyValueStore(DbHelper db) {
		this.db = db;
	}

	/** Chooses the group that getValue reads from. */
	public void useTable(String table) {
		this.table = table;
		values.clear();
		SqlStatement where = new SqlStatement("[type0]=?", true);
		where.addArg(table);
		SettingRecord[] rows = BaseConfigStore.queryBaseConfigs(db, where);
		if (rows != null)
			for (int i = 0; i < rows.length; i++)
				values.put(rows[i].varName, rows[i].value);
	}

	/** Returns "" when the key is not stored. */
	public String getValue(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public void put(String table, String key, String value) {
		if (value == null)
			value = "";
		ArrayList<SqlStatement> sqls = new ArrayList<SqlStatement>();
		if (find(table, key) != null) {
			SqlStatement sql = new SqlStatement(
					"update SY_SyBaseCFG set [value]=? where [type0]=? and [v_name]=?", true);
			sql.addTruncatedArg(value, 256);
			sql.addArg(table);
			sql.addArg(key);
			sqls.add(sql);
		} else {
			SettingRecord row = new SettingRecord();
			row.type = table;
			row.varName = key;
			row.value = value;
			BaseConfigStore.addBaseConfigBatch(db, row, sqls, false);
		}
		db.executeBatch(sqls);
		if (table.equals(this.table))
			values.put(key, value);
	}

	private SettingRecord[] find(String table, String key) {
		SqlStatement where = new SqlStatement("[type0]=? and [v_name]=?", true);
		where.addArg(table);
		where.addArg(key);
		return BaseConfigStore.queryBaseConfigs(db, where);
	}
}
