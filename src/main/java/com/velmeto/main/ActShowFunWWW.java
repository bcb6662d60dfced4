/*
 * Shows the financial-studio menu and opens the studio's pages in an in-app web view. onCreate
 * builds two groups: group 0 holds the phone and desktop entries 15 and 16, and group 1 holds the
 * profile, edit and customise entries 300, 17 and 301. onOffsetChanged acts on the picked id. The
 * studio entries 15, 16 and 17 first check power 8 with PermissionUtil and show its purchase
 * dialog when that check fails, while 300 and 301 open their pages with no check.
 */
package com.velmeto.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalveria.act_base.PayLauncher;
import cn.com.dalveria.browser.PermissionUtil;
import cn.com.dalveria.net.UebClient;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.SettingItem;
import net.dalveria.drawing.OffsetListener;

public class ActShowFunWWW extends Activity implements OffsetListener
{

	CtrlGroupList groupList;

	@Override
	public final void onOffsetChanged(int id) {
		switch (id) {
		case 15:

			if (PermissionUtil.isPowerValid(8, ActShowFunWWW.this)) {
				// The stored login info supplies the uid put into the page address and the name
				// placed in front of the share text, whose {url} placeholder is left in the string
				// as written.
				LoginHelper lg=new LoginHelper(ActShowFunWWW.this);
				SettingItem loginInfo=lg.loadLoginInfo();
				PayLauncher.openWebView(ActShowFunWWW.this,
						UebClient.getBaseUrl()
								+ "WebPH/Default.aspx?uid=" + loginInfo.defaultValue 
								+"&noEdit=1",
								false, "理财工作室", true,loginInfo.extraValue + " 的 理财工作室 \r\n{url}");

			} else {
				PermissionUtil.showPurchaseDialog(ActShowFunWWW.this, 8);
			}

			break;
		case 16:
			// 电脑版
			if (PermissionUtil.isPowerValid(8, ActShowFunWWW.this)) {
				// This entry only shows a dialog. Opening the page on the phone is done by
				// FinanceShareClickListener, and NoOpDialogListener handles cancel.
				new AlertDialog.Builder(ActShowFunWWW.this)
				.setTitle("提示")
				.setMessage(
						"电脑版适合在电脑上浏览。\r\n打开www.finance-studio.example并登陆，在电脑上浏览、编辑更方便！")
				.setPositiveButton("在手机上打开",
						new FinanceShareClickListener(ActShowFunWWW.this))
				.setNegativeButton("取消", new NoOpDialogListener(ActShowFunWWW.this)).show();
			}else {
				PermissionUtil.showPurchaseDialog(ActShowFunWWW.this, 8);
			}
			break;
		case 17:
			if (PermissionUtil.isPowerValid(8, ActShowFunWWW.this)) {
				LoginHelper lg=new LoginHelper(ActShowFunWWW.this);
				SettingItem loginInfo=lg.loadLoginInfo();
				// Unlike id 15, the edit page carries no uid in its address, and openWebView gets
				// the opposite true/false flags.
				PayLauncher.openWebView(ActShowFunWWW.this,
						UebClient.getBaseUrl()
						+ "WebPH/Set/WebPHMgr.aspx",
						true, "编辑-理财工作室", false, loginInfo.extraValue + " 的 理财工作室 \r\n{url}");
			} else {
				PermissionUtil.showPurchaseDialog(ActShowFunWWW.this, 8);
			}
			break;
		case 300:
			PayLauncher.openWebView(this, "/UserL/EditUserInfoP.aspx?hidebar=1", true, "修改个人信息",
					false, "");
			break;
		case 301:
			PayLauncher.openWebView(this, "/WebPH/Set/WebPHSet.aspx", true, "定制 工作室",
					false, "");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_video_type_list);
		((Button) findViewById(R.id.backbtn))
				.setOnClickListener(new WwwCloseClickListener(this));
		((TextView) findViewById(R.id.txt_titleBarTitle)).setText("理财工作室");
		groupList = ((CtrlGroupList) findViewById(R.id.ctrlGroupList1));
		groupList.initGroups(2, this);
		groupList.setBgBitmapID(R.drawable.newbg);

		groupList.addItemWithSubtitle(0, 15, "", R.drawable.wmp,
				"我的理财工作室(手机版)", "");
		groupList.addItemWithSubtitle(0, 16, "",R.drawable.www_pc,
		 "我的理财工作室(电脑版)","");
		
		 groupList.addItem(1, 300, "",
		 R.drawable.user_info_e, "修改我的个人介绍");
		 groupList.addItem(1, 17, "", R.drawable.liulan, "编辑 理财工作室");
		 groupList.addItem(1, 301, "", R.drawable.set2, "定制 工作室");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
