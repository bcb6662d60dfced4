/*
 * Shows the customer-service menu with two entries: a phone consultation and the ActWeiXin page.
 * onCreate fills a one-group CtrlGroupList and registers this activity as its OffsetListener, and
 * onOffsetChanged then acts on the picked entry's id. Id 8 does not place a call at once but first
 * asks for confirmation. The call itself is left to CallServiceClickListener, and a dismissal to
 * ServiceEmptyClickListener.
 */
package com.velmeto.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.lorbenor.other.ActWeiXin;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.drawing.OffsetListener;

public class ActShowFunService extends Activity implements OffsetListener {
	CtrlGroupList groupList;

	@Override
	public final void onOffsetChanged(int id) {
		// Cases 8 and 119 are the ids registered in onCreate; any other id is ignored.
		switch (id) {
		case 8:
				new AlertDialog.Builder(ActShowFunService.this)
						.setTitle("电话咨询客服")
						.setMessage("是否电话咨询客服？")
						.setPositiveButton("确定",
								new CallServiceClickListener(ActShowFunService.this))
						.setNegativeButton("取消",
								new ServiceEmptyClickListener(ActShowFunService.this))
						.show();
			
			break;
		case 119:
			Intent in119 = new Intent();
			in119.setClass(this, ActWeiXin.class);
			startActivity(in119);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_video_type_list);
		((Button) findViewById(R.id.backbtn))
				.setOnClickListener(new ServiceCloseClickListener(this));
		((TextView) findViewById(R.id.txt_titleBarTitle)).setText("客户服务");
		groupList = ((CtrlGroupList) findViewById(R.id.ctrlGroupList1));
		// Only one group is created here, and both entries below go into group 0.
		groupList.initGroups(1, this);
		groupList.setBgBitmapID(R.drawable.newbg);

		groupList.addItemWithSubtitle(0, 8, "", R.drawable.yuyue,
				"电话咨询客服", "");
		groupList.addItemWithSubtitle(0, 119, "", R.drawable.weixin,
				"关注微信公众号", "");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
