/*
 * Turns a ColumnInfo into a SQL type fragment by lower-cased type name: string types become text
 * above 8000 length, else nvarchar(length); long, int and datetime pass through.
 */
package cn.com.dalveria.db;

public final class ColumnSql {

	public static String toColumnSql(ColumnInfo column) {

		String type = column.type.toLowerCase();
		String strResult = "";
        if (type.equals("string") || type.equals("varchar") || type.equals("nvarchar")){
			 
			 if (column.length>8000){
				 strResult+="text";
			 }else{
				 strResult+="nvarchar(" + column.length + ") ";
			 }
		} else if (type.equals("long") || type.equals("int")){
			 strResult+=type + " ";
		}else if(type.equals("datetime")){
			 strResult+="datetime ";
		 }else{
			strResult+="asdkfjasdlkf";
		}
    	return strResult;
	}

}
