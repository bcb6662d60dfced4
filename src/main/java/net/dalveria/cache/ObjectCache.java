/*
 * A process-wide key/value store: one lazily created instance wrapping a HashMap, with get, put
 * and remove; a missing key reads as null.
 */
package net.dalveria.cache;

import java.util.HashMap;
import java.util.Map;

public final class ObjectCache {
	private static ObjectCache instance;
	private Map map=new HashMap();

	private ObjectCache(){};
	public static ObjectCache getInstance(){
		 if (instance == null) {
			 instance = new ObjectCache();
		 }
		return instance;
	}
	public final Object get(Object key){
		return map.get(key);		
	}
	public final void put(Object key,Object value){
		this.map.put(key, value);	
	}
	public final void remove(Object key){
		this.map.remove(key);	
	}	
}
