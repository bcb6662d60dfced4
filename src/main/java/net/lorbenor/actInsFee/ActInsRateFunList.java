/*
 * Shows a two-group menu of insurance-rate functions and routes each tapped entry by its numeric
 * item ID. onCreate fills group 0 with rate lookup (13) and plan making (16), and group 1 with the
 * rate download entry (301) and business-card editing (300). onGroupSelected switches on that ID
 * to start an activity, begin the download, or open a web page.
 */
package net.lorbenor.actInsFee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import net.dalveria.b.ActionListener;
import net.dalveria.basAct.WebActivityLauncher;
import net.dalveria.basCtrl.CtrlGroupList;
import net.dalveria.basCtrl.GroupItem;
import net.dalveria.bxmm.R;

public class ActInsRateFunList extends Activity implements ActionListener{

	CtrlGroupList groupList;
	
	@Override
    protected void onResume() {		
        super.onResume();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);     
        
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bas_act_type_list);
        
        //Page Header Object
  		((Button)findViewById(R.id.backbtn)).setOnClickListener(new BackButtonListener(this));
  		
  		groupList = (CtrlGroupList)findViewById(R.id.ctrlGroupList1);
  		// Two groups are created and this activity is passed as the ActionListener, so taps come
  		// back to onGroupSelected below.
  		groupList.initGroups(2 ,this);   		
  		groupList.setBgBitmapID(R.drawable.newbg);

  		groupList.addDetailItem(0, 13, "", R.drawable.ins_fl, "费率通", "",4);
  		groupList.addDetailItem(0, 16, "", R.drawable.ins_advise, "计划书制作", "",4);
  		
  		// The download entry is added only while the rate file is not yet downloaded, so ID 301
  		// can only be tapped in that state.
  		if(!DbFileChecker.isDownloaded())
  			groupList.addDetailItem(1, 301, "", R.drawable.down, "下载费率", "",4);

  		groupList.addDetailItem(1, 300, "", R.drawable.user_info_e, "修改我的名片信息", "",4);	
    }


	@Override
	public void onGroupBound(GroupItem groupItem) {
		
		
	}


	@Override
	public void onGroupSelected(int groupItem, int itemID, Object sender) {

		switch (itemID) {
		
		case 13: startActivity(new Intent(this, InsFeeMainAct.class));
				break;
			
		case 16:				
				// Plan making needs the downloaded rate file; without it only a toast is shown.
				if (DbFileChecker.isDownloaded()) {				
					final Intent intent = new Intent();
					intent.setClass(this, InsAdviseListAct.class);
					startActivity(intent);
				} else
					Toast.makeText(this, "您必须下载完成费率文件后才能使用此功能", Toast.LENGTH_LONG).show();				
				break;
		case 301:			
			DbFileChecker.startDownload(this);
			break;
		// Reached for ID 300 and for any ID not matched above, all of which open the
		// profile-editing web page.
		default:
			WebActivityLauncher.launch(this, "/UserL/EditUserInfoP.aspx?hidebar=1", true, "修改个人信息", false, "");
		}
	

		
	}
}
