/*
 * Asks the server for the current database version and stores it in the static
 * MainInsurance1.remoteDbVersion. It then reads the local version and posts a
 * VersionResultRunnable to the owner's uiHandler. A null or failed response, or a JSON error,
 * posts nothing.
 */
package cn.com.lorbenor.InsuranceFee;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.dalveria.db.Database;
import cn.com.dalveria.net.ServerResponse;
import cn.com.dalveria.net.UebClient;

final class VersionCheckRunnable implements Runnable
{
  final MainInsurance1 owner;

  VersionCheckRunnable(MainInsurance1 mainInsurance1)
  {
    this.owner = mainInsurance1;
  }
  @Override
  public final void run()
  {
    // The request is made on the thread running this task, and the result comes back as the return
    // value.
    ServerResponse response = UebClient.postBytes(new byte[0], "tp=get_app_version", "");
    if ((response != null) && (response.ok))
      try {
        JSONObject content = response.getJSONObject("content");
        // Written before the post below, so the result runnable reads the fresh remote version.
        MainInsurance1.remoteDbVersion = Integer.parseInt(content.getString("dbversion"));
        int localVersion = Database.getLocalVersion();
        owner.uiHandler.post(new VersionResultRunnable(this, localVersion));
        return;
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }
}
