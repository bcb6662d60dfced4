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
}
