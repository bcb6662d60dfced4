/*
 * Shows the "me" screen as a grouped menu list and routes each item tap, by menu ID, to another
 * screen, a share call, a confirmation dialog, a frequency picker or a version check. setupMenu
 * fills the list and registers this activity as its ActionListener, so taps arrive in
 * onMenuItemClick. The version check sends a request tagged with append id 1, and
 * onVersionResponse acts only on that tag. The frequency picker writes its choice into
 * updateFrequency through an inner listener. The back key must be pressed twice to finish, and
 * each press also starts a background runnable that is given this activity.
 */
package net.lorbenor.actMain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;

import net.lorbenor.actOther.ActWeiXin;
import net.lorbenor.calendar.SetingActivity;
import net.lorbenor.login.Activity_forgetPass;
import net.lorbenor.userAct.userDetilsAct;
import net.lorbenor.userAct.userEditInfoAct;
import net.dalveria.a.ShareHelper;
import net.dalveria.b.ActionListener;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.basAct.WebActivityLauncher;
import net.dalveria.basCtrl.CtrlGroupList;
import net.dalveria.basCtrl.GroupItem;
import net.dalveria.bxmm.R;
import net.dalveria.d.HttpRequester;
import net.dalveria.d.RequestParams;
import net.dalveria.d.ResultCallback;
import net.dalveria.j.AppVersion;
import net.dalveria.j.ToastUtil;

import org.json.JSONObject;

public class MeActivity extends BaseActivity implements ActionListener, ResultCallback {
	/**
	 * Menu IDs are passed to addItem and matched again in onMenuItemClick's switch, so each value
	 * must stay unique or two items would run the same branch.
	 */
	public static final int ITEM_ONLINE_BUY = 1;
    public static final int ITEM_ORDER_INFO = 2; 
    public static final int ITEM_EDIT_USER_INFO = 3;
    public static final int ITEM_RECOMMEND_APP = 4;
    public static final int ITEM_PHONE_SERVICE = 5;
    public static final int ITEM_WEIXIN_OFFICIAL = 6;
    public static final int ITEM_REMINDER_SETTING = 7;
	public static final int ITEM_CHANGE_PASSWORD = 8;
    public static final int ITEM_SYNC_CONTACTS = 9;
    public static final int ITEM_SYNC_FREQUENCY = 10;
    public static final int ITEM_CHECK_UPDATE = 11;
    public static final int ITEM_LOGOUT = 12;
    
	CtrlGroupList menuList;
	/**
	 * Counts back-key presses in onKeyDown; the screen finishes only when the count is exactly 2.
	 */
	int backPressCount =0;
	
	/**
	 * Holds the code picked in the frequency dialog ("1", "2", "3", "7", "30" or "1000"). It stays
	 * empty until a radio button is checked.
	 */
	String updateFrequency = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.main_act_me);
		setupMenu();
	}
	
	void setupMenu()
	{
		menuList = (CtrlGroupList)findViewById(R.id.ctrlGroupList1);
		// Five groups are created, but setupMenu fills only indices 0 to 3. Passing this as the
		// listener is what routes taps into onMenuItemClick.
		menuList.initGroups(5, this);		
		menuList.setBgBitmapID(R.drawable.newbg);
		menuList.addItem(0, ITEM_ONLINE_BUY, "", R.drawable.bzxcz, "在线购买");
		menuList.addItem(0, ITEM_ORDER_INFO, "", R.drawable.user_info, "我的订单信息");

		menuList.addItem(1, ITEM_RECOMMEND_APP, "", R.drawable.me_new_app_ver, "推荐朋友使用");
		menuList.addItem(2, ITEM_PHONE_SERVICE, "", R.drawable.yuyue, "电话咨询客服");
		menuList.addItem(2, ITEM_WEIXIN_OFFICIAL, "", R.drawable.weixin, "关注微信公众号");
		menuList.addItem(3, ITEM_REMINDER_SETTING, "", R.drawable.game_set_0, "系统提醒设置");
		menuList.addItem(3, ITEM_CHANGE_PASSWORD, "", R.drawable.xgmm, "修改密码");
		// The installed version name is appended to the label, so it shows as "v" followed by that
		// name.
		String ver = AppVersion.getVersionName(this);
		menuList.addItem(3, ITEM_CHECK_UPDATE, "", R.drawable.me_new_app_ver, "更新到最新版本               v" + ver);
        
		menuList.addItem(3, ITEM_LOGOUT, "", R.drawable.btn_exit_login, "退出登录");
	}
	
	@Override
	public void onMenuItemClick(int groupIndex, int menuID, Object param) {
		Intent intent;
		switch(menuID)
		{
			case ITEM_ONLINE_BUY:
				WebActivityLauncher.launch(this);
				break;
			case ITEM_ORDER_INFO:
				intent = new Intent(this, userDetilsAct.class);
				startActivity(intent);
				break;
			case ITEM_EDIT_USER_INFO:
				intent = new Intent();
				intent.setClass(this, userEditInfoAct.class);
				startActivity(intent);
				break;
			case ITEM_RECOMMEND_APP:
				ShareHelper.share(
						this,
						"你好啊",
						"保险妈妈很好用，下载一个吧！",
						"http://download.example/WebP/down.aspx");
				break;
			case ITEM_PHONE_SERVICE:
		         new AlertDialog.Builder(this)
				 .setTitle("电话咨询客服")
				 .setMessage("是否电话咨询客服？")
				 .setPositiveButton("确定", new PhoneServiceConfirm(this))
				 .setNegativeButton("取消", new PhoneServiceCancel(this)).show(); 
		         break;
			case ITEM_WEIXIN_OFFICIAL:
				intent = new Intent();
				intent.setClass(this, ActWeiXin.class);
				startActivity(intent);
				break;
			case ITEM_REMINDER_SETTING:
				intent = new Intent();
				intent.setClass(this, SetingActivity.class);
				startActivity(intent);
				break;
			case ITEM_CHANGE_PASSWORD:
				intent = new Intent();
				intent.setClass(this, Activity_forgetPass.class);
				// Request code 1 is used here, but onActivityResult never checks it and hands
				// every result to the share SDK.
				startActivityForResult(intent, 1);
				break;
				
			case ITEM_SYNC_CONTACTS:
				new AlertDialog.Builder(this)
				.setTitle("同步通讯录")
				.setMessage("1-3分钟完成同步,在此过程中,可以继续使用保险妈妈.")
				.setPositiveButton("确定", new SyncConfirm(this))
				.setNegativeButton("取消", new SyncCancel(this)).show(); 
				break;
				
			case ITEM_SYNC_FREQUENCY:
				showUpdateFrequencyDialog();
				break;
			case ITEM_CHECK_UPDATE:
				// Append id 1 tags the request; onVersionResponse ignores responses with any other
				// id. No JSON body is sent.
				HttpRequester.request((Context) this, (ResultCallback)this, 1, 1, "get_app_version", (JSONObject) null, "获取中...");
				break;
			case ITEM_LOGOUT:
				new AlertDialog.Builder(this)
				.setTitle("退出该账户")
				.setMessage("确定吗？")
				.setPositiveButton("是", new LogoutConfirm(this))
				.setNegativeButton("否", new LogoutCancel(this)).show(); 
				break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so the result goes only to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
  
    @Override
	public void onGroupSelectionChanged(GroupItem group) {	
	}
    
    /**
     * Maps the checked radio id to a code: r_1 to r_3 give "1" to "3", r_4 gives "7", r_5 gives
     * "30" and r_6 gives "1000". Any other id leaves updateFrequency unchanged. As an inner class
     * it writes the outer activity's field.
     */
    public class UpdateFrequencyListener implements 
	RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) { 
			if(checkedId == R.id.r_1){
				updateFrequency = "1";	
			}
			else if(checkedId == R.id.r_2){
				updateFrequency = "2";
			}
			else if(checkedId == R.id.r_3){
				updateFrequency = "3";
			}
			else if(checkedId == R.id.r_4){
				updateFrequency = "7";
			}
			else if(checkedId == R.id.r_5){
				updateFrequency = "30";
			}
			else if(checkedId == R.id.r_6){
				updateFrequency = "1000";
			}
				
		}
    }
    
    void showUpdateFrequencyDialog(){
    	View freContner = LayoutInflater.from(this) 
	        .inflate(R.layout.more_popview, null); 

	    RadioGroup group = (RadioGroup) freContner.findViewById(R.id.radioGroup);
	    // The listener is attached before any button is pre-checked, so the setChecked call below
	    // also fires it and updateFrequency starts out as the stored value.
	    group.setOnCheckedChangeListener(new UpdateFrequencyListener());  
	    
	    // An empty stored value selects r_2, the same as "2". A value not listed checks nothing,
	    // so updateFrequency keeps whatever it held before.
	    String dayStr = ToastUtil.getPreference("updata", "txlTime", this);
	    
	    if(dayStr.equals("1")){
	    	RadioButton rb = (RadioButton) freContner.findViewById(R.id.r_1);
	    	rb.setChecked(true);
	    }
	    else if(dayStr.equals("2") || dayStr.equals("")){
	    	RadioButton rb = (RadioButton) freContner.findViewById(R.id.r_2);
	    	rb.setChecked(true);
	    }
	    else if(dayStr.equals("3")){
	    	RadioButton rb = (RadioButton) freContner.findViewById(R.id.r_3);
	    	rb.setChecked(true);
	    }
	    else if(dayStr.equals("7")){
	    	RadioButton rb = (RadioButton) freContner.findViewById(R.id.r_4);
	    	rb.setChecked(true);
	    }
	    else if(dayStr.equals("30")){
	    	RadioButton rb = (RadioButton) freContner.findViewById(R.id.r_5);
	    	rb.setChecked(true);
	    }
	    else if(dayStr.equals("1000")){
	    	RadioButton rb = (RadioButton) freContner.findViewById(R.id.r_6);
	    	rb.setChecked(true);
	    }
    	
    	// The dialog's only content is the inflated radio view. The confirm and cancel handlers
    	// are given this activity.
    	new AlertDialog.Builder(this)
		.setTitle("")
		.setView(freContner)
		.setPositiveButton("确定", new FrequencyConfirm(this))
		.setNegativeButton("取消", new FrequencyCancel(this)).show(); 
    }    
    
    @Override
    public void onVersionResponse(int appendId, RequestParams params, int retCode, String retMsg, String verMsg)
    {
		if(appendId == 1)
		{
			// The server code is read from the "Android" key and defaults to 0, so a missing key
			// never starts an update. For example, installed 12 and server 15 starts the update,
			// while server 12 shows the up-to-date toast.
			int verCode = params.getInt("Android", 0);
			int myVerCode = AppVersion.getVersionCode(this);
			if(myVerCode < verCode)
			{
				AppVersion appVer = new AppVersion(this);
				appVer.startUpdate();
			}
			else
			{
				ToastUtil.showToast("恭喜你！ 已经是最新版本。", this);
			}
			
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
		// The first press shows a toast and the second press finishes; for example, count 0
		// becomes 1 (toast), then 2 (finish). Returning true consumes the key so the default back
		// handling does not run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backPressCount++;
			if(backPressCount == 2){
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "再按一次退出保险妈妈", Toast.LENGTH_SHORT).show();				
			}
			// A new thread is started on every back press, including the one that finishes.
			new Thread(new ResetMeBackCount(this)).start();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
