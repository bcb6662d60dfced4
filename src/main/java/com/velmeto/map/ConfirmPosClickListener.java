/*
 * Confirms the position chosen on GetMapPosActivity's map. If a marker exists, its coordinates go
 * back to the caller as extras x (longitude) and y (latitude) with result code 1. For type "cus"
 * they are first written to that customer's record through CustomerDao. Without a marker, the
 * activity finishes without setting a result.
 */
package com.velmeto.map;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.NullableCustomerRecord;
import cn.com.dalveria.db.DbHelper;

import com.amap.api.maps2d.model.LatLng;

final class ConfirmPosClickListener implements View.OnClickListener {
	final GetMapPosActivity activity;
	ConfirmPosClickListener(GetMapPosActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.marker != null) {
			LatLng p = activity.marker.getPosition();
			if (activity.type.equals("cus")) {
				// Only the id and the two coordinates are filled in before the record is handed to
				// CustomerDao.update.
				NullableCustomerRecord customer = new NullableCustomerRecord();
				customer.longitude = p.longitude;
				customer.latitude = p.latitude;
				customer.recordId = activity.cusId;
				DbHelper helper = new DbHelper(activity);
				helper.open();
				CustomerDao.update(helper, customer);
				helper.close();
				Intent i =new Intent(); 
				i.putExtra("x", p.longitude);
				i.putExtra("y", p.latitude);
				activity.setResult(1, i); 
				activity.finish();
				// Returns here because finish was already called above; falling through would call
				// finish a second time.
				return;
			}
			else {
				Intent i =new Intent(); 
				i.putExtra("x", p.longitude);
				i.putExtra("y", p.latitude);
				activity.setResult(1, i); 				
			}
		}
		activity.finish();
	}
}
