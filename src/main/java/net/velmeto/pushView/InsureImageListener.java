/*
 * Opens the image viewer for the insurance entry shown, with its attachmentId passed as rsid.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import com.velmeto.Views.LookImageActivity;

import net.velmeto.CloudAst.CustomerMainAct;

final class InsureImageListener implements View.OnClickListener{

	final InsureAct activity;
	InsureImageListener(InsureAct activity){
		this.activity = activity;
	}

	public final void onClick(View v){
		Intent intent = new Intent();
		intent.setClass(activity, LookImageActivity.class);
		// The customer id is shared through CustomerMainAct's static field, which must be set
		// before the viewer starts.
		CustomerMainAct.selectedCustomerId = ((InsureItem)activity.items.get(activity.index)).customerId;
		intent.putExtra("rsid",((InsureItem)this.activity.items.get(this.activity.index)).attachmentId);
		activity.startActivity(intent);
	}
}
