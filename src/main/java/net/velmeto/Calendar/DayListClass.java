/*
 * Plain data holder for one entry in a day list, with public fields and no accessors. It declares
 * Parcelable and suppresses the lint check for a missing CREATOR.
 */
package net.velmeto.Calendar;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/* DayListClass 日期表 */
@SuppressLint("ParcelCreator")
public class DayListClass implements Parcelable
{

    public int dayFlag;

    /* 时间戳 */
    public long dayTime;

    /* 标题 */
    public String title = "";
    /* 时间 */
    public String time = "";
    /* 描述内容 */
    public String description = "";

    public int dayType;

    public long dayId;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

}
