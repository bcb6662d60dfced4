package cn.com.dalveria.db;

public final class TableSchema {
	public String tableName;
	public int version;
	public ColumnInfo[] columns;
	/** Position of the key column (ID0); set by the schema builders, always 0. */
	public int keyIndex;

}
