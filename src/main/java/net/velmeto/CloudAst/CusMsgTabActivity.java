/*
 * Hosts a customer's pages as tabs: details, contact, an insurance tab only when AgentBridge
 * reports the agent version, and attachments. Each tab indicator is inflated from the same item
 * layout. A TabColorListener receives every indicator's line and label so it can restyle them when
 * the tab changes. Back finishes the group with RESULT_OK.
 */
package net.velmeto.CloudAst;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.velmeto.Views.LookImageActivity;
import com.velmeto.Views.LookInsurance;
import com.velmeto.bridge.AgentBridge;

import net.dalveria.bxmm.R;

public class CusMsgTabActivity extends ActivityGroup
{
	TabHost tabHost;
	
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.cloud_cusmsgtab);
		tabHost = (TabHost)findViewById(R.id.TabHostCusMsg);
		// TabHost.setup with the local activity manager must come before adding tabs whose content
		// is an Intent.
		tabHost.setup(getLocalActivityManager());
		
		View vDetail = LayoutInflater.from(this).inflate(R.layout.cloud_addcusact_item, null);
		TextView tvDetail = (TextView)vDetail.findViewById(R.id.textview01);
		tvDetail.setText("详情");
		View lineDetail = vDetail.findViewById(R.id.line);
		View linsDetail = vDetail.findViewById(R.id.lins);
		
		View vSevice = LayoutInflater.from(this).inflate(R.layout.cloud_addcusact_item, null);
		TextView tvService = (TextView)vSevice.findViewById(R.id.textview01);
		tvService.setText("联系");
		View lineService = vSevice.findViewById(R.id.line);
		View linsService = vSevice.findViewById(R.id.lins);
		
		View vInsurance = LayoutInflater.from(this).inflate(R.layout.cloud_addcusact_item, null);
		TextView tvInsurance = (TextView)vInsurance.findViewById(R.id.textview01);
		tvInsurance.setText("保单");
		View lineInsurance = vInsurance.findViewById(R.id.line);
		View linsInsurance = vInsurance.findViewById(R.id.lins);
		
		View vAnnex = LayoutInflater.from(this).inflate(R.layout.cloud_addcusact_item, null);
		TextView tvAnnex = (TextView)vAnnex.findViewById(R.id.textview01);
		tvAnnex.setText("附件");
		View lineAnnex = vAnnex.findViewById(R.id.line);
		View linsAnnex = vAnnex.findViewById(R.id.lins);
		
		// The initial look marks the details tab as selected: only its underline stays visible,
		// and only its label gets the highlight colour.
		lineService.setVisibility(View.GONE);
		lineInsurance.setVisibility(View.GONE);
		lineAnnex.setVisibility(View.GONE);
		
		tvDetail.setTextColor(Color.parseColor("#8adafc"));
		tvService.setTextColor(Color.parseColor("#cccccc"));
		tvInsurance.setTextColor(Color.parseColor("#cccccc"));
		tvAnnex.setTextColor(Color.parseColor("#cccccc"));
		
		// The tags are "1", "2", "5" and "6"; tag "5" is absent when the insurance tab is not
		// added, so there are three or four tabs.
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(vDetail)
				.setContent(new Intent(this,CustomerDetilsAct.class)));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator(vSevice)
				.setContent(new Intent(this,LookContactAct.class)));
		if(AgentBridge.isAgentVersion()){
			tabHost.addTab(tabHost.newTabSpec("5").setIndicator(vInsurance)
					.setContent(new Intent(this,LookInsurance.class)));
		}
		tabHost.addTab(tabHost.newTabSpec("6").setIndicator(vAnnex)
				.setContent(new Intent(this,LookImageActivity.class)));
		
		// The insurance line and label are passed even when that tab is not added.
		tabHost.setOnTabChangedListener(new TabColorListener(this
				,lineDetail,lineService
				,lineInsurance
				,lineAnnex
				,tvDetail,tvService,tvInsurance
				,tvAnnex));
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back sets RESULT_OK and finishes. super is never called, so no key gets the
		// activity's default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			
			// The result intent names CustomerMainAct as its component.
			setResult(RESULT_OK,new Intent(this,CustomerMainAct.class));
			finish();
		}
		return false;
	}
}
