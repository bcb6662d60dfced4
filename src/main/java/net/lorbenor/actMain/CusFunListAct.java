/*
 * Customer-management menu. onCreate fills a four-group CtrlGroupList with items identified by
 * integer IDs. The list calls back onMenuItemClick, since this activity is its ActionListener, and
 * each ID maps to an activity launch. The IDs follow group × 10 + position: 1–2 in group 0, 11–14
 * in group 1, 21–22 in group 2 and 31 in group 3. The category search (ID 2) is started for a
 * result, and onActivityResult then opens the customer list in search mode.
 */
package net.lorbenor.actMain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.lorbenor.crmAct1.BirthdayMagAct;
import net.lorbenor.crmAct1.RenewalMagActivity;
import net.lorbenor.crmAdd.CrmCusAddAct;
import net.lorbenor.crmAdd.CrmCusListAct;
import net.lorbenor.crmAdd.CrmCusSearchInputAct;
import net.lorbenor.crmAdd.CusInsAdd;
import net.lorbenor.crmAdd.CusVisitAddAct;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.basCtrl.CtrlGroupList;
import net.dalveria.basCtrl.GroupItem;
import net.dalveria.bxmm.R;
import net.dalveria.callback.ActionListener;
import net.dalveria.util.ToastUtil;

public class CusFunListAct extends BaseActivity implements ActionListener {

	CtrlGroupList groupList;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bas_act_type_list);

		Button btnBack = (Button) findViewById(R.id.backbtn);
		btnBack.setOnClickListener(new BackButtonListener(this));
		// A listener is attached, but the button is hidden, so it cannot be pressed on this
		// screen.
		btnBack.setVisibility(View.GONE);

		TextView barTitle = (TextView) findViewById(R.id.txt_titleBarTitle);
		barTitle.setText("客户管理");

		groupList = (CtrlGroupList) findViewById(R.id.ctrlGroupList1);

		// The first argument of addDetailItem is the group index (0–3) and the second is the item
		// ID handled in onMenuItemClick.
		groupList.initGroups(4, this);
		groupList.setBgBitmapID(R.drawable.newbg);
		groupList.addDetailItem(0, 1, "", R.drawable.wei_web_phone, "客户档案", "", 1);
		groupList.addDetailItem(0, 2, "", R.drawable.wei_web_pc, "分类查询", "", 1);

		groupList.addDetailItem(1, 11, "", R.drawable.wei_web_phone, "添加-客户", "", 1);
		groupList.addDetailItem(1, 12, "", R.drawable.wei_web_pc, "添加-拜访记录", "", 1);
		groupList.addDetailItem(1, 13, "", R.drawable.wei_web_pc, "添加-保单", "", 1);
		groupList.addDetailItem(1, 14, "", R.drawable.wei_web_pc, "添加-附件", "", 1);

		groupList.addDetailItem(2, 21, "", R.drawable.c1, "生日管理", "", 1);
		groupList.addDetailItem(2, 22, "", R.drawable.c2, "保单管理", "", 1);
		groupList.addDetailItem(3, 31, "", R.drawable.wei_web_phone, "导入通讯录", "", 1);
	}

	@Override
	public void onGroupSelectionChanged(GroupItem item) {

	}

	@Override
	public void onMenuItemClick(int menuGroup, int menuItemID, Object target) {

		// Only menuItemID is switched on; menuGroup is not read, and the item IDs are unique
		// across groups.
		switch (menuItemID) {
		case 1:// 客户档案
		{
			Intent intent = new Intent();
			intent.setClass(this, CrmCusListAct.class);
			startActivity(intent);
		}
			break;

		case 21:
		{
			Intent intent=new Intent();
			intent.setClass(this, BirthdayMagAct.class);
			// Both management screens receive isnotif = 0.
			intent.putExtra("isnotif",0);
			startActivity(intent);
		}break;

		case 22:
		{
			Intent intent=new Intent();
			intent.setClass(this, RenewalMagActivity.class);
			intent.putExtra("isnotif",0);
			startActivity(intent);
		}
		break;

		case 14://添加附件
		{
			Intent intent = new Intent();
			// Opens the customer list with isSelCus and isAddAttr both true, and the toast asks
			// the user to choose a customer first.
			intent.putExtra("isSelCus", true);
			intent.putExtra("isAddAttr",true);
			intent.setClass(this, CrmCusListAct.class);
			startActivity(intent);
			ToastUtil.show("请先选择客户",this); 
		}
		break;
		case 13://添加保单
		{
			startActivity(new Intent(this, CusInsAdd.class));
		}
		break;
		case 12: // 添加拜访记录
			startActivity(new Intent(this, CusVisitAddAct.class));
	   break;

		case 11://添加客户
		{
			Intent intent=new Intent();
			intent.setClass(this, CrmCusAddAct.class);
			startActivity(intent);
		}
		break;
		case 2: {
			Intent intent = new Intent(this, CrmCusSearchInputAct.class);
			intent.putExtra("index", 1);
			// Request code 2 matches the case handled in onActivityResult.
			startActivityForResult(intent, 2);
		}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 2:
			// A cancelled or failed search does nothing; only RESULT_OK opens the list with
			// isSearch set.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, CrmCusListAct.class);
				intent.putExtra("isSearch", true);
				startActivity(intent);
			}
			break;
		}

	}

}
