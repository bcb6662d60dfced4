/*
 * Lists ten kinds of insurance plan and opens ActInsureAdviseMain for the one tapped. The list
 * registers this activity as its OffsetListener, so the id given to addItem comes back in
 * onOffsetChanged and is passed on as the int extra "type". The ids run from 1 to 10, and 10 is
 * the children's plan that ActInsureAdviseInit handles separately.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.drawing.OffsetListener;

public class ActInsureAdviseList
extends Activity
implements OffsetListener
{
	CtrlGroupList groupList;

	@Override
	public final void onOffsetChanged(int index)
	{
		
		Intent intent = new Intent();
		// The id is forwarded without any check, so the ids assigned in onCreate are the plan
		// types that the next screen receives.
		intent.putExtra("type", index);
		intent.setClass(this, ActInsureAdviseMain.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(1);
		setContentView(R.layout.act_video_type_list);

		Button backBtn = (Button)findViewById(R.id.backbtn);
		backBtn.setOnClickListener(new AdviseListCloseListener(this));
		
		this.groupList = ((CtrlGroupList)findViewById(R.id.ctrlGroupList1));
		this.groupList.initGroups(2, this);
		this.groupList.setBgBitmapID(R.drawable.newbg);
		this.groupList.addItem(0, 1, "",  R.drawable.ins_type1, "综合保障建议");
		this.groupList.addItem(0, 2, "",  R.drawable.ins_type2, "身价保障建议");
		this.groupList.addItem(0, 3, "",  R.drawable.ins_type3, "按揭保障建议");
		this.groupList.addItem(0, 4, "",  R.drawable.ins_type4, "意外保障建议");
		this.groupList.addItem(0, 5, "",  R.drawable.ins_type5, "大病保障建议");
		this.groupList.addItem(0, 6, "",  R.drawable.ins_type6, "医疗保障建议");
		this.groupList.addItem(0, 7, "",  R.drawable.ins_type7, "养老保障建议");
		this.groupList.addItem(0, 8, "",  R.drawable.ins_type8, "资产保全建议");
		this.groupList.addItem(0, 9, "",  R.drawable.ins_type9, "资产转移建议");
		// ActInsureAdviseInit checks for id 10 when it picks the 0 to 17 age range and fills in a
		// default age.
		this.groupList.addItem(0, 10,"", R.drawable.v_xiaohai,  "少儿保障建议");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
