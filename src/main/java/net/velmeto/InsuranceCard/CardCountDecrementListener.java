package net.velmeto.InsuranceCard;

import android.view.View;

/**
 * Steps the visible card count down by one, never below 1.
 */
final class CardCountDecrementListener implements View.OnClickListener {
    private final InsuranceCardAct activity;

    CardCountDecrementListener(InsuranceCardAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Post-decrement compares the old value: from 3 hidePage gets 2; from 1 it drops to 0 and
        // is reset to 1.
        if ((activity.cardCount--) <= 1) {
            activity.cardCount = 1;
            activity.hidePage(activity.cardCount);
        } else {
            activity.hidePage(activity.cardCount);
        }
    }
}
