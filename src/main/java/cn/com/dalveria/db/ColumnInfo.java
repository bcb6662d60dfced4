package cn.com.dalveria.db;

public final class ColumnInfo {
	public String name;
	public boolean primary;
    public String type;
    /**
     * 最大长度
     */
    public int length;
    
    public int scale;
    
    public int order;
    
    public int width;

    // Set by the schema builders and read by nothing: DbHelper takes only name, type, length,
    // order and primary.
    public int precision;
    public boolean notNull;
    public int maxLength;
    public boolean indexed;
    public int flags;
    public int options;
    public boolean nullable;
}
