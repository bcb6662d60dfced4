/*
 * Opens AddVisitRecord for the customer id held in the static CustomerMainAct.selectedCustomerId,
 * sent as the text extra "id0". The id is read at click time and does not come from this screen's
 * state.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.view.View;

import com.velmeto.Views.AddVisitRecord;

final class LookContactAddVisitClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("id0", (new StringBuilder(
                String.valueOf(CustomerMainAct.selectedCustomerId))).toString());
        intent.setClass(activity, AddVisitRecord.class);
        activity.startActivity(intent);
    }

    LookContactAddVisitClick(LookContactAct activity) {
        this.activity = activity;
    }

    final LookContactAct activity;
}
