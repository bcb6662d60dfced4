/*
 * Opens the password-recovery web page, built from the service base URL, inside MoreNavigation.
 * The screen gets its title, a flag of 0 and the URL as extras, and the login activity stays open
 * beneath it.
 */
package com.velmeto.main;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.net.UebClient;
import net.velmeto.CloudMore.MoreNavigation;

final class ForgotPasswordListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgotPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String url = UebClient.getBaseUrl() + "UserL/FindPwByApp.aspx";
        Intent intent = new Intent();
        intent.putExtra("title", "找回密码");
        intent.putExtra("flag", 0);
        intent.putExtra("url", url);
        intent.setClass(activity, MoreNavigation.class);
        activity.startActivity(intent);
    }
}
