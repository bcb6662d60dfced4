package com.amap.api.cache;

/**
 * Callers still build message strings, but none of them reach this method.
 */
public class DebugLog {
	// Intentionally a no-op.
	public static void log() {
	}
}
