/*
 * Adds pageSize, default 1000, which the inherited JSON methods ignore.
 */
package cn.com.dalveria.dao;

public final class LargeCustomerRecord extends CustomerRecord {
	public int pageSize = 1000;
}
