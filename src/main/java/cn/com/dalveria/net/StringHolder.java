/*
 * Wraps a mutable string; holders of the same instance see updates to value.
 */
package cn.com.dalveria.net;

public final class StringHolder {     
    public String value;     
    public StringHolder(String v) {         
    	value = v;     
    }
}
