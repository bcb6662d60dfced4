/*
 * Routes a launch to one of four reminder screens, chosen by the "tableTag" extra. It forwards the
 * "id0" record id as "id". Tags 3 and 4 also get "cus_id0" as "cusId" and the tag itself. It then
 * finishes, so only the target screen stays open.
 */
package net.velmeto.mediation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.velmeto.pushView.BirthdayAct;
import net.velmeto.pushView.InsureAct;
import net.velmeto.pushView.VisitActivity;
import net.velmeto.pushView.WKCalendarAct;

public class MediationAct extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Needs a non-null extras Bundle. A missing key reads as 0 under Bundle defaults, so a
		// missing tag matches no case.
		final long id = getIntent().getExtras().getLong("id0");
		final long cusId = getIntent().getExtras().getLong("cus_id0");
		final int tableTag = getIntent().getExtras().getInt("tableTag");
		Intent intent=null;
		// A tag outside 1–4 starts nothing, but the activity still finishes below.
		switch(tableTag){
		case 1:intent = new Intent();
		intent.putExtra("id", id);
		intent.setClass(this, VisitActivity.class);
		startActivity(intent);
		break;
		case 2:
			intent = new Intent();
			intent.putExtra("id", id);
			intent.setClass(this, WKCalendarAct.class);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("cusId", cusId);
			intent.putExtra("tableTag", tableTag);
			intent.setClass(this, BirthdayAct.class);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("cusId", cusId);
			intent.putExtra("tableTag", tableTag);
			intent.setClass(this, InsureAct.class);
			startActivity(intent);
			break;	
		}
		
		// Runs in every case, so this router never shows a window of its own.
		this.finish();
	}
}
