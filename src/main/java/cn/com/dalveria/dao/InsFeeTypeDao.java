/*
 * Queues inserts of category code rows into INS_InsFeeType and queries them through a FeeDbHelper.
 * insertFeeType adds one parameterised statement to the caller's list without running it, and
 * queryFeeTypes returns an open cursor.
 */
package cn.com.dalveria.dao;

import android.database.Cursor;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.FeeDbHelper;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;

public final class InsFeeTypeDao {

	public static int counter =0;
	/**
	 * The id must be set by the caller and be at least 1. codeName is capped at 32 characters, and
	 * editTime goes through DateUtil.toSql.
	 */
	public static long insertFeeType(InsuranceCategoryCode po,ArrayList<SqlStatement> ssList) {
		long rowId =po.recordId;
		if (rowId <1) {
			throw new RuntimeException ("addDatErr,ID<1");
		}
		String sql ="insert into INS_InsFeeType([ID0],[ins_id],[cat_ind],[code_value],[code_name],[edit_time]) values("
			+"?,?,?,?,?,?"+")";
		SqlStatement ss =new SqlStatement(true);
		ss.sql =sql;
		ss.addArg(rowId +"");
		ss.addArg(po.insuranceId +"");
		ss.addArg(po.categoryIndex +"");
		ss.addArg(po.codeValue +"");
		ss.addTruncatedArg(po.codeName +"",32);
		ss.addDate(DateUtil.toSql(po.editTime));
		ssList.add(ss);
		return rowId;
	}

	/**
	 * A null where selects all rows; otherwise where.sql is replaced with the full statement and
	 * its arguments are reused. A non-empty orderBy is appended verbatim.
	 */
	public static Cursor queryFeeTypes(FeeDbHelper cfgDb,SqlStatement where,String orderBy) {
		String sql ="select "+"[ID0],[ins_id],[cat_ind],[code_value],[code_name],[edit_time]"+" from INS_InsFeeType ";
		SqlStatement ss;
		if (where ==null) {
			ss =new SqlStatement(false);
		} else{
			String p1 =" where "+where.sql;
			sql +=p1;
			ss =where;
		}
		if (orderBy !=null && orderBy.length() >0)
			sql +=" order by "+orderBy;
		ss.sql =sql;
		return cfgDb.query(ss);
	}

}
