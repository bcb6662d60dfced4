/*
 * Writes fee rows to INS_InsFee and reads them back through a FeeDbHelper. insertFee only queues a
 * parameterised insert on the caller's list. queryFees builds a select with an optional condition
 * and sort order and returns the open cursor.
 */
package cn.com.dalveria.dao;

import android.database.Cursor;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.FeeDbHelper;
import cn.com.dalveria.db.SqlStatement;

import java.util.ArrayList;

public final class InsFeeDao {

	public static int counter =0;
	/**
	 * Uses the caller-set recordId as the row id; an id below 1 throws, and nothing is executed
	 * here.
	 */
	public static long insertFee(InsurancePolicy po,ArrayList<SqlStatement> ssList) {
		long rowId =po.recordId;
		if (rowId <1) {
			throw new RuntimeException ("addDatErr,ID<1");
		}
		String sql ="insert into INS_InsFee([ID0],[ins_id],[tp1],[tp2],[tp3],[tp4],[tp5],[tp6],[tp7],[tp8],[fee0],[eTm]) values("
			+"?,?,?,?,?,?,?,?,?,?,?,?"+")";
		SqlStatement ss =new SqlStatement(true);
		ss.sql =sql;
		ss.addArg(rowId +"");
		ss.addArg(po.insuranceId +"");
		ss.addArg(po.typeCode1 +"");
		ss.addArg(po.typeCode2 +"");
		ss.addArg(po.typeCode3 +"");
		ss.addArg(po.typeCode4 +"");
		ss.addArg(po.typeCode5 +"");
		ss.addArg(po.typeCode6 +"");
		ss.addArg(po.typeCode7 +"");
		ss.addArg(po.typeCode8 +"");
		ss.addArg(po.fee +"");
		ss.addDate(DateUtil.toSql(po.eventTime));
		ssList.add(ss);
		return rowId;
	}

	/**
	 * where.sql holds only the condition, and its arguments are kept, so its sql is overwritten
	 * with the full select. A non-empty orderBy is appended as raw text, and the cursor is
	 * returned unread for the caller to close.
	 */
	public static Cursor queryFees(FeeDbHelper cfgDb,SqlStatement where,String orderBy) {
		String sql ="select "+"[ID0],[ins_id],[tp1],[tp2],[tp3],[tp4],[tp5],[tp6],[tp7],[tp8],[fee0],[eTm]"+" from INS_InsFee ";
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
