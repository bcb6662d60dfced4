/*
 * Dialog button handler that opens the saved user's studio page in a web view. The page id and the
 * display name both come from the stored login info, and the share text combines that name with
 * the page link.
 */
package com.velmeto.main;

import android.content.DialogInterface;

import cn.com.dalveria.act_base.PayLauncher;
import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.SettingItem;

final class FinanceShareClickListener implements DialogInterface.OnClickListener {
  final ActShowFunWWW activity;

  FinanceShareClickListener(ActShowFunWWW act) {
    this.activity = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    LoginHelper loginHelper = new LoginHelper(this.activity);
    SettingItem vLoginItem = loginHelper.loadLoginInfo();

    // Example: with a base URL ending in a slash and defaultValue "42", the page is
    // ".../WebP/Default.aspx?id=42".
    String newUrl = UebClient.getBaseUrl() + "WebP/Default.aspx?id=" + vLoginItem.defaultValue;
    String mailContent = vLoginItem.extraValue + " 的 理财工作室 \r\n" + newUrl;
    PayLauncher.openWebView(this.activity, newUrl, false, "理财工作室", true, mailContent);
  }
}
