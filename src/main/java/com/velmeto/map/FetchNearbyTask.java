/*
 * Fetches people near the current map centre from the server and shows them on MarkerActivity's
 * map. runInBackground gets a session token, then posts a findR query with radius 50 around the
 * camera target. It records success, message and response in fields. onFinished reads those
 * fields, turning each entry of the "inf" array into a MarkerInfo with marker type 2 and switching
 * the activity to mode 4; on failure it shows the message as a toast instead.
 */
package com.velmeto.map;

import android.widget.Toast;

import cn.com.dalveria.browser.BackgroundTask;
import cn.com.dalveria.net.UebClient;

import com.amap.api.maps2d.model.LatLng;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FetchNearbyTask extends BackgroundTask {
	/**
	 * Written by runInBackground and read by onFinished; stays false on a token failure or a null
	 * response, and then message holds the toast text.
	 */
	public boolean success = false;
	public String message;
	JSONObject response = null;
	
	final MarkerActivity activity;
	FetchNearbyTask(MarkerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void runInBackground() {
		TokenResult result = TokenProvider.fetchToken(activity);
		if (!result.success) {
			success = false;
			message = "由于："+result.message+"获取信息失败";
		} else {
			LatLng camPos = activity.aMap.getCameraPosition().target;
			// The query is centred on the camera target, not on the saved home or company
			// position, so results follow wherever the user has panned.
			response = UebClient.postJsonWithToken((JSONObject) null, "token="+result.sessionToken+"&type=4"
					+"&cmd=findR&rad=50"
					+"&strName=&lon="+camPos.longitude
					+"&lat="+camPos.latitude, "SvrUeb/Position.ashx", result.sessionToken);			
			if (response == null) {
				success = false;
				message = "获取失败，可能是您未打开网络！";
			} else {
				success = true;
			}
		}
	}
	
	@Override
	public final void onFinished(boolean cancelled) {
		if (!success) {
			Toast.makeText(activity, message, Toast.LENGTH_LONG)
			.show();
		} else {
			try {
				JSONArray infs = response.getJSONArray("inf");
				int n = infs.length();
				// The array is replaced before parsing, so a fetch returning an empty "inf" array
				// leaves markerInfos empty and the map cleared by showMarkerInfos.
				activity.markerInfos = new MarkerInfo[n];
				for (int i = 0; i < n; i++) {
					JSONObject inf = infs.getJSONObject(i);
					activity.markerInfos[i] = new MarkerInfo(activity);
					activity.markerInfos[i].userId = inf.getLong("uid");
					activity.markerInfos[i].name = inf.getString("name0");
					activity.markerInfos[i].type = inf.getInt("type");
					activity.markerInfos[i].lat = inf.getDouble("lat");
					activity.markerInfos[i].lng = inf.getDouble("lng");
					activity.markerInfos[i].companyName = inf.getString("co0");
					activity.markerInfos[i].webType = inf.getInt("webtype");
					// Type 2 tells onInfoWindowClick to open this person's web site or shop rather
					// than a customer page.
					activity.markerInfos[i].markerType = 2;
				}
				activity.switchMode(4);
			} catch (JSONException e) {
				activity.markerInfos = null;
				e.printStackTrace();
			}
		}
	}
	
}
