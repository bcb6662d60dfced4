/*
 * Holds the fields of one day-list entry; it implements Parcelable, with describeContents
 * returning 0 and a writeToParcel that writes no fields.
 */
package net.lorbenor.calendar;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class DayListClass implements Parcelable {

	public long id;
	public long timestamp;

	public int type;

	public String title = "";

	public String content = "";
	public String note = "";

	public int state;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
	}

}
