/*
 * Shows a menu of video categories and one profile entry, and routes each id that onOffsetChanged
 * receives. An id in the video range starts ActVideoList for a category, and any other id opens a
 * web page for editing the user's card details.
 */
package cn.com.lorbenor.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import cn.com.dalveria.act_base.PayLauncher;
import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.CtrlBas.GroupListItem;
import net.dalveria.bxmm.R;
import net.dalveria.drawing.OffsetListener;

public class ActVideoTypeList extends Activity implements OffsetListener
{
	CtrlGroupList groupList;
	
	@Override
	protected void onResume()
	{

		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setTheme(R.style.AppTheme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bas_act_type_list);
		
		Button backbtn = (Button)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new FinishClickListener(this));
		groupList = (CtrlGroupList)findViewById(R.id.ctrlGroupList1);
		// Two groups: 0 holds the video categories, 1 the card editing entry.
		groupList.initGroups(2, this);
		groupList.setBgBitmapID(R.drawable.newbg);
		// The ids 120, 123, 124 and 125 lie in the 120 to 129 range that onOffsetChanged routes to
		// ActVideoList. The id 300 below lies outside it.
		groupList.addItemWithSubtitle(0, 120, "", R.drawable.v_jiatingzhizhu, "家庭经济支柱", "");
		groupList.addItemWithSubtitle(0, 123, "", R.drawable.v_xiaohai, "给孩子买保险", "");
		groupList.addItemWithSubtitle(0, 124, "", R.drawable.v10107, "为老了做准备", "");
		groupList.addItemWithSubtitle(0, 125, "", R.drawable.v_changshi, "投保常识", "");
		groupList.addItemWithSubtitle(1, 300, "", R.drawable.user_info_e, "修改我的名片信息", "");
	}

	public void onGroupSelected(GroupListItem item){
	}

	@Override
	public void onOffsetChanged(int itemID)
	{
		// Ids 120 to 129 are video categories, and the list receives id minus 100 (123 gives 23).
		// Any other id, including 300, opens the profile edit page.
		if (itemID >= 120 && itemID < 130)
		{
			Intent intent = new Intent(ActVideoTypeList.this, ActVideoList.class);
			// ActVideoList reads this int with getExtras().getInt("type") and lists rows whose
			// type0 equals it. So 124 becomes 24, and only rows with type0=24 are shown.
			intent.putExtra("type", itemID - 100);
			startActivity(intent);
		}
		else
		{
			PayLauncher.openWebView(this, "/UserL/EditUserInfoP.aspx?hidebar=1", true, "修改个人信息", false, "");
		}
	}

}
