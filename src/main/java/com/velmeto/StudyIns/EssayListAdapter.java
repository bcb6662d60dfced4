/*
 * Backs the offline essay list: load reads every record through DbHelper into an array that the
 * adapter methods index. load does not notify the list itself, so EssayListActivity.onResume
 * follows it with notifyDataSetChanged.
 */
package com.velmeto.StudyIns;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.DocDownStore;
import cn.com.dalveria.model.DocDownloadRecord;

/**
 * Rows of SY_UebDocDown, shown by file name; getItem returns the DocDownloadRecord.
 */
final class EssayListAdapter extends BaseAdapter {

    final EssayListActivity activity;
    /**
     * Starts as an empty array, so getCount is 0 and the list is empty before the first load.
     */
    DocDownloadRecord[] items = new DocDownloadRecord[0];

    EssayListAdapter(EssayListActivity act) {
        activity = act;
    }

    /**
     * Reads every downloaded document again; an empty table gives an empty list.
     */
    void load() {
        DbHelper helper = new DbHelper(activity);
        helper.open();
        DocDownloadRecord[] records = DocDownStore.queryDocDowns(helper, null);
        helper.close();
        items = records == null ? new DocDownloadRecord[0] : records;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int pos) {
        return items[pos];
    }

    @Override
    public final long getItemId(int pos) {
        // The database record id serves as the row id, so an item click reports which stored
        // record was picked.
        return items[pos].recordId;
    }

    @Override
    public final View getView(int pos, View v, ViewGroup group) {
        // A fresh row is inflated only when the list passes no recycled view; the text is set
        // every time because a recycled row still shows its old name.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, null);
        }
        ((TextView) v.findViewById(android.R.id.text1)).setText(items[pos].fileName);
        return v;
    }
}
