/*
 * Writes and reads InsuranceProduct rows in the INS_InsSpecies table. addSpecies does not touch
 * the database: it builds one parameterised insert and appends it to a list the caller supplies
 * for later execution. querySpecies runs a select by ID0 through FeeDbHelper and hands the cursor
 * to readSpecies, which maps column positions back to fields. The insert and the select name the
 * same 35 columns in the same order, so the argument order in addSpecies and the cursor indices in
 * readSpecies must change together.
 */
package cn.com.dalveria.dao;

import android.database.Cursor;

import java.util.ArrayList;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.db.FeeDbHelper;
import cn.com.dalveria.db.SqlStatement;

public final class InsSpeciesDao {

	public static int count = 0;
	/**
	 * 添加IP产品数据
	 */
	public static long addSpecies(InsuranceProduct value, ArrayList sqlList) {
		// Ids below 1 are rejected with a RuntimeException before any statement is added, so
		// nothing is queued for them.
		long id = value.recordId;
		if (id < 1L) {
			throw new RuntimeException("addDatErr,ID<1");
		}
		// One placeholder per column; the 35 arguments below are bound in exactly this column
		// order.
		String sql = "insert into INS_InsSpecies([ID0],[fee_tp1],[fee_tp2],[fee_tp3],[fee_tp4],[fee_tp5],[fee_tp6],[fee_tp7],[fee_tp8],[ICC],[IPC],[IPCSN],[IPFN],[SaleStartDate],[IPP],[IPP2],[IPP3],[IPTM],[IPT],[ISC],[IPFF],[IDS],[ISR],[PHR],[IDE],[IPR],[ManAge1],[ManAge2],[WomanAge1],[WomanAge2],[IsDiscontinued],[IsMainInsurance],[BeeCopies],[Bee],[edit_time]) values("
				+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		SqlStatement stmt = new SqlStatement(true);
		stmt.sql = sql;
		// Every argument is passed as text; string concatenation turns a null field into the text
		// "null".
		stmt.addArg("" + id);
		// Fee type fields are passed with a limit of 32; the other text fields below use 10000000.
		stmt.addTruncatedArg("" + value.feeType1, 32);
		stmt.addTruncatedArg("" + value.feeType2, 32);
		stmt.addTruncatedArg("" + value.feeType3, 32);
		stmt.addTruncatedArg("" + value.feeType4, 32);
		stmt.addTruncatedArg("" + value.feeType5, 32);
		stmt.addTruncatedArg("" + value.feeType6, 32);
		stmt.addTruncatedArg("" + value.feeType7, 32);
		stmt.addTruncatedArg("" + value.feeType8, 32);
		stmt.addTruncatedArg("" + value.icc, 10000000);
		stmt.addTruncatedArg("" + value.ipc, 10000000);;
		stmt.addTruncatedArg("" + value.ipcSn, 10000000);
		stmt.addTruncatedArg("" + value.ipFullName, 10000000);
		// Dates go in as DateUtil.formatDate text, the form readSpecies later hands to
		// DateUtil.parseDate.
		stmt.addArg(DateUtil.formatDate(value.saleStartDate));
		stmt.addTruncatedArg("" + value.ipPlan1, 10000000);
		stmt.addTruncatedArg("" + value.ipPlan2, 10000000);
		stmt.addTruncatedArg("" + value.ipPlan3, 10000000);
		stmt.addTruncatedArg("" + value.ipTermMode, 10000000);
		stmt.addTruncatedArg("" + value.ipType, 10000000);
		stmt.addTruncatedArg("" + value.saleChannel, 10000000);
		stmt.addTruncatedArg("" + value.ipFeeFrequency, 10000000);
		stmt.addTruncatedArg("" + value.description, 10000000);
		stmt.addTruncatedArg("" + value.saleRule, 10000000);
		stmt.addTruncatedArg("" + value.payerRelation, 10000000);
		stmt.addTruncatedArg("" + value.detailDescription, 10000000);
		stmt.addTruncatedArg("" + value.ipRemark, 10000000);
		// Ages, flags and counts are bound as decimal text, so an age of 60 is bound as "60".
		stmt.addArg("" + value.manAgeMin);
		stmt.addArg("" + value.manAgeMax);
		stmt.addArg("" + value.womanAgeMin);
		stmt.addArg("" + value.womanAgeMax);
		stmt.addArg("" + value.discontinued);
		stmt.addArg("" + value.mainInsurance);
		stmt.addArg("" + value.beeCopies);
		stmt.addArg("" + value.bee);
		stmt.addArg(DateUtil.formatDate(value.editTime));

		// The statement is only queued; the returned value is the record's own id, unchanged.
		sqlList.add(stmt);
		return id;
	}

	
	/**
	 * 查询IP产品数据
	 */
	public static InsuranceProduct querySpecies(FeeDbHelper dbHelper,long id) {
		// Column order here must match the indices read in readSpecies, from 0 for ID0 through 34
		// for edit_time.
		SqlStatement stmt = new SqlStatement("select "
				+ "[ID0],[fee_tp1],[fee_tp2],[fee_tp3],[fee_tp4],[fee_tp5],[fee_tp6],[fee_tp7],[fee_tp8],[ICC],[IPC],"
				+ "[IPCSN],[IPFN],[SaleStartDate],[IPP],[IPP2],[IPP3],[IPTM],[IPT],[ISC],[IPFF],[IDS],[ISR],[PHR],"
				+ "[IDE],[IPR],[ManAge1],[ManAge2],[WomanAge1],[WomanAge2],[IsDiscontinued],[IsMainInsurance],[BeeCopies],[Bee],[edit_time]"
				+ " from INS_InsSpecies where ID0=?", true);
		stmt.addArg("" + id);
		// The finally block closes the cursor on both the empty-result return and the normal path.
		Cursor cursor = dbHelper.query(stmt);
		InsuranceProduct[] result;
		try {
			if (cursor.getCount() == 0) {
				return null;
			}
			result = readSpecies(cursor);
		} finally {
			cursor.close();
		}
		// Null means no row matched the id.
		if (result == null || result.length <= 0) {
			return null;
		}
		return result[0];
	}

	/** 只读取第一行 */
	private static InsuranceProduct[] readSpecies(Cursor cursor) {
		// Returns a one-element array holding only the first row, or null when the cursor is null
		// or empty; any further rows are ignored.
		InsuranceProduct[] result = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.getCount();
			result = new InsuranceProduct[1];
			cursor.moveToFirst();

			// The loop body runs once, for i = 0.
			for (int i = 0; i <= 0; i++) {
				result[i] = new InsuranceProduct();
				result[i].recordId = cursor.getLong(0);
				result[i].feeType1 = cursor.getString(1);
				result[i].feeType2 = cursor.getString(2);
				result[i].feeType3 = cursor.getString(3);
				result[i].feeType4 = cursor.getString(4);
				result[i].feeType5 = cursor.getString(5);
				result[i].feeType6 = cursor.getString(6);
				result[i].feeType7 = cursor.getString(7);
				result[i].feeType8 = cursor.getString(8);
				result[i].icc = cursor.getString(9);
				result[i].ipc = cursor.getString(10);
				result[i].ipcSn = cursor.getString(11);
				result[i].ipFullName = cursor.getString(12);
				// Prefixing "" turns a null column into "null" before DateUtil.parseDate sees it.
				String startDate = ""+cursor.getString(13);
				result[i].saleStartDate = DateUtil.parseDate(startDate);
				result[i].ipPlan1 = cursor.getString(14);;
				result[i].ipPlan2 = cursor.getString(15);
				result[i].ipPlan3 = cursor.getString(16);
				result[i].ipTermMode = cursor.getString(17);
				result[i].ipType = cursor.getString(18);
				result[i].saleChannel = cursor.getString(19);
				result[i].ipFeeFrequency = cursor.getString(20);
				result[i].description = cursor.getString(21);
				result[i].saleRule = cursor.getString(22);
				result[i].payerRelation = cursor.getString(23);
				result[i].detailDescription = cursor.getString(24);
				result[i].ipRemark = cursor.getString(25);
				result[i].manAgeMin = cursor.getInt(26);
				result[i].manAgeMax = cursor.getInt(27);
				result[i].womanAgeMin = cursor.getInt(28);
				result[i].womanAgeMax = cursor.getInt(29);
				result[i].discontinued = cursor.getInt(30);
				result[i].mainInsurance = cursor.getInt(31);
				result[i].beeCopies = cursor.getInt(32);
				result[i].bee = cursor.getDouble(33);
				String editTime = ""+cursor.getString(34);
				result[i].editTime = DateUtil.parseDate(editTime);
				
				cursor.moveToNext();
			}
		}
		return result;
	}
}
