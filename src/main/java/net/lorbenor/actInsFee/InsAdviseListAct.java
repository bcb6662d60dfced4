/*
 * Shows ten insurance advice categories as items of one group and opens the advice screen for the
 * tapped item. Each item is added with an id from 1 to 10. onGroupSelected passes that id as the
 * "type" extra to ActInsureAdviseMain, so these ids are the values that screen receives.
 */
package net.lorbenor.actInsFee;

import android.content.Intent;
import android.os.Bundle;

import net.dalveria.b.GroupListListener;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.basCtrl.CtrlGroupList;
import net.dalveria.basCtrl.GroupItem;
import net.dalveria.bxmm.R;

public class InsAdviseListAct extends BaseActivity implements GroupListListener{
	 CtrlGroupList groupList;
	 
	 @Override
	protected void onResume() {
		 super.onResume();
	 }
	 @Override
	 public void onGroupBound(GroupItem groupItem) {
		 
	}
	@Override
	public void onGroupSelected(int groupId, int id, Object value) {
		 // id is the second argument given to addItem; for example, the third item added yields 3.
		 Intent intent=new Intent();
		 intent.putExtra("type", id);
		 intent.setClass(InsAdviseListAct.this, ActInsureAdviseMain.class);
		 startActivity(intent);
		 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bas_act_type_list);
		groupList = (CtrlGroupList) findViewById(R.id.ctrlGroupList1);
		groupList.initGroups(2, this);
		groupList.setBgBitmapID(R.drawable.newbg);
		// All ten items go into group 0 with an empty third argument, and their ids run 1 to 10 in
		// the order added.
		groupList.addItem(0, 1, "", R.drawable.ins_type1, "综合保障建议");
		groupList.addItem(0, 2, "", R.drawable.ins_type2, "身价保障建议");
		groupList.addItem(0, 3, "", R.drawable.ins_type3, "按揭保障建议");
		groupList.addItem(0, 4, "", R.drawable.ins_type4, "意外保障建议");
		groupList.addItem(0, 5, "", R.drawable.ins_type5, "大病保障建议");
		groupList.addItem(0, 6, "", R.drawable.ins_type6, "医疗保障建议");
		groupList.addItem(0, 7, "", R.drawable.ins_type7, "养老保障建议");
		groupList.addItem(0, 8, "", R.drawable.ins_type8, "资产保全建议");
		groupList.addItem(0, 9, "", R.drawable.ins_type9, "资产转移建议");
		groupList.addItem(0, 10, "", R.drawable.v_xiaohai, "少儿保障建议");
	}	
}
