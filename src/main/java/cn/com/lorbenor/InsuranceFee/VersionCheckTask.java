/*
 * Background check of the fee database version. It fetches the remote version into
 * MainInsurance.pageCount, reads the local one, and posts a VersionUpdateTask to the activity's
 * handler to compare them.
 */
package cn.com.lorbenor.InsuranceFee;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.Database;
import cn.com.dalveria.net.ServerResponse;
import cn.com.dalveria.net.UebClient;

final class VersionCheckTask implements Runnable {
   final MainInsurance insurance;
   VersionCheckTask(MainInsurance insurance) {
      this.insurance=insurance;
   }

   @Override
   public final void run() {
      byte[] body= new byte[0];
	  ServerResponse response = UebClient.postBytes(body,"tp=get_app_version", "");
      // A missing or failed response ends the check silently, and nothing is posted.
      if (response == null || !response.ok) {
         return;
      }
      try {
    	 JSONObject json = response.getJSONObject("content");
         MainInsurance.pageCount = Integer.parseInt(json.getString("dbversion"));
          
          int dbVer = Database.getLocalVersion();
          insurance.handler.post(new VersionUpdateTask(this, dbVer));
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
