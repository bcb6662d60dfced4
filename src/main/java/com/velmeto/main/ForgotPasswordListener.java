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
        // The recovery page opens in MoreNavigation with the title, flag and url extras set below.
        String url = UebClient.getBaseUrl() + "UserL/FindPwByApp.aspx";
        Intent intent1 = new Intent();
        intent1.putExtra("title", "找回密码");
        intent1.putExtra("flag", 0);
        intent1.putExtra("url", url);
        intent1.setClass(activity, MoreNavigation.class);
        activity.startActivity(intent1);
    }
}
