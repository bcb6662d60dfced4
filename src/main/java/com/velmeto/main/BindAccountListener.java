package com.velmeto.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import cn.com.dalveria.login.BindingVelmetoAct;

final class BindAccountListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    BindAccountListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // loginResult must already be set by the login attempt. Its uid and boundPhone go
        // out as uid and tel.
        intent.putExtra("uid", activity.loginResult.uid);
        intent.putExtra("tel", activity.loginResult.boundPhone);
        intent.setClass(activity, BindingVelmetoAct.class);
        activity.startActivity(intent);
        Log.v("1", "2");
    }
}
