/*
 * Carries status, declared length and content type out of an HTTP call.
 */
package cn.com.dalveria.net;

public final class ResponseInfo
{
	
	public boolean success;
	public int contentLength;
	public String contentType;
}
