/*
 * Pairs an int code with text; both stay public and mutable, and toString may return null.
 */
package cn.com.dalveria.model;

/**
 * id和label的组合，toString返回label
 */
public final class IdLabel {
	public int code;
	public String label;

	public IdLabel(final int code, final String label) {
		this.code = code;
		this.label = label;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
