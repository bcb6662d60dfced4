/*
 * A tap on the area field opens the local database and reads each non-empty market_area of
 * CRM_Customer once. It fills items with them in cursor order, then shows them in a list dialog
 * with this object as its item listener. So items is always filled by the view click before the
 * dialog click indexes it.
 */
package com.velmeto.Views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;

/**
 * 地区: offers the customers' market areas in use and shows the chosen one; addressIndex marks the
 * filter as set.
 */
final class AddressClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final ConditionsActivity activity;
	final TextView textView;
	String[] items;

	AddressClickListener(ConditionsActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public final void onClick(View v) {
		DbHelper db = new DbHelper(activity);
		db.open();
		Cursor c = db.query(new SqlStatement("select [market_area] from CRM_Customer where market_area<>'' group by market_area", false));
		items = new String[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			items[i++] = c.getString(0);
		}
		c.close();
		db.close();
		new AlertDialog.Builder(activity).setTitle("选择地区").setItems(items, this).create().show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is a position in items as built for this dialog; ClearClickListener puts -1 back
		// to mean no area chosen.
		activity.addressIndex = which;
		textView.setText(items[which]);
	}
}
