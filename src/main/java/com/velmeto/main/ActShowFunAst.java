/*
 * Shows the marketing-assistant menu as one group of four entries and opens the matching screen
 * when an entry is picked. onCreate builds the list on the shared act_video_type_list layout,
 * registers this activity as the list's OffsetListener, and adds each entry with an id.
 * onOffsetChanged receives that id and starts the screen tied to it. The back button finishes the
 * activity through FinishAstClickListener.
 */
package com.velmeto.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velmeto.Views.BirthdayMagAct;
import com.velmeto.Views.RenewalMagActivity;
import com.velmeto.sms.LookSmsSend;
import com.velmeto.sms.SmsTabActivity;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.drawing.OffsetListener;

public class ActShowFunAst extends Activity implements OffsetListener
{

	CtrlGroupList groupList;

	@Override
	public final void onOffsetChanged(int id) {
		// Each case matches an id given to addItemWithSubtitle in onCreate, and an id with no
		// case, such as 3, does nothing. The two management screens get an isnotif extra of 0, and
		// the status screen gets a flage extra of 0.
		switch (id) {
		case 0:// 生日
			Intent in = new Intent();
			in.setClass(ActShowFunAst.this, BirthdayMagAct.class);
			in.putExtra("isnotif", 0);
			startActivity(in);

			break;
		case 1:// 续期
			Intent it = new Intent();
			it.setClass(ActShowFunAst.this, RenewalMagActivity.class);
			it.putExtra("isnotif", 0);
			startActivity(it);
			break;
		case 2:// 短信群发
			Intent in2 = new Intent();
			in2.setClass(this, SmsTabActivity.class);
			startActivity(in2);
			break;
		case 50:// 短信发送状态
			Intent in50 = new Intent();
			in50.putExtra("flage", 0);
			in50.setClass(this, LookSmsSend.class);
			startActivity(in50);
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
				.setOnClickListener(new FinishAstClickListener(this));
		((TextView) findViewById(R.id.txt_titleBarTitle)).setText("营销助理");
		groupList = ((CtrlGroupList) findViewById(R.id.ctrlGroupList1));
		groupList.initGroups(1, this);
		groupList.setBgBitmapID(R.drawable.newbg);

		groupList.addItemWithSubtitle(0, 0, "", R.drawable.c1, "生日管理", "");
		groupList.addItemWithSubtitle(0, 1, "", R.drawable.c2, "保单管理", "");
		groupList.addItemWithSubtitle(0, 2, "", R.drawable.c3, "短信群发", "");
		 groupList.addItemWithSubtitle(0, 50, "", R.drawable.sms_send_status,"短信发送状态", "");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
