/*
 * Turns every row of a cursor into a FileRecord by reading eight columns by position, so the query
 * must return them in this order; a null or empty cursor gives null.
 */
package cn.com.dalveria.model;

import android.database.Cursor;

import cn.com.dalveria.browser.DateUtil;

public final class CacheRecordReader {
    public static int version = 0;

    public static FileRecord[] readCacheRecords(Cursor c) {
        FileRecord[] rt = null;

        if (c != null && c.getCount() > 0) {
            int k = c.getCount();

            rt = new FileRecord[k];
            c.moveToFirst();
            for (int i = 0; i < k; i++) {
                rt[i] = new FileRecord();
                rt[i].recordId = c.getLong(0);
                rt[i].parentId = c.getLong(1);
                rt[i].fileName = c.getString(2);
                rt[i].filePath = c.getString(3);
                // Appending "" turns a null createTime value into the string "null" before it
                // reaches DateUtil.parseDate.
                rt[i].createTime = (DateUtil.parseDate(c.getString(4) + ""));
                rt[i].editType = c.getInt(5);
                rt[i].rsId = c.getLong(6);
                rt[i].rsTable = c.getString(7);

                c.moveToNext();
            }
        }

        return rt;
    }

}
