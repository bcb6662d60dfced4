/*
 * Shows a portrait-only "more" screen: a four-group menu of tools whose taps are dispatched by
 * numeric ID to other screens, a download call or a browser URL. The item list is built once in
 * onCreate, and the download item is added only when DbFileChecker reports the database not ready.
 * Some entries gate access: the plan builder needs the database, and team management needs a login
 * and a successful background load before it builds a single sign-on URL. The back key follows the
 * same two-press exit as the other main tab.
 */
package net.lorbenor.actMain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import net.lorbenor.actInsFee.DbFileChecker;
import net.lorbenor.actInsFee.InsAdviseListAct;
import net.lorbenor.actInsFee.InsFeeMainAct;
import net.lorbenor.actVideo.ActVideoTypeList;
import net.lorbenor.calendar.CalAddScheduleAct;
import net.lorbenor.calendar.CalMainAct;
import net.lorbenor.map.MapMarkerActivity;
import net.lorbenor.sms.SmsSendStatus;
import net.lorbenor.sms.SmsTabActivity;
import net.lorbenor.studyIns.ZSHMainTabAct;
import net.dalveria.b.ActionListener;
import net.dalveria.basCtrl.CtrlGroupList;
import net.dalveria.basCtrl.GroupItem;
import net.dalveria.bxmm.R;
import net.dalveria.j.AppVersion;
import net.dalveria.j.AsyncRunner;
import net.dalveria.j.LoginChecker;

public class MoreActivity extends Activity implements ActionListener {
	CtrlGroupList menuList;
	Handler mainHandler = new Handler();
	Handler backHandler = new Handler();
	int backPressCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait before the layout is set.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		setContentView(R.layout.main_act_more);
		menuList = (CtrlGroupList)findViewById(R.id.ctrlGroupList11);
		// Groups 0 to 3 are used by setupMenu. This activity is the listener that receives item
		// taps.
		menuList.initGroups(4, this);		
		menuList.setBgBitmapID(R.drawable.newbg);
		setupMenu();
	}	

	void setupMenu()
	{
		
		menuList.addDetailItem(0, 13, "", R.drawable.ins_fl, "费率通",
				"", 1);
		
		menuList.addDetailItem(0, 16, "", R.drawable.ins_advise, "计划书制作",
				"", 1);
		// The readiness check runs only here, at creation, so item 301 stays in the list until the
		// activity is recreated, even after the download finishes.
		if(!DbFileChecker.isDbReady()){
			menuList.addDetailItem(0, 301, "", R.drawable.down, "下载费率",
					"", 1);		
		}

		
		menuList.addItem(0, 103, "", R.drawable.tab33, "保险知识汇");
		
		menuList.addDetailItem(1, 2, "", R.drawable.c3, "短信群发", "", 1);
		menuList.addDetailItem(1, 50, "", R.drawable.sms_send_status, "短信发送状态", "", 1);
		
		menuList.addDetailItem(2, 15, "", R.drawable.wei_web_pc, "添加-日程", "", 1);
		menuList.addDetailItem(2, 23, "", R.drawable.wei_web_phone, "时间管理", "", 1);
		
		menuList.addItem(3, 120, "", R.drawable.v_jiatingzhizhu, "视频讲保险(老版本)");
		menuList.addItem(3, 102, "", R.drawable.group_mgr, "团队管理");
		menuList.addItem(3, 3, "", R.drawable.mapimg1,	"我的客户地图");
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onGroupSelectionChanged(GroupItem group) {
	}

	@Override
	public void onMenuItemClick(int groupIndex, int menuID, Object param) {
		Intent intent;
		switch (menuID) {
		case 2:// 短信群发
			intent = new Intent();
			intent.setClass(this, SmsTabActivity.class);
			startActivity(intent);
			break;
		case 3:// 地图-客户管理
			intent = new Intent();
			intent.setClass(this, MapMarkerActivity.class);
			startActivity(intent);
			break;
		case 13:
			intent = new Intent(this, InsFeeMainAct.class);
			startActivity(intent);
			break;
	
		case 15:
			intent = new Intent(this, CalAddScheduleAct.class);
			startActivity(intent);
			break;
		case 16:

			// Item 16 is blocked until the database is ready; break leaves the switch without
			// opening the screen. Item 13 opens without this check.
			if (!DbFileChecker.isDbReady()) {
				Toast.makeText(this, "您必须下载完成费率文件后才能使用此功能", Toast.LENGTH_LONG)
						.show();
				break;
			}

			intent = new Intent();
			intent.setClass(this, InsAdviseListAct.class);
			startActivity(intent);

			break;
		case 23:
			startActivity(new Intent(this, CalMainAct.class));
			break;
		case 50:// 短信发送状态
			intent = new Intent();
			// The status screen is started with the extra "flage" set to 0.
			intent.putExtra("flage", 0);
			intent.setClass(this, SmsSendStatus.class);
			startActivity(intent);
			break;
		case 102:
			// Login check and login start both use code 3. The method returns so that no URL is
			// built without a login.
			if (!LoginChecker.isLoggedIn(3, this)) {
				LoginChecker.startLogin(this, 3);
				return;
			}
			AsyncRunner ar = new AsyncRunner();
			// On failure the task's message is shown and nothing opens; on success its key goes
			// into the URL.
			final AsyncRunner.LoadingTask lt = ar.execute(this, true);
			if (!lt.success) {
				Toast.makeText(this, lt.message, Toast.LENGTH_LONG).show();
				return;
			}
			// The URL is base URL + path + key + loginfrom=2 + the version code + tp=105; for
			// example, version code 12 ends with "&v=12&tp=105". It opens through ACTION_VIEW in
			// whatever app handles the link.
			String urlStr = LoginChecker.getBaseUrl()
					+ "Frm/WebSvr/sso1.ashx?";
			urlStr += "key=" + lt.key + "&loginfrom=2"
					+ "&v=" + AppVersion.getVersionCode(this)
					+ "&tp=105";
			Uri uri = Uri.parse(urlStr);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case 103:
		
			startActivity(new Intent(this, ZSHMainTabAct.class));

			break;
		case 120:// Video list
			startActivity(new Intent(this, ActVideoTypeList.class));
			break;
		case 301:
			// Only starts the download; the menu is not rebuilt here.
			DbFileChecker.download(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same two-press exit as MeActivity. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount++;
			if (backPressCount == 2) {
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "再按一次退出保险妈妈",
						Toast.LENGTH_SHORT).show();
			}
			// A new thread with ResetMoreBackCount, given this activity, is started on every back
			// press.
			new Thread(new ResetMoreBackCount(this)).start();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
