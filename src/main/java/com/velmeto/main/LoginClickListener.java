/*
 * Handles the login button. It reads the three inputs and stops with a toast when the user name or
 * password is empty. Otherwise it looks the user up in the local config table to pick the database
 * key, saves that key, shows a progress dialog and runs LoginTask on a new thread. LoginTask later
 * posts LoginDoneRunnable, which dismisses the dialog.
 */
package com.velmeto.main;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.view.View;

import cn.com.dalveria.db.ConfigDbHelper;
import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmmsvr.SvrMain;

final class LoginClickListener implements View.OnClickListener {
  final LoginActivity activity;

  LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.userName = activity.usernameInput.getText().toString();
    activity.passWord = activity.passwordInput.getText().toString();
    activity.validateCode = activity.validationInput.getText().toString();
    // Only the first failing check shows a toast; an empty validation code is allowed and changes
    // how LoginTask logs in.
    if (activity.userName.length() == 0) {
      activity.showToast("请输入用户名!");
    }
    else if (activity.passWord.length() == 0) {
      activity.showToast("请输入密码!");
    }
    else {
      boolean newUser = true;
      ConfigDbHelper dbsql = new ConfigDbHelper(activity);
      dbsql.open();

      Cursor cr = dbsql.query(new SqlStatement("select [userName],[DBName] from Syconfig",true));
      // Scans saved users and takes the DBName of the first row whose userName matches exactly.
      if(cr.getCount() != 0){
        while (cr.moveToNext() ) {
          String one = cr.getString(0).toString();
          String two = cr.getString(1).toString();


          if(activity.userName.equals(one)){
            SvrMain.appKey = two;
            newUser = false;
            break;
          }
        }
      }
      //这个用户是没登陆过的用户
      if(newUser) {
        // 缺省的值，数据库名加前缀a
        SvrMain.appKey = "a" + activity.userName;
      }
      cr.close();
      dbsql.close();


      ConfigStore cs = new ConfigStore(activity);
      // The chosen key is saved as "dbName" before the login starts, for both known and new users.
      cs.setVersion("dbName",SvrMain.appKey);
      Thread loginThread = new Thread(new LoginTask(this));
      // The dialog is assigned before the thread starts, so the field is set before
      // LoginDoneRunnable can dismiss it.
      activity.progressDialog = ProgressDialog.show(activity, null, "登陆中...");
      loginThread.start();
    }
  }
}
