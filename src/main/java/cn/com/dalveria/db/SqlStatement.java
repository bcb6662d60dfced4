/*
 * Pairs a SQL string with an optional list of bound arguments, each stored as a string. The
 * execSQL and rawQuery calls in the data access classes consume it.
 */
package cn.com.dalveria.db;

import java.util.ArrayList;
import java.util.Date;

import cn.com.dalveria.browser.DateUtil;

public final class SqlStatement {
	
	public String sql;
	/**
	 * Null when constructed with hasBind false. In that case the add methods throw
	 * NullPointerException and getArgs returns null.
	 */
	ArrayList args;

	public SqlStatement(String sql, boolean hasBind) {
		this.sql = sql;

		if (hasBind)
			args = new ArrayList();
	}

	
	public SqlStatement(boolean hasBind) {
		if (hasBind)
			args = new ArrayList();
	}

	public final void addArg(int num) {
		args.add("" + num);
	}

	public final void addArg(long num) {
		args.add("" + num);
	}

	public final void addArg(String arg) {
		args.add(arg);
	}

	/**
	 * null becomes an empty string, and longer strings are cut to maxLength characters, e.g.
	 * "abcdef" with 4 gives "abcd".
	 */
	public final void addTruncatedArg(String arg, int maxLength) {

		if (arg == null)
			arg = "";
		else
			if(arg.length()>maxLength){
				arg = arg.substring(0, maxLength);
			}

		args.add(arg);
	}

	public final void addDate(Date date) {

		String value = DateUtil.formatDate(date);
		args.add(value);
	}

	/**
	 * Arguments come out in the order they were added, matching the ? placeholders from left to
	 * right.
	 */
	public final String[] getArgs() {

		String[] result = null;

		if (args != null) {
			String[] values = new String[args.size()];
			result = (String[]) args.toArray(values);
		}
		return result;
	}
}
