/*
 * Shows the "Me" tab as a CtrlGroupList menu whose item ids arrive in onOffsetChanged. Those ids
 * open settings, card, payment, service and about screens, toggle the default call mode, confirm
 * logout, request the latest version number, or start a background account load behind a progress
 * dialog. Version replies come back through onResponse, and handleAccountResult branches on the
 * load's request code. onActivityResult logs the user out when the settings screen returns result
 * 1.
 */
package com.velmeto.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import cn.com.dalveria.act_base.PayLauncher;
import cn.com.dalveria.net.UpdateChecker;
import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.http.AsyncRequest;
import cn.com.dalveria.http.ResponseCallback;
import cn.com.dalveria.login.BindingVelmetoAct;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.bridge.AgentBridge;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.LoginResult;
import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.drawing.OffsetListener;
import net.velmeto.CloudMore.AboutVelmetoAct;
import net.velmeto.InsuranceCard.MainCardAct;
import net.velmeto.Workphone.VoucherAct;

import org.json.JSONObject;

public class MeActivity extends Activity implements ResponseCallback,
    OffsetListener {
  CtrlGroupList menuList;

  /**
   * Created with the looper of the thread that constructs the activity, normally the UI thread.
   */
  Handler handler = new Handler();
  /**
   * Stays -1 until menu item 14 sets it to 1; handleAccountResult passes it to VoucherAct.
   */
  int cardFlag = -1;
  ProgressDialog progressDialog = null;
 
  /**
   * Per instance, unlike the static count in MainTabActivity.
   */
  int exitPressCount = 0;
  
  /**
   * The thread is created before the dialog appears and started after it, so the dialog is already
   * showing when loading begins; flag is the menu id, 12 or 14, the same codes handleAccountResult
   * branches on.
   */
  private void startLoading(int flag) {
		Thread thread =  new Thread(new MeInfoLoadRunnable(this,flag));
		progressDialog = ProgressDialog.show(this, null, "加载中...");

		thread.start();
	}
 
  @Override
  public final  void onOffsetChanged(int index) {
    // index is the item id given as the second argument of addItem in onCreate.
    switch (index) {
      case 11:
        new AlertDialog.Builder(this)
            .setTitle("退出该账户")
            .setMessage("确定吗？")
            .setPositiveButton("是", new LogoutClickListener(this))
            .setNegativeButton("否",new MeDismissClickListener(this))
            .show();
        break;
      case 104:
    	String phone =  AppUtils.getStoredValue("set", "phone", this);
        // Toggles the stored setting: empty or "2" becomes "1" with the network-call label,
        // anything else becomes "2" with the local-call label, so repeated taps alternate.
        if( phone.length()==0||phone.equals("2") )
        {
          this.menuList.setItem(3, 1, 104,0, R.drawable.callout1, "默认呼出            网络电话");
          AppUtils.saveStoredValue("set", "phone", "1", this);
        }
        else
        {
          this.menuList.setItem(3, 1, 104,0, R.drawable.callout1, "默认呼出            本地电话");
          AppUtils.saveStoredValue("set", "phone", "2", this);
        }
        this.menuList.redraw(menuList);
        break;
      case 3:
        Intent settingsIntent = new Intent();
        settingsIntent.setClass(MeActivity.this, ActShowFunSet.class);
        // 修改密码成功后设置页面返回结果1，由onActivityResult退出登录
        this.startActivityForResult(settingsIntent, 1);
        break;
      case 4:
        Intent iCard = new Intent();
        iCard.setClass(MeActivity.this, MainCardAct.class);
        this.startActivity(iCard);
        break;
      case 6:
        PayLauncher.openPayment(this);
        break;
      case 7:
        String[] keys = new String[] { "tp" };
        String[] vals = new String[] { "get_app_version" };
        // Asks the update endpoint for tp=get_app_version under request code 1, with this activity
        // as callback, so the reply lands in onResponse.
        new AsyncRequest(keys, vals, "SvrUeb/UEB.ashx?", 1, "加载中...", this);
        break;
      case 8:

        Intent serviceIntent = new Intent();
        serviceIntent.setClass(MeActivity.this, ActShowFunService.class);
        this.startActivity(serviceIntent);
        break;
      case 9:

        Intent iabout = new Intent();
        iabout.setClass(MeActivity.this, AboutVelmetoAct.class);
        this.startActivity(iabout);
        break;
      case 12:
    	  startLoading(12);
        break;
      case 14:
    	  cardFlag = 1;
    	  startLoading(14);
        break;
    }
  }

  final void handleAccountResult(LoginResult account, int requestCode) {

	if(requestCode == 12){
		int status =account.verifyType;
		int len = account.boundPhone.length(); 
		
		// Treated as already bound only when the bound phone is longer than 4 characters and
		// verifyType is 1.
		if(len>4 && status ==1){
			AppUtils.showToast("您的账户已经绑定到了手机号，无需再绑定。", this);
		}else{
			 
					String uid = account.uid;
					String uemail = account.loginName; 
					boolean flagIsCity  = false;
					
					// An 11-character login name without '@' is passed to BindingVelmetoAct as the
					// phone number; any other name sends an empty tel, so the user types the
					// number.
					if(uemail.length()==11){
						// 含有'@'的视为邮箱
						if(uemail != null){
							byte[] bytes = uemail.getBytes();
							for(int i = 0; i < bytes.length; i++){
								if(bytes[i] == '@'){
									flagIsCity = true;
									break;
								}
							}
						}
						
						if(!flagIsCity){
							Intent intent = new Intent();
							intent.putExtra("uid",uid);
							intent.putExtra("tel",uemail);  
							intent.setClass(MeActivity.this, BindingVelmetoAct.class); 
							startActivity(intent);
						}else{
							Intent intent = new Intent();
							intent.putExtra("uid",uid);
							intent.putExtra("tel","");  
							intent.setClass(MeActivity.this, BindingVelmetoAct.class); 
							startActivity(intent);
						}
					}else{
						
						Intent intent = new Intent();
						intent.putExtra("uid",uid);
						intent.putExtra("tel","");  
						intent.setClass(MeActivity.this, BindingVelmetoAct.class);
						startActivity(intent);
					}
     
				} 
		}else if(requestCode == 13){

		  
		}
	
	else if(requestCode == 14){
		
		int status =account.verifyType;
		int len = account.boundPhone.length();
		 // This check uses a length above 3, not above 4 as in branch 12; when it passes,
		 // VoucherAct opens with the current cardFlag.
		 if(len>3 && status ==1 ){
			 Intent intent = new Intent();
		     intent.putExtra("cardFlag", cardFlag);
		     intent.setClass(MeActivity.this, VoucherAct.class);
		     startActivity(intent);
		 }else{
			 AppUtils.showToast("手机还未绑定账号 点击 绑定账号 来绑定" ,this);
			 
		 }

	}
  }

  @Override
  public final void onResponse(org.json.JSONObject jsonObject, int i2) {
    try {

      // The reply must hold content.version as an int; a missing key or bad JSON lands in the
      // catch and shows the failure toast. With an online version of 12 and an installed
      // versionCode of 10, the download dialog opens.
      org.json.JSONObject json = jsonObject.getJSONObject("content");
      int onlineVersion = json.getInt("version");
  
      int currentVersion = UpdateChecker.getVersionCode(this);
      if (currentVersion < onlineVersion) {

    	  	new UpdateChecker(this).showDownloadDialog(); 
      } else {
        AppUtils.showToast("恭喜你！ 已经是最新版本。", this);
      }

    } catch (Exception e) {
      AppUtils.showToast("检查更新失败，请稍后再试。", this);
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 matches the settings launch in onOffsetChanged. NOLogin is stored before the
    // service shuts down, so the next MainTabActivity start redirects to login.
    if (requestCode == 1 && resultCode == 1) {
      ConfigStore conf = new ConfigStore(this);
      conf.setVersion("NOLogin", "1");
     
      SvrMain.instance.releaseResources();
      SvrMain.shutdown();
      AgentBridge.startLoginActivity(this,0);
       
       
      this.finish();
    }
  }

  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    this.setContentView(R.layout.cloud_me);

    Button btnFx = (Button) findViewById(R.id.fxbutton);
    btnFx.setOnClickListener(new ShareClickListener(this));

    // The installed version name is appended to the update row's label.
    String current = UpdateChecker.getVersionName(this);

    menuList = (CtrlGroupList) findViewById(R.id.ctrlGroupList1);
    // Five groups; the first number of addItem picks the group and the second is the id
    // onOffsetChanged receives.
    this.menuList.initGroups(5, this);
    menuList.setBgBitmapID(R.drawable.newbg);
    menuList.addItem(0, 3, "", R.drawable.game_set_0, "设置");
    menuList.addItem(1, 6, "", R.drawable.bzxcz, "在线购买");
    menuList.addItem(1, 8, "", R.drawable.wei_xiao, "售后服务");
    menuList.addItem(3, 7, "", R.drawable.jcbb, "更新到最新版本               v" + current);

    // Token sessions get no logout item; only a saved-login session can log out here.
    if (MainTabActivity.loggedIn == false) {
      menuList.addItem(4, 11, "", R.drawable.btc, "退出登录");
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	       // Same rule as MainTabActivity.handleBackKey, but the count belongs to this instance.
	       // Only the back key is consumed here.
	       if(keyCode == KeyEvent.KEYCODE_BACK){
				if(MainTabActivity.loggedIn){
					this.finish();
				}else{ 
					exitPressCount++;
					if(exitPressCount==2)
						this.finish();
					else
				{
					  Toast toast = Toast.makeText(
					getApplicationContext(), "再按一次退出保险妈妈", Toast.LENGTH_SHORT
					);
					       toast.show(); 
					
				}
					// Every counted press starts a MeResetRunnable on its own thread, including
					// the press that finishes the activity.
					new Thread(new MeResetRunnable(this)).start();
				}
				return true;
			}
	    	
	    	return super.onKeyDown(keyCode, event);
  }
}
