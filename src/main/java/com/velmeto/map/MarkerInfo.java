/*
 * Data for one map marker, attached with setObject; markerType 1, 2 or 4 chooses what
 * onInfoWindowClick opens.
 */
package com.velmeto.map;

public final class MarkerInfo {
	final MarkerActivity activity;
	public MarkerInfo(MarkerActivity activity) {
		this.activity = activity;
	}
	public long userId;
	public String name;
	public int type;
	public double lat, lng;
	public int webType;
	public String companyName;
	public int markerType;
}
