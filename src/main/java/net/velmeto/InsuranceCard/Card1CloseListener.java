package net.velmeto.InsuranceCard;

import android.view.View;

/**
 * Closes MainCardAct1 when its button is tapped.
 */
final class Card1CloseListener implements View.OnClickListener {
    private final MainCardAct1 activity;

    Card1CloseListener(MainCardAct1 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
