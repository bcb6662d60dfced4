/*
 * Shows a two-group menu of rate tools and sends each tap to another screen by the item's id.
 * onCreate fills the CtrlGroupList and registers this activity as its OffsetListener, so
 * onOffsetChanged receives the id given to addItemWithSubtitle. The download entry is added only
 * while AppUtils reports no fee database, and the plan-making entry checks for that database again
 * before it opens the plan list.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import cn.com.dalveria.act_base.PayLauncher;
import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.drawing.OffsetListener;

public class ActInsRateFunList
extends Activity
implements OffsetListener
{
	CtrlGroupList groupList;

	@Override
	public final void onOffsetChanged(int index)
	{
		// The cases are the item ids passed to addItemWithSubtitle in onCreate.
		switch (index)
		{
		case 13:
			startActivity(new Intent(this, MainInsurance1.class));
			break;
			
		// The fee database may still be missing when this item is tapped, so the plan list opens
		// only once the database exists; otherwise a long toast asks the user to finish
		// downloading the rate file first.
		case 16:
			if(!AppUtils.isFeeDbExists()){
				Toast.makeText(this, "您必须下载完成费率文件后才能使用此功能", Toast.LENGTH_LONG).show();
				return ;
			}
			Intent intent = new Intent();
			intent.setClass(this, ActInsureAdviseList.class);
			startActivity(intent);
			break;
			
		// Any other id goes here, including 300 from the business-card item, and opens the
		// profile-editing web page; putting default before case 301 does not change which case
		// matches.
		default:
			PayLauncher.openWebView(this,"/UserL/EditUserInfoP.aspx?hidebar=1", true,"修改个人信息", false,"");
			break;
		
		case 301:
			AppUtils.openDownloadIfOnline(this);
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(1);
		setContentView(R.layout.act_video_type_list);

		Button backBtn = (Button)findViewById(R.id.backbtn);
		backBtn.setOnClickListener(new FinishOnClickListener(this));
		
		groupList = (CtrlGroupList)findViewById(R.id.ctrlGroupList1);
		groupList.initGroups(2, this);
		groupList.setBgBitmapID(R.drawable.newbg);
		groupList.addItemWithSubtitle(0, 13, "", R.drawable.ins_fl, "费率通", "");
		groupList.addItemWithSubtitle(0, 16, "", R.drawable.ins_advise, "计划书制作", "");
		// This check runs only at creation, so the download entry stays until the activity is
		// created again, even after the download completes.
		if(!AppUtils.isFeeDbExists())
			groupList .addItemWithSubtitle(1, 301, "", R.drawable.down, "下载费率", "");
		groupList.addItemWithSubtitle(1, 300, "", R.drawable.user_info_e, "修改我的名片信息", "");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
