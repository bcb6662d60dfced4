/*
 * Saves the position picked in MarkerActivity. runInBackground gets a session token, posts the
 * coordinates with type 1 for home or 2 for company, then stores them locally in map_my_pos and
 * updates homePos or companyPos. onFinished shows the outcome as a toast and returns the map to
 * its default view.
 */
package com.velmeto.map;

import android.widget.Toast;

import cn.com.dalveria.browser.BackgroundTask;
import cn.com.dalveria.browser.KeyValueStore;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.net.UebClient;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

import org.json.JSONObject;

final class SavePosTask extends BackgroundTask {
	public boolean success = false;
	public String message;
	final MarkerActivity activity;
	SavePosTask(MarkerActivity act) {
		activity = act;
	}
	@Override
	public final void runInBackground() {
		TokenResult result = TokenProvider.fetchToken(activity);
		if (!result.success) {
			success = false;
			message = "由于："+result.message+"保存信息失败";
		} else {
			// The same settingHome flag also picks the home_ or co_ keys below, so the server type
			// and the local keys always agree.
			int type = activity.settingHome ? 1 : 2;
			// The post's response is ignored, so once a token is obtained the position is stored
			// locally and reported as saved.
			UebClient.postJsonWithToken((JSONObject) null, new StringBuilder("token=")
				.append(result.sessionToken)
				.append("&cmd=upLonLat&type=").append(type)
				.append("&strName=&lon=").append(activity.selectedPos.longitude)
				.append("&lat=").append(activity.selectedPos.latitude).append("&isAgent=")
				.append(activity.isAgent ? 1 : 0).toString(), "SvrUeb/Position.ashx", result.sessionToken);
			DbHelper helper = new DbHelper(activity);
			helper.open();
			KeyValueStore store = new KeyValueStore(helper);
			if (activity.settingHome) {
				store.put("map_my_pos", "home_lat", activity.selectedPos.latitude+"");
				store.put("map_my_pos", "home_lng", activity.selectedPos.longitude+"");
				// Updating the field lets loadCustomers draw the new position without reading the
				// store again.
				activity.homePos = activity.selectedPos;
			} else {
                store.put("map_my_pos", "co_lat", activity.selectedPos.latitude + "");
                store.put("map_my_pos", "co_lng", activity.selectedPos.longitude + "");
                activity.companyPos = activity.selectedPos;
			}
			helper.close();
			success = true;
		}
	}
	@Override
	public final void onFinished(boolean cancelled) {
		if (!success) {
			// A token failure already carries its own message; this network hint is used only when
			// no message was set.
			if (message == null || message.length() <= 0)
				message = "保存信息失败，可能是您未打开网络！";
		} else
			message = "保存成功！";
		Toast.makeText(activity, message, Toast.LENGTH_LONG)
			.show();
		// Redraws the default view whether or not the save succeeded, replacing the map cleared
		// when the pick was confirmed.
		activity.switchMode(-1);
	}
}
