/*
 * Opens the image viewer for the shown visit, with its orderId passed as rsid.
 */
package net.velmeto.pushView;

import android.content.Intent;
import android.view.View;

import com.velmeto.Views.LookImageActivity;

import net.velmeto.CloudAst.CustomerMainAct;

final class VisitImageListener implements View.OnClickListener{

	final VisitActivity activity;

	VisitImageListener(VisitActivity visitActivity){
		super();
		this.activity =visitActivity;
	}

	public final void onClick(View v){
		Intent intent = new Intent();
		intent.setClass(activity, LookImageActivity.class);
		// Unlike VisitAttachmentListener, this does no database lookup; it only sets the static
		// customer id before starting.
		CustomerMainAct.selectedCustomerId = activity.visitRecord.customerId;
		intent.putExtra("rsid", activity.visitRecord.orderId);
		activity.startActivity(intent);
	}
}
