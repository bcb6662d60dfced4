/*
 * Bounded key-value cache whose LinkedHashMap keeps access order, so each get or put moves the
 * entry to the end and eviction takes from the front. put adds the entry's size, and trimToSize
 * then evicts least recently used entries until the total fits maxSize. entryRemoved is called
 * outside the lock for each evicted or replaced value. sizeOf2 counts every entry as 1, so maxSize
 * is an entry count unless a subclass overrides it.
 */
package com.amap.api.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache {
	private LinkedHashMap map;
	private int hitCount;
	private int maxSize;
	private int missCount;
	private int size;
	private int evictionCount;
	private int putCount;

	public LruCache(int maxSize) {
		this.maxSize = maxSize;
		this.map = new LinkedHashMap(0, 0.75f, true);
	}

	private void trimToSize(int targetSize) {
		while (true) {
			Object key=null;
			Object val=null;
			synchronized (this) {
				if ((this.size < 0) || ((this.map.isEmpty()) && (this.size != 0))) {
					throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
				}
				// Example: with maxSize 2, putting a and b, reading a, then putting c makes size
				// 3, so b, the least recently used entry, is evicted and size returns to 2.
				if (this.size <= targetSize) {
					return;
				}
				// Evicts the first entry in the map's access order, the least recently used one.
				Map.Entry lastEntry = null;
				Iterator i = this.map.entrySet().iterator();
				if (i.hasNext()) {
					lastEntry = (Map.Entry) i.next();
				}
				if (lastEntry == null) {
					return;
				}
				 key = lastEntry.getKey();
				 val = lastEntry.getValue();
				this.map.remove(key);
				this.size -= safeSizeOf(key, val);
				this.evictionCount = (1 + this.evictionCount);
			}
			entryRemoved(key,val);
		}
	}

	private int safeSizeOf(Object key, Object value)
	{
		int result = sizeOf2(value);
		if (result < 0) {
			throw new IllegalStateException("Negative size: " + key + "=" + value);
		}
		
		return result;
	}
	
	protected int sizeOf2(Object value)
	{
		return 1;
	}

	protected void entryRemoved(Object key,Object value)
	{
		
	}

	public final Object get(Object key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}
		Object result = null;
		synchronized (this) {
			Object value = this.map.get(key);
			if (value != null) {
				this.hitCount = (1 + this.hitCount);
				// A hit or a miss is counted for toString's hit rate, and a miss returns null.
				return value;
			}
			this.missCount = (1 + this.missCount);
		}
		
		return result;
	}

	public final Object put(Object key, Object value) {
		if ((key == null) || (value == null)) {
			throw new NullPointerException("key == null || value == null");
		}
		
		Object previous;
		synchronized (this) {
			this.putCount = (1 + this.putCount);
			this.size += safeSizeOf(key, value);
			previous = this.map.put(key, value);
			if (previous != null) {
				// Replacing an existing key subtracts the old value's size, so each key is counted
				// only once.
				this.size -= safeSizeOf(key, previous);
			}
		}
		if (previous != null) {
			entryRemoved(key,previous);
		}
		
		trimToSize(this.maxSize);
		return previous;
	}

	@Override
	public final synchronized String toString() {
		int total = hitCount + missCount;
		int percent=0;
		// Integer percentage: 3 hits and 1 miss give 75.
		if( total!=0) percent = 100 * hitCount / total;
		return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
				new Object[] { Integer.valueOf(this.maxSize), Integer.valueOf(this.hitCount), Integer.valueOf(this.missCount), Integer.valueOf(percent) });
	}

	public final void evictAll() {
		// -1 is below any valid size, so eviction goes on until the map is empty, and an empty map
		// returns at once.
		trimToSize(-1);
	}
}
