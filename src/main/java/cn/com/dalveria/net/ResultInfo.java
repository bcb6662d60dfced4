/*
 * Pairs a success flag, false by default, with a message.
 */
package cn.com.dalveria.net;

public final class ResultInfo {
	public boolean ok = false;
	public String message;
	
}
