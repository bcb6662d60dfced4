package cn.com.dalveria.db;

public final class TableSchema {
	public String tableName;
	public int version;
	public ColumnInfo[] columns;

}
