/*
 * When clicked, checks for an active and available network. If there is one, it calls the owner's
 * startRefresh and then opens the downfilerr activity. Otherwise it shows a short toast asking the
 * user to turn on the network connection.
 */
package cn.com.lorbenor.InsuranceFee;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

final class NetworkCheckClickListener implements View.OnClickListener {
    final MainInsurance owner;

    NetworkCheckClickListener(MainInsurance mainInsurance) {
        this.owner = mainInsurance;
    }

    @Override
    public final void onClick(View view) {
        ConnectivityManager connectivityManager = (ConnectivityManager) owner.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null test before
        // isAvailable.
        if ((connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isAvailable())) {
            owner.startRefresh();
            Intent intent = new Intent(owner, downfilerr.class);
            owner.startActivity(intent);
            return;
        }
        Toast.makeText(owner, "请打开网络连接", Toast.LENGTH_SHORT).show();
    }
}
