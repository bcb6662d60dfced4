/*
 * Shows the tools tab, which MainTabActivity hosts as its third tab, as a CtrlGroupList menu of
 * seven items. Their ids arrive in onOffsetChanged, which opens video, rate, web-studio,
 * knowledge, assistant and map screens, or, for team management, a single-sign-on web page once a
 * permission check passes and a token has been fetched. Back-key handling follows MeActivity, with
 * a count per instance.
 */
package com.velmeto.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.com.lorbenor.InsuranceFee.ActInsRateFunList;
import cn.com.lorbenor.video.ActVideoTypeList;
import cn.com.dalveria.net.ImiClient;
import cn.com.dalveria.net.UebClient;
import cn.com.dalveria.net.UpdateChecker;
import cn.com.dalveria.browser.PermissionUtil;

import com.velmeto.StudyIns.InsMainTabAct;
import com.velmeto.UIGame.MainActivity;
import com.velmeto.bridge.AgentBridge;
import com.velmeto.map.MarkerActivity;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;
import net.dalveria.drawing.OffsetListener;
import net.velmeto.CloudMore.MoreNavigation;

public class MoreActivity extends Activity implements OffsetListener {
	CtrlGroupList groupList;
    Handler uiHandler = new Handler();
    Handler handler = new Handler();
    int exitPressCount = 0;

	@Override
	public final void onOffsetChanged(int index) {
		
		switch (index) {
		// Both results of isAgentVersion open MarkerActivity.
		case 3:
			if(!AgentBridge.isAgentVersion()){
				Intent intent = new Intent();
			    intent.setClass(MoreActivity.this, MarkerActivity.class);
			    this.startActivity(intent);
			}else{
				Intent intent = new Intent();
			    intent.setClass(MoreActivity.this, MarkerActivity.class);
			    this.startActivity(intent);
			}
			break;
		 case  20:
		 {
			    Intent intent = new Intent();
			    intent.setClass(MoreActivity.this, ActShowFunAst.class);
			    this.startActivity(intent);
			    break;
		 }
		 case  11:
		 {
			    startActivity(new Intent(this,MainActivity.class));
			    break;
		 }
		 case  120://视频
		 {
			    startActivity(new Intent(this,ActVideoTypeList.class));
			    break;
		 }
		 case  15://理财工作室
		 {
			    Intent intent = new Intent();
			    intent.setClass(MoreActivity.this, ActShowFunWWW.class);
			    this.startActivity(intent);
			    break;
		 }
		 case 102:{
			 // Without permission 3, the purchase dialog is shown and no token is fetched.
			 if(!PermissionUtil.isPowerValid(3,this))
			   {
				   PermissionUtil.showPurchaseDialog(this,3);
				   break;
			   }
			 new TokenProvider();
			   TokenResult tr= TokenProvider.fetchToken(this);
				  if(tr.success)
				  {
					
				   // The page URL carries the session token, loginfrom=2, the installed
				   // versionCode and tp=105, and ACTION_VIEW hands it to whichever app handles web
				   // links.
				   String url=UebClient.getBaseUrl()+"Frm/WebSvr/sso1.ashx?key="+tr.sessionToken+"&loginfrom=2&v="+ UpdateChecker.getVersionCode(this)+"&tp=105";  
				   Uri uri   = Uri.parse(url);
			       Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				   startActivity(intent);
				  }
				  else
				  {
					// On failure the provider's message is shown for the long toast duration.
					Toast.makeText(this, tr.message, Toast.LENGTH_LONG).show();
				  }
			   break;
		 }
		 case 103:{
			   Intent i=new Intent(MoreActivity.this,InsMainTabAct.class);
			   startActivity(i);
			   break;
		 }
		  case 13:{
			   Intent i=new Intent(MoreActivity.this,ActInsRateFunList.class);
			   startActivity(i);
			   break;
		 }
		 case 5:{
				// Items 5 and 6 both open MoreNavigation with flag 1, a title and a page under the
				// ImiClient base URL.
				String url = ImiClient.getBaseUrl() +"wx/NewInfo/NewInfoList.aspx?pid=4";
				Intent intent  = new  Intent();
				intent.putExtra("flag",1);
				intent.putExtra("title","精彩导读");
				intent.putExtra("url",url);
				intent.setClass(MoreActivity.this,MoreNavigation.class); 
				
				startActivity(intent);
			    break;
		 }
		 case 6:{
				String  url = ImiClient.getBaseUrl()+"goods/GoodsList.aspx";
				Intent intent  = new  Intent();
				intent.putExtra("flag",1);
				intent.putExtra("title","礼品商城");
				intent.putExtra("url",url);
				intent.setClass(MoreActivity.this,MoreNavigation.class); 
				
				startActivity(intent);
			    break;
		 }
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.cloud_more);

		groupList = (CtrlGroupList) findViewById(R.id.ctrlGroupList11);
		// Only groups 0, 1 and 2 receive items below.
		groupList.initGroups(5, this);
		groupList.setBgBitmapID(R.drawable.newbg);
		
		groupList.addItem(0, 120, "", R.drawable.v_jiatingzhizhu, "视频讲保险");
		groupList.addItem(0, 13, "", R.drawable.ins_fl, "费率、计划书");
		groupList.addItem(0, 15, "", R.drawable.liulan, "理财工作室");
		groupList.addItem(0, 103, "", R.drawable.tab33, "保险知识汇（阅读免费）");
		
		
		groupList.addItem(1, 102, "", R.drawable.group_mgr, "团队管理");
		groupList.addItem(1, 20, "", R.drawable.zhu_li, "营销助理");
		
		groupList.addItem(2, 3, "", R.drawable.mapimg1, "我的客户地图  （制作中）");
	}

	protected void onStart() {
		super.onStart();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Same back rule as MeActivity, with a count per instance. Only the back key is consumed here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(MainTabActivity.loggedIn){
				this.finish();
			}else{ 
				exitPressCount++;
				if(exitPressCount==2)
					this.finish();
				else{ 					
				  Toast toast = Toast.makeText(
				getApplicationContext(), "再按一次退出保险妈妈", Toast.LENGTH_SHORT
				);
				       toast.show(); 
				
				}
				// A MoreResetRunnable starts on every counted press, including the one that
				// finishes.
				new Thread(new MoreResetRunnable(this)).start();
			}
			return true;
		}
    	
    	return super.onKeyDown(keyCode, event);
	}

}
